/*
 * Carries one record as fifty-nine independent fields, each with a matching getter and setter that
 * return or store the value exactly as given. No method touches any field but its own, so there is
 * no shared state, no required call order and no field computed from another. Coordinates, the GPS
 * date and the amount are kept as text, so their format is whatever the caller supplies. Photos
 * come as four byte arrays, and only the first three have a matching text field ending in Base.
 */
package pe.allenia.model;

/**
 * Data holder whose fields are package-private and unvalidated. Other classes in pe.allenia.model
 * can read and write the fields directly and bypass the accessors. An unset int reads 0, and an
 * unset String or array reads null.
 */
public class Visita {
    /**
     * The eleven alternativa ints are declared alphabetically rather than in numeric order. Each
     * defaults to 0, so an unset answer reads the same as an explicit 0.
     */
    int alternativaCinco;
    int alternativaCuatro;
    int alternativaDiez;
    int alternativaDos;
    int alternativaNueve;
    int alternativaOcho;
    int alternativaOnce;
    int alternativaSeis;
    int alternativaSiete;
    int alternativaTres;
    int alternativaUno;
    String apellidoMaterno;
    String apellidoPaterno;
    String asistencia;
    int cantidadUsuarios;
    String cargo;
    String centroPoblado;
    /**
     * The codigoAsistencia int and the asistencia text are stored separately. Setting one never
     * updates the other, so they can disagree.
     */
    int codigoAsistencia;
    int codigoCondicion;
    int codigoVisita;
    int conFoto;
    String descripcionCondicion;
    String direccion;
    int discapacidad;
    /**
     * distrito and nombreDistrito are two unrelated text fields. Writing one leaves the other
     * unchanged, and either may be null.
     */
    String distrito;
    String dni;
    int enHogar;
    String entidad;
    String fechaGps;
    /**
     * fotoCuatro is the only byte-array photo with no Base text counterpart.
     */
    byte[] fotoCuatro;
    byte[] fotoDos;
    /**
     * The Base texts are independent of the byte arrays with the same number. For example,
     * setFotoDos with a new array leaves fotoDosBase holding its earlier value or null.
     */
    String fotoDosBase;
    byte[] fotoTres;
    String fotoTresBase;
    byte[] fotoUno;
    String fotoUnoBase;
    String grifo;
    String imei;
    int indicadorAspirante;
    int kilometraje;
    /**
     * Latitude and longitude are plain strings and are never parsed. A value such as "-12.05" and
     * a malformed value are both stored without error.
     */
    String latitude;
    String longitud;
    /**
     * The amount is text, not a number, so no rounding or scale is applied and any string is kept.
     */
    String monto;
    String nombreDepartamento;
    String nombreDistrito;
    String nombreProvincia;
    String nombres;
    String observacion;
    String placa;
    int recorrido;
    int saberes;
    /**
     * sumaTotal is not computed from the alternativa fields. After setAlternativaUno(1) and
     * setAlternativaDos(2), getSumaTotal still returns 0 until setSumaTotal is called.
     */
    int sumaTotal;
    int tipoCondicion;
    int tipoRegistro;
    String ubigeo;
    String userId;
    /**
     * Only versionAplicacion is text. The two int version fields below default to 0 when never
     * set.
     */
    String versionAplicacion;
    int versionCondicion;
    int versionOperadores;

    public String getAsistencia() {
        return this.asistencia;
    }

    public void setAsistencia(String asistencia) {
        this.asistencia = asistencia;
    }

    public int getCodigoAsistencia() {
        return this.codigoAsistencia;
    }

    public void setCodigoAsistencia(int codigoAsistencia) {
        this.codigoAsistencia = codigoAsistencia;
    }

    public String getCargo() {
        return this.cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getNombreDepartamento() {
        return this.nombreDepartamento;
    }

    public void setNombreDepartamento(String nombreDepartamento) {
        this.nombreDepartamento = nombreDepartamento;
    }

    public String getNombreProvincia() {
        return this.nombreProvincia;
    }

    public void setNombreProvincia(String nombreProvincia) {
        this.nombreProvincia = nombreProvincia;
    }

    public String getNombreDistrito() {
        return this.nombreDistrito;
    }

    public void setNombreDistrito(String nombreDistrito) {
        this.nombreDistrito = nombreDistrito;
    }

    public String getUbigeo() {
        return this.ubigeo;
    }

    public void setUbigeo(String ubigeo) {
        this.ubigeo = ubigeo;
    }

    public String getEntidad() {
        return this.entidad;
    }

    public void setEntidad(String entidad) {
        this.entidad = entidad;
    }

    public int getTipoRegistro() {
        return this.tipoRegistro;
    }

    public void setTipoRegistro(int tipoRegistro) {
        this.tipoRegistro = tipoRegistro;
    }

    public String getGrifo() {
        return this.grifo;
    }

    /**
     * The parameter is named punto, but the value lands in grifo and is read back through
     * getGrifo.
     */
    public void setGrifo(String punto) {
        this.grifo = punto;
    }

    public int getCodigoVisita() {
        return this.codigoVisita;
    }

    public void setCodigoVisita(int codigoVisita) {
        this.codigoVisita = codigoVisita;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The DNI is kept as text, so leading zeros such as in "01234567" survive, which an int field
     * would drop.
     */
    public String getDni() {
        return this.dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getApellidoPaterno() {
        return this.apellidoPaterno;
    }

    public void setApellidoPaterno(String apellidoPaterno) {
        this.apellidoPaterno = apellidoPaterno;
    }

    public String getApellidoMaterno() {
        return this.apellidoMaterno;
    }

    public void setApellidoMaterno(String apellidoMaterno) {
        this.apellidoMaterno = apellidoMaterno;
    }

    public String getNombres() {
        return this.nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public String getDistrito() {
        return this.distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public String getObservacion() {
        return this.observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public int getSaberes() {
        return this.saberes;
    }

    public void setSaberes(int saberes) {
        this.saberes = saberes;
    }

    public int getDiscapacidad() {
        return this.discapacidad;
    }

    public void setDiscapacidad(int discapacidad) {
        this.discapacidad = discapacidad;
    }

    /**
     * The description text is held apart from codigoCondicion and tipoCondicion. No lookup ties
     * them together, so any combination can be stored.
     */
    public String getDescripcionCondicion() {
        return this.descripcionCondicion;
    }

    public void setDescripcionCondicion(String descripcionCondicion) {
        this.descripcionCondicion = descripcionCondicion;
    }

    public int getCodigoCondicion() {
        return this.codigoCondicion;
    }

    public void setCodigoCondicion(int codigoCondicion) {
        this.codigoCondicion = codigoCondicion;
    }

    public int getTipoCondicion() {
        return this.tipoCondicion;
    }

    public void setTipoCondicion(int tipoCondicion) {
        this.tipoCondicion = tipoCondicion;
    }

    public String getLongitud() {
        return this.longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * The GPS date is an unparsed string, so no time zone or format is checked or normalised.
     */
    public String getFechaGps() {
        return this.fechaGps;
    }

    public void setFechaGps(String fechaGps) {
        this.fechaGps = fechaGps;
    }

    public int getEnHogar() {
        return this.enHogar;
    }

    public void setEnHogar(int enHogar) {
        this.enHogar = enHogar;
    }

    public int getSumaTotal() {
        return this.sumaTotal;
    }

    public void setSumaTotal(int sumaTotal) {
        this.sumaTotal = sumaTotal;
    }

    public int getIndicadorAspirante() {
        return this.indicadorAspirante;
    }

    public void setIndicadorAspirante(int indicadorAspirante) {
        this.indicadorAspirante = indicadorAspirante;
    }

    public String getDireccion() {
        return this.direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getVersionOperadores() {
        return this.versionOperadores;
    }

    public void setVersionOperadores(int versionOperadores) {
        this.versionOperadores = versionOperadores;
    }

    public int getVersionCondicion() {
        return this.versionCondicion;
    }

    public void setVersionCondicion(int versionCondicion) {
        this.versionCondicion = versionCondicion;
    }

    public String getVersionAplicacion() {
        return this.versionAplicacion;
    }

    public void setVersionAplicacion(String versionAplicacion) {
        this.versionAplicacion = versionAplicacion;
    }

    /**
     * Returns the stored array reference itself, not a copy. A caller that writes into the
     * returned array changes the data this object holds, and the result is null when the photo was
     * never set.
     */
    public byte[] getFotoUno() {
        return this.fotoUno;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show
     * through getFotoUno. Passing null clears the photo.
     */
    public void setFotoUno(byte[] fotoUno) {
        this.fotoUno = fotoUno;
    }

    public byte[] getFotoDos() {
        return this.fotoDos;
    }

    public void setFotoDos(byte[] fotoDos) {
        this.fotoDos = fotoDos;
    }

    public byte[] getFotoTres() {
        return this.fotoTres;
    }

    public void setFotoTres(byte[] fotoTres) {
        this.fotoTres = fotoTres;
    }

    /**
     * conFoto is independent of the photo fields. Storing an array through setFotoUno leaves
     * conFoto at its previous value, for example 0.
     */
    public int getConFoto() {
        return this.conFoto;
    }

    public void setConFoto(int conFoto) {
        this.conFoto = conFoto;
    }

    public String getFotoUnoBase() {
        return this.fotoUnoBase;
    }

    public void setFotoUnoBase(String fotoUnoBase) {
        this.fotoUnoBase = fotoUnoBase;
    }

    public String getFotoDosBase() {
        return this.fotoDosBase;
    }

    public void setFotoDosBase(String fotoDosBase) {
        this.fotoDosBase = fotoDosBase;
    }

    public String getFotoTresBase() {
        return this.fotoTresBase;
    }

    public void setFotoTresBase(String fotoTresBase) {
        this.fotoTresBase = fotoTresBase;
    }

    public String getCentroPoblado() {
        return this.centroPoblado;
    }

    public void setCentroPoblado(String centroPoblado) {
        this.centroPoblado = centroPoblado;
    }

    public String getPlaca() {
        return this.placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    /**
     * kilometraje takes any int, including negatives, and nothing relates it to recorrido.
     */
    public int getKilometraje() {
        return this.kilometraje;
    }

    public void setKilometraje(int kilometraje) {
        this.kilometraje = kilometraje;
    }

    public String getMonto() {
        return this.monto;
    }

    public void setMonto(String monto) {
        this.monto = monto;
    }

    /**
     * Like the other photo getters, this returns the same array that was passed to setFotoCuatro,
     * or null if it was never set.
     */
    public byte[] getFotoCuatro() {
        return this.fotoCuatro;
    }

    public void setFotoCuatro(byte[] fotoCuatro) {
        this.fotoCuatro = fotoCuatro;
    }

    /**
     * Any int is accepted here, so zero and negative counts are stored without complaint.
     */
    public int getCantidadUsuarios() {
        return this.cantidadUsuarios;
    }

    public void setCantidadUsuarios(int cantidadUsuarios) {
        this.cantidadUsuarios = cantidadUsuarios;
    }

    /**
     * Returns the stored value, or 0 when the setter was never called.
     */
    public int getAlternativaUno() {
        return this.alternativaUno;
    }

    public void setAlternativaUno(int alternativaUno) {
        this.alternativaUno = alternativaUno;
    }

    public int getAlternativaDos() {
        return this.alternativaDos;
    }

    public void setAlternativaDos(int alternativaDos) {
        this.alternativaDos = alternativaDos;
    }

    public int getAlternativaTres() {
        return this.alternativaTres;
    }

    public void setAlternativaTres(int alternativaTres) {
        this.alternativaTres = alternativaTres;
    }

    public int getAlternativaCuatro() {
        return this.alternativaCuatro;
    }

    public void setAlternativaCuatro(int alternativaCuatro) {
        this.alternativaCuatro = alternativaCuatro;
    }

    public int getAlternativaCinco() {
        return this.alternativaCinco;
    }

    public void setAlternativaCinco(int alternativaCinco) {
        this.alternativaCinco = alternativaCinco;
    }

    public int getAlternativaSeis() {
        return this.alternativaSeis;
    }

    public void setAlternativaSeis(int alternativaSeis) {
        this.alternativaSeis = alternativaSeis;
    }

    public int getAlternativaSiete() {
        return this.alternativaSiete;
    }

    public void setAlternativaSiete(int alternativaSiete) {
        this.alternativaSiete = alternativaSiete;
    }

    public int getAlternativaOcho() {
        return this.alternativaOcho;
    }

    public void setAlternativaOcho(int alternativaOcho) {
        this.alternativaOcho = alternativaOcho;
    }

    public int getAlternativaNueve() {
        return this.alternativaNueve;
    }

    public void setAlternativaNueve(int alternativaNueve) {
        this.alternativaNueve = alternativaNueve;
    }

    public int getAlternativaDiez() {
        return this.alternativaDiez;
    }

    public void setAlternativaDiez(int alternativaDiez) {
        this.alternativaDiez = alternativaDiez;
    }

    /**
     * alternativaOnce is the last of the eleven numbered fields.
     */
    public int getAlternativaOnce() {
        return this.alternativaOnce;
    }

    public void setAlternativaOnce(int alternativaOnce) {
        this.alternativaOnce = alternativaOnce;
    }

    /**
     * recorrido is a separate int from kilometraje. Setting either one leaves the other unchanged.
     */
    public int getRecorrido() {
        return this.recorrido;
    }

    public void setRecorrido(int recorrido) {
        this.recorrido = recorrido;
    }
}
