/*
 * Plain data holder for one condition: an int code, its text and an int flag, each read and
 * written through a getter and setter pair with no checks or conversion.
 */
package pe.allenia.model;

/**
 * A beneficiary condition; indicaCambioCondicion picks its list (1 Ocurrencias, 0 Visitas).
 */
public class TipoCondicion {
    int codigoTipoCondicion;
    String descripcionCondicion;
    /**
     * Stays 0 until set, since Java zeroes int fields, so an unset condition falls in the 0 list.
     */
    int indicaCambioCondicion;

    public int getCodigoTipoCondicion() {
        return codigoTipoCondicion;
    }

    public void setCodigoTipoCondicion(int codigoTipoCondicion) {
        this.codigoTipoCondicion = codigoTipoCondicion;
    }

    public String getDescripcionCondicion() {
        return descripcionCondicion;
    }

    public void setDescripcionCondicion(String descripcionCondicion) {
        this.descripcionCondicion = descripcionCondicion;
    }

    public int getIndicaCambioCondicion() {
        return indicaCambioCondicion;
    }

    public void setIndicaCambioCondicion(int indicaCambioCondicion) {
        this.indicaCambioCondicion = indicaCambioCondicion;
    }
}
