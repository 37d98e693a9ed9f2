package pe.allenia.ws;

/**
 * A payment place of the localPago catalogue.
 */
public class LocalPago {

	int codigoLocalPago;
	String descripcion;
	int orden;

	public int getCodigoLocalPago() {
		return codigoLocalPago;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public int getOrden() {
		return orden;
	}
}
