/*
 * Holds one campaign answer with a code, a description and an order number. Of the three, only
 * orden has a getter and no setter here.
 */
package pe.allenia.ws;

/**
 * A health-campaign answer of the campania catalogue.
 */
public class CampaniaSalud {

	int codigoCampania;
	String descripcion;
	int orden;

	public int getCodigoCampania() {
		return codigoCampania;
	}
	public void setCodigoCampania(int codigoCampania) {
		this.codigoCampania = codigoCampania;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public int getOrden() {
		return orden;
	}
}
