/*
 * Holds one code and description pair in a mutable bean whose accessors read and assign the two
 * fields directly.
 */
package pe.allenia.ws;

public class AsistenciaTecnica {

	int codigoAsistencia;
	String descripcion;
	
	public int getCodigoAsistencia() {
		return codigoAsistencia;
	}
	public void setCodigoAsistencia(int codigoAsistencia) {
		this.codigoAsistencia = codigoAsistencia;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
}
