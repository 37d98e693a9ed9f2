/*
 * Holds five version values, one text value and four ints, each behind a plain getter and setter
 * with no validation, defaults or derived state. Until set, the ints read 0 and the text reads
 * null. The fields are package-private, so code in the same package can bypass the accessors.
 */
package pe.allenia.model;

public class Version {
    /**
     * This is the only text-typed version here. Visita has int fields named versionCondicion and
     * versionOperadores, but nothing shown copies values between the two classes.
     */
    String versionAplicacionVigente;
    int versionAsistenciaTecnica;
    int versionCondicion;
    int versionOperadores;
    int versionUbigeo;

    public int getVersionCondicion() {
        return versionCondicion;
    }

    public void setVersionCondicion(int versionCondicion) {
        this.versionCondicion = versionCondicion;
    }

    public int getVersionOperadores() {
        return versionOperadores;
    }

    public void setVersionOperadores(int versionOperadores) {
        this.versionOperadores = versionOperadores;
    }

    public String getVersionAplicacionVigente() {
        return versionAplicacionVigente;
    }

    public void setVersionAplicacionVigente(String versionAplicacionVigente) {
        this.versionAplicacionVigente = versionAplicacionVigente;
    }

    public int getVersionUbigeo() {
        return versionUbigeo;
    }

    public void setVersionUbigeo(int versionUbigeo) {
        this.versionUbigeo = versionUbigeo;
    }

    public int getVersionAsistenciaTecnica() {
        return versionAsistenciaTecnica;
    }

    public void setVersionAsistenciaTecnica(int versionAsistenciaTecnica) {
        this.versionAsistenciaTecnica = versionAsistenciaTecnica;
    }
}
