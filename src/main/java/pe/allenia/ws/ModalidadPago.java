package pe.allenia.ws;

/**
 * A payment mode of the modalidadPago catalogue.
 */
public class ModalidadPago {

	int codigoModalidad;
	String descripcion;
	int codigoTipoPago;

	public int getCodigoModalidad() {
		return codigoModalidad;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public int getCodigoTipoPago() {
		return codigoTipoPago;
	}
}
