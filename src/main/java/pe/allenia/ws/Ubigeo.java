package pe.allenia.ws;

/**
 * One district of the ubigeo catalogue: its six-digit code and the names of its department,
 * province and district.
 */
public class Ubigeo {

	String codigoUbigeo;
	String nombre_departamento;
	String nombre_provincia;
	String nombre_distrito;

	public String getCodigoUbigeo() {
		return codigoUbigeo;
	}
	public void setCodigoUbigeo(String codigoUbigeo) {
		this.codigoUbigeo = codigoUbigeo;
	}
	public String getNombre_departamento() {
		return nombre_departamento;
	}
	public void setNombre_departamento(String nombre_departamento) {
		this.nombre_departamento = nombre_departamento;
	}
	public String getNombre_provincia() {
		return nombre_provincia;
	}
	public void setNombre_provincia(String nombre_provincia) {
		this.nombre_provincia = nombre_provincia;
	}
	public String getNombre_distrito() {
		return nombre_distrito;
	}
	public void setNombre_distrito(String nombre_distrito) {
		this.nombre_distrito = nombre_distrito;
	}
}
