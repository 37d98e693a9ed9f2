package pe.allenia.util;

/**
 * Fixed values shared by the screens.
 */
public class Constantes {

	/**
	 * Department names by their ubigeo code: index = code - 1. The ubigeo catalogue uses the same
	 * names, so the technical-assistance form can look codes up by them.
	 */
	public static final String[] nombreDepartamento = {
		"AMAZONAS", "ANCASH", "APURIMAC", "AREQUIPA", "AYACUCHO", "CAJAMARCA", "CALLAO",
		"CUSCO", "HUANCAVELICA", "HUANUCO", "ICA", "JUNIN", "LA LIBERTAD", "LAMBAYEQUE", "LIMA",
		"LORETO", "MADRE DE DIOS", "MOQUEGUA", "PASCO", "PIURA", "PUNO", "SAN MARTIN", "TACNA",
		"TUMBES", "UCAYALI"
	};
}
