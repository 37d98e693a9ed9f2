/*
 * Holds one record as a plain mutable bean. Each field has a public getter and setter that read or
 * assign it directly, with no checks, defaults or conversions. Int fields start at 0 and String
 * fields at null until set, so a caller that fills only one record kind's fields leaves the rest
 * at those defaults. No accessor depends on another, so setters can be called in any order.
 */
package pe.allenia.ws;

/**
 * One class carries the fields of every record kind, such as personal data, vehicle data, health
 * answers and photos. Fields are package-private, so classes in pe.allenia.ws can reach them
 * without the accessors.
 */
public class VisitaPersonal {

	/**
	 * An int field reads 0 until its setter runs, so a stored 0 cannot be told apart from a value
	 * never assigned.
	 */
	int codigoVisita;
	String dni;
	String apepat;
	String apemat;
	String nombres;
	String distrito;
	/**
	 * tipoCondicion, enHogar and the version fields have no range check; any integer a caller
	 * passes is kept as given.
	 */
	int tipoCondicion;
	int enHogar;
	String observacion;
	String codigoOperador;
	String fechaRegistro;
	String versionAplicacion;
	int versionOperador;
	int versionCondicion;
	/**
	 * Coordinates are kept as text, so this class does no numeric parsing or rounding, and the
	 * caller decides their format.
	 */
	String latitud;
	String longitud;
	String imei;
	
	/**
	 * flag is stored and returned unchanged; nothing in this class reads it or ties it to other
	 * fields.
	 */
	int flag;
	
	/**
	 * The four photo fields are independent Strings. An unset one stays null, and nothing here
	 * requires them to be filled in order.
	 */
	String fotoUno;
	String fotoDos;
	String fotoTres;
	String fotoCuatro;
	
	/**
	 * Like every int here, these stay 0 when a record kind does not set them.
	 */
	int codigoAsistencia;
	int codigoRegistro;
	int aspirante;
	int cantidadUsuarios;
	
	/**
	 * kilometraje is an int while monto is a String, so a caller must convert monto itself before
	 * doing any arithmetic with it.
	 */
	String cargo;
	String entidad;
	int recorrido;
	String placa;
	int kilometraje;
	String monto;
	String grifo;
	
	/**
	 * The eleven health answers are separate ints rather than an array, so adding an answer means
	 * a new field plus its own getter and setter.
	 */
	int alternativaSaludUno;
	int alternativaSaludDos;
	int alternativaSaludTres;
	int alternativaSaludCuatro;
	int alternativaSaludCinco;
	int alternativaSaludSeis;
	int alternativaSaludSiete;
	int alternativaSaludOcho;
	int alternativaSaludNueve;
	int alternativaSaludDiez;
	int alternativaSaludOnce;
	
	/**
	 * ubigeo and centroPoblado are free text with no format check.
	 */
	String ubigeo;
	String centroPoblado;
	
	/**
	 * Storage figures are held as Strings, so any units or formatting come from whoever sets them.
	 */
	String totalEspacioTablet;
	String freeEspacioTablet;
	
	public String getTotalEspacioTablet() {
		return totalEspacioTablet;
	}
	/**
	 * Like every setter here, this assigns the reference with no null or format check. Since
	 * String is immutable, nothing the caller does afterward can alter the stored value.
	 */
	public void setTotalEspacioTablet(String totalEspacioTablet) {
		this.totalEspacioTablet = totalEspacioTablet;
	}
	public String getFreeEspacioTablet() {
		return freeEspacioTablet;
	}
	public void setFreeEspacioTablet(String freeEspacioTablet) {
		this.freeEspacioTablet = freeEspacioTablet;
	}
	/**
	 * Getters return the field as it is. A String field that was never set returns null, and
	 * concatenating it shows the text "null".
	 */
	public int getCodigoVisita() {
		return codigoVisita;
	}
	public void setCodigoVisita(int codigoVisita) {
		this.codigoVisita = codigoVisita;
	}
	public String getDni() {
		return dni;
	}
	public void setDni(String dni) {
		this.dni = dni;
	}
	public String getApepat() {
		return apepat;
	}
	public void setApepat(String apepat) {
		this.apepat = apepat;
	}
	public String getApemat() {
		return apemat;
	}
	public void setApemat(String apemat) {
		this.apemat = apemat;
	}
	public String getNombres() {
		return nombres;
	}
	public void setNombres(String nombres) {
		this.nombres = nombres;
	}
	public String getDistrito() {
		return distrito;
	}
	public void setDistrito(String distrito) {
		this.distrito = distrito;
	}
	public int getTipoCondicion() {
		return tipoCondicion;
	}
	public void setTipoCondicion(int tipoCondicion) {
		this.tipoCondicion = tipoCondicion;
	}
	public int getEnHogar() {
		return enHogar;
	}
	public void setEnHogar(int enHogar) {
		this.enHogar = enHogar;
	}
	public String getObservacion() {
		return observacion;
	}
	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
	public String getCodigoOperador() {
		return codigoOperador;
	}
	public void setCodigoOperador(String codigoOperador) {
		this.codigoOperador = codigoOperador;
	}
	public String getFechaRegistro() {
		return fechaRegistro;
	}
	public void setFechaRegistro(String fechaRegistro) {
		this.fechaRegistro = fechaRegistro;
	}
	public String getVersionAplicacion() {
		return versionAplicacion;
	}
	public void setVersionAplicacion(String versionAplicacion) {
		this.versionAplicacion = versionAplicacion;
	}
	public int getVersionOperador() {
		return versionOperador;
	}
	public void setVersionOperador(int versionOperador) {
		this.versionOperador = versionOperador;
	}
	public int getVersionCondicion() {
		return versionCondicion;
	}
	public void setVersionCondicion(int versionCondicion) {
		this.versionCondicion = versionCondicion;
	}
	public String getLatitud() {
		return latitud;
	}
	public void setLatitud(String latitud) {
		this.latitud = latitud;
	}
	public String getLongitud() {
		return longitud;
	}
	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	/**
	 * getFlag returns 0 for an object whose flag was never set, the same as an explicit
	 * setFlag(0).
	 */
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getFotoUno() {
		return fotoUno;
	}
	public void setFotoUno(String fotoUno) {
		this.fotoUno = fotoUno;
	}
	public String getFotoDos() {
		return fotoDos;
	}
	public void setFotoDos(String fotoDos) {
		this.fotoDos = fotoDos;
	}
	public String getFotoTres() {
		return fotoTres;
	}
	public void setFotoTres(String fotoTres) {
		this.fotoTres = fotoTres;
	}
	public int getAspirante() {
		return aspirante;
	}
	public void setAspirante(int aspirante) {
		this.aspirante = aspirante;
	}
	public String getCentroPoblado() {
		return centroPoblado;
	}
	public void setCentroPoblado(String centroPoblado) {
		this.centroPoblado = centroPoblado;
	}
	public String getPlaca() {
		return placa;
	}
	public void setPlaca(String placa) {
		this.placa = placa;
	}
	public int getKilometraje() {
		return kilometraje;
	}
	public void setKilometraje(int kilometraje) {
		this.kilometraje = kilometraje;
	}
	public String getMonto() {
		return monto;
	}
	public void setMonto(String monto) {
		this.monto = monto;
	}
	public String getGrifo() {
		return grifo;
	}
	public void setGrifo(String grifo) {
		this.grifo = grifo;
	}
	public String getUbigeo() {
		return ubigeo;
	}
	public void setUbigeo(String ubigeo) {
		this.ubigeo = ubigeo;
	}
	public int getCodigoAsistencia() {
		return codigoAsistencia;
	}
	public void setCodigoAsistencia(int codigoAsistencia) {
		this.codigoAsistencia = codigoAsistencia;
	}
	public int getCodigoRegistro() {
		return codigoRegistro;
	}
	public void setCodigoRegistro(int codigoRegistro) {
		this.codigoRegistro = codigoRegistro;
	}
	public String getCargo() {
		return cargo;
	}
	public void setCargo(String cargo) {
		this.cargo = cargo;
	}
	public String getEntidad() {
		return entidad;
	}
	public void setEntidad(String entidad) {
		this.entidad = entidad;
	}
	public String getFotoCuatro() {
		return fotoCuatro;
	}
	public void setFotoCuatro(String fotoCuatro) {
		this.fotoCuatro = fotoCuatro;
	}
	public int getCantidadUsuarios() {
		return cantidadUsuarios;
	}
	public void setCantidadUsuarios(int cantidadUsuarios) {
		this.cantidadUsuarios = cantidadUsuarios;
	}
	/**
	 * Each health-answer getter returns only its own field, so the answers can be set and read in
	 * any order.
	 */
	public int getAlternativaSaludUno() {
		return alternativaSaludUno;
	}
	public void setAlternativaSaludUno(int alternativaSaludUno) {
		this.alternativaSaludUno = alternativaSaludUno;
	}
	public int getAlternativaSaludDos() {
		return alternativaSaludDos;
	}
	public void setAlternativaSaludDos(int alternativaSaludDos) {
		this.alternativaSaludDos = alternativaSaludDos;
	}
	public int getAlternativaSaludTres() {
		return alternativaSaludTres;
	}
	public void setAlternativaSaludTres(int alternativaSaludTres) {
		this.alternativaSaludTres = alternativaSaludTres;
	}
	public int getAlternativaSaludCuatro() {
		return alternativaSaludCuatro;
	}
	public void setAlternativaSaludCuatro(int alternativaSaludCuatro) {
		this.alternativaSaludCuatro = alternativaSaludCuatro;
	}
	public int getAlternativaSaludCinco() {
		return alternativaSaludCinco;
	}
	public void setAlternativaSaludCinco(int alternativaSaludCinco) {
		this.alternativaSaludCinco = alternativaSaludCinco;
	}
	public int getAlternativaSaludSeis() {
		return alternativaSaludSeis;
	}
	public void setAlternativaSaludSeis(int alternativaSaludSeis) {
		this.alternativaSaludSeis = alternativaSaludSeis;
	}
	public int getAlternativaSaludSiete() {
		return alternativaSaludSiete;
	}
	public void setAlternativaSaludSiete(int alternativaSaludSiete) {
		this.alternativaSaludSiete = alternativaSaludSiete;
	}
	public int getAlternativaSaludOcho() {
		return alternativaSaludOcho;
	}
	public void setAlternativaSaludOcho(int alternativaSaludOcho) {
		this.alternativaSaludOcho = alternativaSaludOcho;
	}
	public int getAlternativaSaludNueve() {
		return alternativaSaludNueve;
	}
	public void setAlternativaSaludNueve(int alternativaSaludNueve) {
		this.alternativaSaludNueve = alternativaSaludNueve;
	}
	public int getAlternativaSaludDiez() {
		return alternativaSaludDiez;
	}
	public void setAlternativaSaludDiez(int alternativaSaludDiez) {
		this.alternativaSaludDiez = alternativaSaludDiez;
	}
	public int getAlternativaSaludOnce() {
		return alternativaSaludOnce;
	}
	public void setAlternativaSaludOnce(int alternativaSaludOnce) {
		this.alternativaSaludOnce = alternativaSaludOnce;
	}
	/**
	 * recorrido has no tie to kilometraje in this class; setting one leaves the other unchanged.
	 */
	public int getRecorrido() {
		return recorrido;
	}
	public void setRecorrido(int recorrido) {
		this.recorrido = recorrido;
	}
	
}
