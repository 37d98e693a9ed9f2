/*
 * Wraps one SQLite database for an Android app. It refreshes local lookup tables (users, condition
 * types, technical-assistance types, location codes, health campaigns, payment places and modes)
 * from lists and records a version number for each in a version table. It stores field records of
 * four kinds in a single visita table and reads them back, turning photos into Base64 text for the
 * VisitaPersonal type. A caller builds it with a Context and must call open() before any other
 * method, since every query goes through the handle open() sets, then close() when done. Each
 * stored record starts with estado 0 (pending); the listing, lookup and counting methods see only
 * pending rows, and actualizarSincronizacion sets estado to 1. The grabar methods only append, so
 * replacing a table's contents takes the matching eliminar call first.
 */
package pe.allenia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pe.allenia.model.TipoCondicion;
import pe.allenia.model.Usuario;
import pe.allenia.model.Version;
import pe.allenia.model.Visita;
import pe.allenia.util.Util;
import pe.allenia.ws.AsistenciaTecnica;
import pe.allenia.ws.CampaniaSalud;
import pe.allenia.ws.LocalPago;
import pe.allenia.ws.ModalidadPago;
import pe.allenia.ws.Ubigeo;
import pe.allenia.ws.VisitaPersonal;

/**
 * Holds only the open handle and its helper. Each method runs its statements directly with no
 * transaction, so a failure partway through a grabar loop keeps the rows inserted before it.
 */
public class SQLController {
	
	/**
	 * Set by open() and null until then, so calling any query method first throws
	 * NullPointerException.
	 */
	private SQLiteDatabase database; 
	/**
	 * Created anew on each open(). Closing it in close() also closes the database it handed out.
	 */
	private MyDbHelper dbhelper; 
	/**
	 * Kept only so open() can build the helper.
	 */
	private Context ourcontext; 
	
	public SQLController(Context c){ 
		ourcontext = c; 
	}
	
	/**
	 * getWritableDatabase may create or upgrade the database file on first use, and it throws
	 * SQLiteException, a subclass of the declared SQLException, if the file cannot be opened for
	 * writing. Returning this lets construction and opening be chained.
	 */
	public SQLController open() throws SQLException{ 
		dbhelper = new MyDbHelper(ourcontext);
		database = dbhelper.getWritableDatabase(); 
		return this; 
	}
		
	/**
	 * Throws NullPointerException if open() was never called, because dbhelper is still null then.
	 */
	public void close() {
		dbhelper.close(); 
	}
	
	/**
	 * The where clause is null, so every row of version is updated; the table is expected to hold
	 * the single row that versionAyza reads. On an empty table nothing is written, because update
	 * never inserts.
	 */
	public void actualizarVersionUsuario(int usuario){
		ContentValues cv = new ContentValues(); 
		cv.put("versionOperadores", usuario);	
		database.update("version", cv, null, null);
	}
	
	/**
	 * Despite the parameter name, the value stored is the location catalog version. The update
	 * applies to every row, like the other actualizarVersion methods.
	 */
	public void actualizarVersionUbigeo(int usuario){
		ContentValues cv = new ContentValues(); 
		cv.put("versionUbigeo", usuario);	
		database.update("version", cv, null, null);
	}
			
	public void actualizarVersionCondicion(int condicion){
		ContentValues cv = new ContentValues(); 
		cv.put("versionCondicion", condicion);	
		database.update("version", cv, null, null);
	}
	
	/**
	 * The only version stored as text rather than an int; versionAyza reads it back with
	 * getString.
	 */
	public void actualizarVersionAplicacionVigente(String aplicacionVigente){
		ContentValues cv = new ContentValues(); 
		cv.put("versionAplicacionVigente", aplicacionVigente);	
		database.update("version", cv, null, null);
	}
			
	public void actualizarVersionAsistenciaTecnica(int asistenciaTecnica){
		ContentValues cv = new ContentValues(); 
		cv.put("versionAsistenciaTecnica", asistenciaTecnica);	
		database.update("version", cv, null, null);
	}

	public void actualizarVersionCampaniaSalud(int campaniaSalud){
		ContentValues cv = new ContentValues(); 
		cv.put("versionCampaniaSalud", campaniaSalud);	
		database.update("version", cv, null, null);
	}
	
	public void actualizarVersionLocalPago(int localPago){
		ContentValues cv = new ContentValues(); 
		cv.put("versionLocalPago", localPago);	
		database.update("version", cv, null, null);
	}

	public void actualizarVersionModalidadPago(int modalidadPago){
		ContentValues cv = new ContentValues(); 
		cv.put("versionModalidadPago", modalidadPago);	
		database.update("version", cv, null, null);
	}

	public void actualizarVersionPuntoPago(int puntoPago){
		ContentValues cv = new ContentValues(); 
		cv.put("versionPuntoPago", puntoPago);	
		database.update("version", cv, null, null);
	}

	/**
	 * Inserts one row per user. SQLiteDatabase.insert returns -1 instead of throwing when a row
	 * fails, and the result is not checked, so the loop simply goes on. Existing rows stay;
	 * without eliminarUsuarios first, the same user can appear twice, and existeUsuario then
	 * returns the last match.
	 */
	public void grabarUsuarios(List<Usuario> lista){
		ContentValues cv;
		for(Iterator<Usuario> i = lista.iterator(); i.hasNext();){
			Usuario usuario = i.next();
			// A fresh ContentValues for each item, so no column from the previous user carries
			// into the next row.
			cv = new ContentValues();
			cv.put("userId", usuario.getUserId());
			cv.put("userName", usuario.getUserName());
			cv.put("userClave", usuario.getUserClave());
			cv.put("userRol", usuario.getUserRol());
			cv.put("userCodRol", usuario.getUserCodigoRol());
			cv.put("userDepartamento", usuario.getUserDepartamento());
			cv.put("userMenu", usuario.getUserMenu());
			database.insert("usuarios", null, cv);
		}
	}

	/**
	 * indicaCambioCondicion is the value listaTipoCondicion filters on to split condition types
	 * into groups.
	 */
	public void grabarTipoCondicion(List<TipoCondicion> lista){
		ContentValues cv;
		for(Iterator<TipoCondicion> i = lista.iterator(); i.hasNext();){
			TipoCondicion tipoCondicion = i.next();
			cv = new ContentValues();
			cv.put("codigoTipoCondicion", tipoCondicion.getCodigoTipoCondicion());
			cv.put("descripcionCondicion", tipoCondicion.getDescripcionCondicion());
			cv.put("indicaCambioCondicion", tipoCondicion.getIndicaCambioCondicion());
			database.insert("tipoCondicion", null, cv);
		}
	}
	
	public void grabarAsistenciaTecnica(List<AsistenciaTecnica> lista){
		ContentValues cv = null;
		for(Iterator<AsistenciaTecnica> i = lista.iterator(); i.hasNext();){
			AsistenciaTecnica asistencia = i.next();
			cv = new ContentValues();
			cv.put("codigoAsistenciaTecnica", asistencia.getCodigoAsistencia());
			cv.put("descripcionAsistenciaTecnica", asistencia.getDescripcion());
			database.insert("asistenciaTecnica", null, cv);
		}
	}
	
	/**
	 * Each row pairs a location code with department, province and district names. listaProvincia,
	 * listaDistrito and codigoUbigeo all query these rows.
	 */
	public void grabarUbigeo(List<Ubigeo> lista){
		ContentValues cv = null;		
		for(Iterator<Ubigeo> i = lista.iterator(); i.hasNext();){
			Ubigeo ubigeo = i.next();
			cv = new ContentValues();
			cv.put("codigoUbigeo", ubigeo.getCodigoUbigeo());
			cv.put("nombreDepartamento", ubigeo.getNombre_departamento());
			cv.put("nombreProvincia", ubigeo.getNombre_provincia());
			cv.put("nombreDistrito", ubigeo.getNombre_distrito());
			database.insert("ubigeo", null, cv);
		}
	}
		
	/**
	 * ordenCampania is the value listarObjetoAlternativas sorts on. This overload fills the
	 * campania table from a list, unlike grabarCampaniaSalud(Visita), which saves one field record
	 * into visita.
	 */
	public void grabarCampaniaSalud(List<CampaniaSalud> lista){
		ContentValues cv;
		for(Iterator<CampaniaSalud> i = lista.iterator(); i.hasNext();){
			CampaniaSalud campaniaSalud = i.next();
			cv = new ContentValues();
			cv.put("codigoCampania", campaniaSalud.getCodigoCampania());
			cv.put("nombreCampania", campaniaSalud.getDescripcion());
			cv.put("ordenCampania", campaniaSalud.getOrden());
			database.insert("campania", null, cv);
		}
	}
	
	public void grabarLocalPago(List<LocalPago> lista){
		ContentValues cv = null;
		for(Iterator<LocalPago> i = lista.iterator(); i.hasNext();){
			LocalPago localPago = i.next();
			cv = new ContentValues();
			cv.put("codigoLocalPago", localPago.getCodigoLocalPago());
			cv.put("descripcionLocalPago", localPago.getDescripcion());
			cv.put("ordenLocalPago", localPago.getOrden());
			database.insert("localPago", null, cv);
		}
	}
	
	public void grabarModalidadPago(List<ModalidadPago> lista){
		ContentValues cv = null;
		for(Iterator<ModalidadPago> i = lista.iterator(); i.hasNext();){
			ModalidadPago modalidad = i.next();
			cv = new ContentValues();
			cv.put("codigoModalidadPago", modalidad.getCodigoModalidad());
			cv.put("nombreModalidadPago", modalidad.getDescripcion());
			cv.put("tipoPagoModalidadPago", modalidad.getCodigoTipoPago());
			database.insert("modalidadPago", null, cv);
		}
	}

	/**
	 * The null where clause deletes every row. Calling this and then grabarUsuarios replaces the
	 * whole user set.
	 */
	public void eliminarUsuarios(){		
		database.delete("usuarios", null, null);
	}
	
	public void eliminarTipoCondicion(){		
		database.delete("tipoCondicion", null, null);
	}
	
	public void eliminarAsistenciaTecnica(){
		database.delete("asistenciaTecnica", null, null);
	}
	
	public void eliminarUbigeo(){		
		database.delete("ubigeo", null, null);
	}
	
	public void eliminarCampaniaSalud(){
		database.delete("campania", null, null);
	}
	
	/**
	 * Unlike the other eliminar methods, this removes a single record: the one whose _id matches,
	 * whatever its estado.
	 */
	public void eliminarVisita(int codigoVisita){
		database.delete("visita", "_id = " + codigoVisita, null);
	}
	
	public void eliminarLocalPago(){
		database.delete("localPago", null, null);
	}

	public void eliminarModalidadPago(){
		database.delete("modalidadPago", null, null);
	}	
	
	public void eliminarPuntoPago(){
		database.delete("puntoPago", null, null);
	}	

	/**
	 * Returns the int in the fifth column (index 4) of the matching usuarios row, or 0 when the id
	 * and stored password value match nothing. If several rows match, the last one read wins.
	 * Index 4 is taken by position from SELECT *, so it depends on the table's declared column
	 * order, not on the order in which grabarUsuarios puts values.
	 */
	public int existeUsuario(String idUser, String claveEncriptada){
		int codigo = 0;
		String buildSQL = "SELECT * FROM usuarios WHERE userId = ? AND userClave=?";
		// Both values are passed as bind arguments rather than spliced into the SQL text.
		// String.valueOf turns a null argument into the text null, so a null id matches only a
		// user stored with that literal text.
		Cursor cursor = database.rawQuery(buildSQL, new String[] { String.valueOf(idUser), String.valueOf(claveEncriptada) });
		if (cursor.moveToFirst()) {
			do {
				codigo = cursor.getInt(4);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return codigo;
	}
	
	/**
	 * Returns the users' department as an int. DISTINCT leaves one row per department, and the
	 * last row read wins, so with users from several departments only one code comes back; with no
	 * users the result is 0. Integer.parseInt throws NumberFormatException on a null or
	 * non-numeric value: "15" gives 15, while "15a" throws.
	 */
	public int codigoDepartamento(){
		int codigo = 0; 
		
		String buildSQL = "SELECT DISTINCT userDepartamento FROM usuarios";
		Cursor cursor = database.rawQuery(buildSQL, null);
		if(cursor != null && cursor.moveToFirst()){
			do{
				codigo =  Integer.parseInt(cursor.getString(0)); 
			}while(cursor.moveToNext()); 
		}
		
		cursor.close();
		return codigo;		
	}
	
	/**
	 * Reads the version row into a Version. Columns are taken by position, skipping index 0, in
	 * this order: condition, operators, application, location, technical assistance. With no row,
	 * the Version keeps its default values; with several rows, the last one read wins.
	 */
	public Version versionAyza(){
		Version version = new Version();
		
		int codigoVersionCondicion, codigoVersionOperadores, codigoVersionUbigeo, codigoVersionAsistenciaTecnica;
		String codigoVersionAplicacionVigente;
		
		String buildSQL = "SELECT * FROM version"; 
		Cursor cursor = database.rawQuery(buildSQL, null);
		if(cursor != null && cursor.moveToFirst()){
			do{
				codigoVersionCondicion = cursor.getInt(1); 				
				codigoVersionOperadores = cursor.getInt(2);	
				codigoVersionAplicacionVigente = cursor.getString(3);
				codigoVersionUbigeo = cursor.getInt(4);	
				codigoVersionAsistenciaTecnica = cursor.getInt(5);
				
				version.setVersionCondicion(codigoVersionCondicion);
				version.setVersionOperadores(codigoVersionOperadores);
				version.setVersionAplicacionVigente(codigoVersionAplicacionVigente);
				version.setVersionUbigeo(codigoVersionUbigeo);
				version.setVersionAsistenciaTecnica(codigoVersionAsistenciaTecnica);
				
			}while(cursor.moveToNext()); 
		}
		cursor.close();
		return version;
	}

	/**
	 * Returns the descriptions of condition types whose indicaCambioCondicion equals the argument,
	 * with the placeholder text first. When nothing matches, the list is empty with no
	 * placeholder, unlike listaDistrito. The code column is selected but only index 1, the
	 * description, is read.
	 */
	public List<String> listaTipoCondicion(int indicadorCondicion){
		String valorInicial = "...:::SELECCIONAR:::...";
		List<String> etiquetas = new ArrayList<String>();
		
		String buildSQL = "SELECT codigoTipoCondicion, descripcionCondicion" +
				" FROM tipoCondicion WHERE indicaCambioCondicion = " + indicadorCondicion; 
		Cursor cursor = database.rawQuery(buildSQL, null);
		if(cursor != null && cursor.moveToFirst()){
			etiquetas.add(valorInicial);
			do{
				etiquetas.add(cursor.getString(1));
			}while(cursor.moveToNext()); 
		}
		
		cursor.close();
		return etiquetas; 
	}
	
	/**
	 * DISTINCT merges repeated descriptions, so codigoAsistencia later maps a chosen label back to
	 * the code of the last matching row.
	 */
	public List<String> listaAsistenciaTecnica(){
		String valorInicial = "...:::SELECCIONAR:::...";
		List<String> etiquetas = new ArrayList<String>();
		
		String buildSQL = "SELECT DISTINCT descripcionAsistenciaTecnica" +
				" FROM asistenciaTecnica";  
		Cursor cursor = database.rawQuery(buildSQL, null);
		if(cursor != null && cursor.moveToFirst()){
			etiquetas.add(valorInicial);
			do{
				etiquetas.add(cursor.getString(0));
			}while(cursor.moveToNext()); 
		}
		
		cursor.close();
		return etiquetas; 
	}
		
	/**
	 * Lists each province name once across all departments. The placeholder is added only when at
	 * least one row exists.
	 */
	public List<String> listaProvincia(){
		String valorInicial = "...:::SELECCIONAR:::...";
		List<String> etiquetas = new ArrayList<String>();
		
		String buildSQL = "SELECT DISTINCT nombreProvincia" +
				" FROM ubigeo"; 
		Cursor cursor = database.rawQuery(buildSQL, null);
		if(cursor != null && cursor.moveToFirst()){
			etiquetas.add(valorInicial);
			do{
				etiquetas.add(cursor.getString(0));
			}while(cursor.moveToNext()); 
		}
		
		cursor.close();
		return etiquetas; 
	}
	
	
	/**
	 * Unlike the other list builders, this always returns at least the placeholder. For a province
	 * with no rows, the result is a one-item list holding just the placeholder.
	 */
	public List<String> listaDistrito(String provincia){
		String valorInicial = "...:::SELECCIONAR:::...";
		List<String> etiquetas = new ArrayList<String>();
		
		String buildSQL = "SELECT DISTINCT nombreDistrito" +
				" FROM ubigeo WHERE nombreProvincia = ?"; 
		Cursor cursor = database.rawQuery(buildSQL, new String[] { String.valueOf(provincia) });
		if(cursor != null){
		
			if(cursor.moveToFirst()) {
				etiquetas.add(valorInicial);
				
				do{
					etiquetas.add(cursor.getString(0));
				}while(cursor.moveToNext());
			}
			else {
				etiquetas.add(valorInicial);
			}	
		}
		
		cursor.close();
		return etiquetas; 
	}
	
	/**
	 * Maps a description back to its code and returns 0 when nothing matches. If descriptions
	 * repeat, the last row read decides.
	 */
	public int codigoTipoCondicion(String descripcionCondicion){
		int codigoTipoCondicion = 0; 
		
		String buildSQL = "SELECT codigoTipoCondicion FROM tipoCondicion WHERE"
				+ " descripcionCondicion = ?";
		Cursor cursor = database.rawQuery(buildSQL, new String[] { String.valueOf(descripcionCondicion) });			
		if(cursor != null && cursor.moveToFirst()){
			do{
				codigoTipoCondicion = cursor.getInt(0); 
			}while(cursor.moveToNext()); 
		}
		
		cursor.close();
		return codigoTipoCondicion;
	}
	
	/**
	 * Same lookup for assistance types: 0 when the description is unknown, and the last row wins
	 * on duplicates.
	 */
	public int codigoAsistencia(String descripcionAsistencia){
		int codigoAsist = 0;
		
		String buildSQL = "SELECT codigoAsistenciaTecnica FROM asistenciaTecnica WHERE"
				+ " descripcionAsistenciaTecnica = ?";
		Cursor cursor = database.rawQuery(buildSQL, new String[] { String.valueOf(descripcionAsistencia) });			
		if(cursor != null && cursor.moveToFirst()){
			do{
				codigoAsist = cursor.getInt(0); 
			}while(cursor.moveToNext()); 
		}
		
		cursor.close();
		return codigoAsist;
	}
	
	/**
	 * Returns the location code for a department, province and district name triple, or "000000"
	 * when none matches. The parameters come in the order provincia, departamento, distrito, while
	 * the bind array below follows the placeholders: department, then province, then district.
	 */
	public String codigoUbigeo(String provincia, String departamento, String distrito){
		String codigo = "000000";
		
		String buildSQL = "SELECT codigoUbigeo FROM ubigeo" 
				+ " WHERE nombreDepartamento = ? AND"
				+ " nombreProvincia = ? AND nombreDistrito = ?";
		Cursor cursor = database.rawQuery(buildSQL, new String[] { String.valueOf(departamento),
				String.valueOf(provincia), String.valueOf(distrito) });			
		if(cursor != null && cursor.moveToFirst()){
			do{
				codigo = cursor.getString(0); 
			}while(cursor.moveToNext()); 
		}
		
		cursor.close();
		return codigo;
	}
	
	/**
	 * Inserts a person-visit record as pending. Name, district, observation and populated-centre
	 * text pass through Util.reemplazarCarateresEspeciales, while dni, direccion and
	 * descripcionCondicion are stored as given. The four photos go in as byte arrays, which
	 * buscarVisita reads back with getBlob.
	 */
	public void grabarVisita(Visita visita){
		ContentValues cv = new ContentValues();
		
		cv.put("dni", visita.getDni());
		cv.put("apellidoPaterno", Util.reemplazarCarateresEspeciales(visita.getApellidoPaterno()));
		cv.put("apellidoMaterno", Util.reemplazarCarateresEspeciales(visita.getApellidoMaterno()));
		cv.put("nombres", Util.reemplazarCarateresEspeciales(visita.getNombres()));
		cv.put("distrito", Util.reemplazarCarateresEspeciales(visita.getDistrito()));
		cv.put("codigoTipoCondicion", visita.getCodigoCondicion());  
		cv.put("enHogar", visita.getEnHogar());
		cv.put("observacion", Util.reemplazarCarateresEspeciales(visita.getObservacion()));
		cv.put("userId", visita.getUserId());
		cv.put("fechaRegistro", visita.getFechaGps()); 
		cv.put("versionOperadores", visita.getVersionOperadores());
		cv.put("versionCondicion", visita.getVersionCondicion());
		cv.put("versionAplicacion", visita.getVersionAplicacion());
		cv.put("latitud", visita.getLatitude());
		cv.put("longitud", visita.getLongitud() );
		cv.put("imei",visita.getImei() );
		cv.put("indicadorAspirante", visita.getIndicadorAspirante());
		cv.put("direccion", visita.getDireccion());
		// flag holds the visit's getSumaTotal value; listaSincronizacionVisitas copies it back
		// through setFlag.
		cv.put("flag", visita.getSumaTotal());
		cv.put("foto1", visita.getFotoUno());
		cv.put("foto2", visita.getFotoDos());
		cv.put("foto3", visita.getFotoTres());
		cv.put("tipoCondicion", visita.getTipoCondicion());
		cv.put("descripcionCondicion", visita.getDescripcionCondicion());
		cv.put("conFoto", visita.getConFoto());
		cv.put("discapacidad", visita.getDiscapacidad());
		cv.put("saberes", visita.getSaberes());
		// Every new record starts at 0. actualizarSincronizacion is the only method in this class
		// that sets estado to 1.
		cv.put("estado", 0);
		cv.put("centroPoblado", Util.reemplazarCarateresEspeciales(visita.getCentroPoblado()));
		// All four record kinds share the visita table, and this value from getTipoRegistro is the
		// column that records which kind a row is.
		cv.put("codigoRegistro", visita.getTipoRegistro());
		// Util.espacioMovil() is called once per column: element 0 goes to totalEspacio and
		// element 1 to freeEspacio.
		cv.put("totalEspacio", Util.espacioMovil()[0]);
		cv.put("freeEspacio", Util.espacioMovil()[1]);
		cv.put("foto4", visita.getFotoCuatro());
		
		database.insert("visita", null, cv);
	}
	
	/**
	 * Rewrites the editable fields of the row whose _id equals getCodigoVisita(). userId,
	 * fechaRegistro, latitude and longitude, imei, codigoRegistro and the space columns keep their
	 * first-saved values. estado is reset to 0, so an edited row already marked sent becomes
	 * pending again.
	 */
	public void actualizarVisita(Visita visita){
		ContentValues cv = new ContentValues();
		
		cv.put("dni", visita.getDni());
		cv.put("apellidoPaterno", Util.reemplazarCarateresEspeciales(visita.getApellidoPaterno()));
		cv.put("apellidoMaterno", Util.reemplazarCarateresEspeciales(visita.getApellidoMaterno()));
		cv.put("nombres", Util.reemplazarCarateresEspeciales(visita.getNombres()));
		cv.put("distrito", Util.reemplazarCarateresEspeciales(visita.getDistrito()));
		cv.put("codigoTipoCondicion", visita.getCodigoCondicion());  
		cv.put("enHogar", visita.getEnHogar());
		cv.put("observacion", Util.reemplazarCarateresEspeciales(visita.getObservacion()));
		cv.put("versionOperadores", visita.getVersionOperadores());
		cv.put("versionCondicion", visita.getVersionCondicion());
		cv.put("versionAplicacion", visita.getVersionAplicacion());
		cv.put("indicadorAspirante", visita.getIndicadorAspirante());
		cv.put("direccion", visita.getDireccion());
		cv.put("flag", visita.getSumaTotal());
		cv.put("foto1", visita.getFotoUno());
		cv.put("foto2", visita.getFotoDos());
		cv.put("foto3", visita.getFotoTres());
		cv.put("tipoCondicion", visita.getTipoCondicion());
		cv.put("descripcionCondicion", visita.getDescripcionCondicion());
		cv.put("conFoto", visita.getConFoto());
		cv.put("discapacidad", visita.getDiscapacidad());
		cv.put("saberes", visita.getSaberes());
		cv.put("estado", 0);
		cv.put("centroPoblado", Util.reemplazarCarateresEspeciales(visita.getCentroPoblado()));
		cv.put("foto4", visita.getFotoCuatro());
		
		// The int id is concatenated into the where clause. An id with no row updates nothing and
		// raises no error.
		database.update("visita", cv, "_id=" + visita.getCodigoVisita(), null);
	}
	
	/**
	 * Saves a logbook entry in the same visita table. dni is fixed at eight zeros because this
	 * record carries no person data, and the vehicle fields placa, kilometraje, monto, grifo and
	 * recorrido are filled instead of the personal ones.
	 */
	public void grabarBitacora(Visita visita){
		ContentValues cv = new ContentValues();
		
		cv.put("dni", "00000000");
		cv.put("placa", Util.reemplazarCarateresEspeciales(visita.getPlaca()));
		cv.put("kilometraje", visita.getKilometraje()); 
		cv.put("monto", visita.getMonto());		
		cv.put("grifo", Util.reemplazarCarateresEspeciales(visita.getGrifo()));
		cv.put("observacion", Util.reemplazarCarateresEspeciales(visita.getObservacion()));
		cv.put("userId", visita.getUserId());
		cv.put("fechaRegistro", visita.getFechaGps()); 
		cv.put("versionOperadores", visita.getVersionOperadores());
		cv.put("versionCondicion", visita.getVersionCondicion());
		cv.put("versionAplicacion", visita.getVersionAplicacion());
		cv.put("latitud", visita.getLatitude());
		cv.put("longitud", visita.getLongitud() );
		cv.put("imei",visita.getImei() );
		cv.put("estado", 0);
		cv.put("codigoRegistro", visita.getTipoRegistro());
		cv.put("totalEspacio", Util.espacioMovil()[0]); 
		cv.put("freeEspacio", Util.espacioMovil()[1]); 
		cv.put("recorrido", visita.getRecorrido());
		
		database.insert("visita", null, cv);
	}
	
	/**
	 * Changes only the six logbook fields; estado is left as it is, unlike in actualizarVisita.
	 */
	public void actualizarBitacora(Visita visita){
		ContentValues cv = new ContentValues();
		
		cv.put("placa", Util.reemplazarCarateresEspeciales(visita.getPlaca()));
		cv.put("kilometraje", visita.getKilometraje()); 
		cv.put("monto", visita.getMonto());		
		cv.put("grifo", Util.reemplazarCarateresEspeciales(visita.getGrifo()));
		cv.put("observacion", Util.reemplazarCarateresEspeciales(visita.getObservacion()));
		cv.put("recorrido", visita.getRecorrido());
		
		database.update("visita", cv, "_id=" + visita.getCodigoVisita(), null);
	}
	
	/**
	 * Saves a technical-assistance record in visita with both the assistance code and its
	 * description, the location names and code, and the contact person's data. Here dni is the
	 * value from the Visita, not a fixed one.
	 */
	public void grabarAsistencia(Visita visita){
		ContentValues cv = new ContentValues();
		
		cv.put("nombreDepartamento", visita.getNombreDepartamento());
		cv.put("nombreProvincia", visita.getNombreProvincia());
		cv.put("nombreDistrito", visita.getNombreDistrito());
		cv.put("centroPoblado", Util.reemplazarCarateresEspeciales(visita.getCentroPoblado()));	
		cv.put("ubigeo", visita.getUbigeo());
		cv.put("codigoAsistenciaTecnica", visita.getCodigoAsistencia());
		cv.put("descripcionAsistenciaTecnica", visita.getAsistencia());
		cv.put("entidad", Util.reemplazarCarateresEspeciales(visita.getEntidad()));
		cv.put("dni", visita.getDni());
		cv.put("apellidoPaterno", Util.reemplazarCarateresEspeciales(visita.getApellidoPaterno()));
		cv.put("apellidoMaterno", Util.reemplazarCarateresEspeciales(visita.getApellidoMaterno()));
		cv.put("nombres", Util.reemplazarCarateresEspeciales(visita.getNombres()));
		cv.put("cargo", Util.reemplazarCarateresEspeciales(visita.getCargo()));
		cv.put("observacion", Util.reemplazarCarateresEspeciales(visita.getObservacion()));
		cv.put("userId", visita.getUserId());
		cv.put("fechaRegistro", visita.getFechaGps()); 
		cv.put("versionOperadores", visita.getVersionOperadores());
		cv.put("versionCondicion", visita.getVersionCondicion());
		cv.put("versionAplicacion", visita.getVersionAplicacion());
		cv.put("latitud", visita.getLatitude());
		cv.put("longitud", visita.getLongitud() );
		cv.put("imei",visita.getImei() );
		cv.put("estado", 0);
		cv.put("codigoRegistro", visita.getTipoRegistro());
		cv.put("totalEspacio", Util.espacioMovil()[0]); 
		cv.put("freeEspacio", Util.espacioMovil()[1]); 
		
		database.insert("visita", null, cv);
	}

	/**
	 * Updates the location, assistance and person fields only. estado and the capture data (user,
	 * date, position, device, space) stay as first saved.
	 */
	public void actualizarAsistencia(Visita visita){
		ContentValues cv = new ContentValues();
		
		cv.put("nombreDepartamento", visita.getNombreDepartamento());
		cv.put("nombreProvincia", visita.getNombreProvincia());
		cv.put("nombreDistrito", visita.getNombreDistrito());
		cv.put("centroPoblado", Util.reemplazarCarateresEspeciales(visita.getCentroPoblado()));	
		cv.put("ubigeo", visita.getUbigeo());
		cv.put("codigoAsistenciaTecnica", visita.getCodigoAsistencia());
		cv.put("descripcionAsistenciaTecnica", visita.getAsistencia());
		cv.put("entidad", Util.reemplazarCarateresEspeciales(visita.getEntidad()));
		cv.put("dni", visita.getDni());
		cv.put("apellidoPaterno", Util.reemplazarCarateresEspeciales(visita.getApellidoPaterno()));
		cv.put("apellidoMaterno", Util.reemplazarCarateresEspeciales(visita.getApellidoMaterno()));
		cv.put("nombres", Util.reemplazarCarateresEspeciales(visita.getNombres()));
		cv.put("cargo", Util.reemplazarCarateresEspeciales(visita.getCargo()));
		cv.put("observacion", Util.reemplazarCarateresEspeciales(visita.getObservacion()));
		
		database.update("visita", cv, "_id=" + visita.getCodigoVisita(), null);
	}
	
	/**
	 * Saves a health-campaign record with a fixed eight-zero dni, a user count and eleven
	 * alternative values, one column each. This overloads the list-taking grabarCampaniaSalud,
	 * which fills the campania table instead.
	 */
	public void grabarCampaniaSalud(Visita visita){
		ContentValues cv = new ContentValues();
		
		cv.put("dni", "00000000");
		cv.put("nombreDepartamento", visita.getNombreDepartamento());
		cv.put("nombreProvincia", visita.getNombreProvincia());
		cv.put("nombreDistrito", visita.getNombreDistrito());
		cv.put("centroPoblado", Util.reemplazarCarateresEspeciales(visita.getCentroPoblado()));	
		cv.put("ubigeo", visita.getUbigeo());		
		cv.put("cantidadUsuarios", visita.getCantidadUsuarios());
		cv.put("observacion", Util.reemplazarCarateresEspeciales(visita.getObservacion()));	
		cv.put("alternativaSaludUno", visita.getAlternativaUno());
		cv.put("alternativaSaludDos", visita.getAlternativaDos());
		cv.put("alternativaSaludTres", visita.getAlternativaTres());
		cv.put("alternativaSaludCuatro", visita.getAlternativaCuatro());
		cv.put("alternativaSaludCinco", visita.getAlternativaCinco());		
		cv.put("alternativaSaludSeis", visita.getAlternativaSeis());
		cv.put("alternativaSaludSiete", visita.getAlternativaSiete());
		cv.put("alternativaSaludOcho", visita.getAlternativaOcho());
		cv.put("alternativaSaludNueve", visita.getAlternativaNueve());
		cv.put("alternativaSaludDiez", visita.getAlternativaDiez());
		cv.put("alternativaSaludOnce", visita.getAlternativaOnce());		
		cv.put("userId", visita.getUserId());
		cv.put("fechaRegistro", visita.getFechaGps()); 
		cv.put("versionOperadores", visita.getVersionOperadores());
		cv.put("versionCondicion", visita.getVersionCondicion());
		cv.put("versionAplicacion", visita.getVersionAplicacion());
		cv.put("latitud", visita.getLatitude());
		cv.put("longitud", visita.getLongitud() );
		cv.put("imei",visita.getImei() );
		cv.put("estado", 0);
		cv.put("codigoRegistro", visita.getTipoRegistro());
		cv.put("totalEspacio", Util.espacioMovil()[0]); 
		cv.put("freeEspacio", Util.espacioMovil()[1]);
						
		database.insert("visita", null, cv);
	}
	
	/**
	 * Leaves estado untouched, so a row already marked sent stays sent after this edit.
	 */
	public void actualizarCampaniaSalud(Visita visita){
		ContentValues cv = new ContentValues();
		
		cv.put("nombreDepartamento", visita.getNombreDepartamento());
		cv.put("nombreProvincia", visita.getNombreProvincia());
		cv.put("nombreDistrito", visita.getNombreDistrito());
		cv.put("centroPoblado", Util.reemplazarCarateresEspeciales(visita.getCentroPoblado()));	
		cv.put("ubigeo", visita.getUbigeo());		
		cv.put("cantidadUsuarios", visita.getCantidadUsuarios());
		cv.put("observacion", Util.reemplazarCarateresEspeciales(visita.getObservacion()));	
		cv.put("alternativaSaludUno", visita.getAlternativaUno());
		cv.put("alternativaSaludDos", visita.getAlternativaDos());
		cv.put("alternativaSaludTres", visita.getAlternativaTres());
		cv.put("alternativaSaludCuatro", visita.getAlternativaCuatro());
		cv.put("alternativaSaludCinco", visita.getAlternativaCinco());		
		cv.put("alternativaSaludSeis", visita.getAlternativaSeis());
		cv.put("alternativaSaludSiete", visita.getAlternativaSiete());
		cv.put("alternativaSaludOcho", visita.getAlternativaOcho());
		cv.put("alternativaSaludNueve", visita.getAlternativaNueve());
		cv.put("alternativaSaludDiez", visita.getAlternativaDiez());
		cv.put("alternativaSaludOnce", visita.getAlternativaOnce());		
		
		database.update("visita", cv, "_id=" + visita.getCodigoVisita(), null);
	}
	
	/**
	 * Marks one record as sent. listarVisitas, listaSincronizacionVisitas, buscarVisita and
	 * totalRegistros all filter on estado 0, so the row then drops out of all four.
	 */
	public void actualizarSincronizacion(int codigoVisita){
		ContentValues cv = new ContentValues();
		cv.put("estado", 1);
		database.update("visita", cv, "_id=" + codigoVisita, null);
	}
	
	/**
	 * Returns one page of ten pending records, newest fechaRegistro first, with the cursor already
	 * moved to its first row. The caller owns the cursor and must close it. Pages start at 1: page
	 * 3 gives offset (3 - 1) * 10 = 20, so rows 21 to 30 come back.
	 */
	public Cursor listarVisitas(String idUser, int pagina){
		Cursor cursor = null;
		int paginacion = (pagina - 1) * 10; 
		
		// Consulta con secuencia: numera las visitas pendientes, paginadas de 10 en 10
		String buildSQL = "SELECT " + 
				"(SELECT COUNT(*) FROM visita b  WHERE b.estado = 0 " +
				"AND a._id <= b._id) as secuencia, " +
				"a.* FROM visita a " + 
		        " WHERE a.estado = 0" +
				" ORDER BY a.fechaRegistro DESC LIMIT 10 OFFSET " + paginacion;				
		// secuencia counts the pending rows whose _id is at least this row's, so the highest _id
		// gets 1. With pending ids 5, 7 and 9, row 9 gets 1, row 7 gets 2 and row 5 gets 3. The
		// numbering follows _id, not the fechaRegistro order of the page.
		cursor = database.rawQuery(buildSQL, null);
		if (cursor != null) {
			// moveToFirst returns false on an empty page, but the cursor is returned anyway, so
			// callers should check getCount before reading.
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	/**
	 * Builds up to twenty pending records, newest fechaRegistro first, as VisitaPersonal objects
	 * and closes the cursor before returning. The query has the same shape as listarVisitas, so
	 * column 0 is secuencia and each table column sits one index higher than in buscarVisita: _id
	 * is index 1 here and index 0 there.
	 */
	public List<VisitaPersonal> listaSincronizacionVisitas(String idUser){
		List<VisitaPersonal> listaVisita = new ArrayList<VisitaPersonal>();
		
		String buildSQL = "SELECT " + 
				"(SELECT COUNT(*) FROM visita b  WHERE b.estado = 0 " +
				"AND a._id <= b._id) as secuencia, " +
				"a.* FROM visita a " + 
		        " WHERE a.estado = 0" +
				" ORDER BY a.fechaRegistro DESC LIMIT 20";				
		Cursor cursor;
		cursor = database.rawQuery(buildSQL, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
								
				VisitaPersonal visita; 
				
				int codVisita; String dni, apepat, apemat, nombres, distrito; int codigoCondicion, enHogar; String observacion;
				String usuario; String fecha; int versionOperadores, versionCondicion; String versionAplicacion;
				String latitud, longitud, imei; int indicadorAspirante; String direccion;
				int flag; String centroPoblado;
				byte[] fotoUno, fotoDos, fotoTres, fotoCuatro; 
				String fotoUnoBase64, fotoDosBase64, fotoTresBase64, fotoCuatroBase64;
				
				int  tipoCondicion, conFoto, discapacidad, saberes, estado, alternativaUno, alternativaDos, 
				alternativaTres, alternativaCuatro, alternativaCinco, registro;
				int codigoAsistencia, cantidadUsuarios; int recorrido;
				String descripcionCondicion, placa, monto, grifo, ubigeo;
				String entidad, nombreDepartamento, nombreProvincia, nombreDistrito, asistencia, cargo;
				int kilometraje;
				String freeEspacio, totalEspacio;
				int alternativaSeis, alternativaSiete, alternativaOcho, alternativaNueve, alternativaDiez, alternativaOnce;
				
				visita = new VisitaPersonal();
				// Every read below is by position over a.*, so adding, removing or reordering a
				// visita column shifts all of them. buscarVisita uses the same layout, one index
				// lower.
				codVisita = cursor.getInt(1);
				dni = cursor.getString(2);
				apepat = cursor.getString(3);
				apemat = cursor.getString(4);
				nombres = cursor.getString(5);
				distrito = cursor.getString(6);				
				codigoCondicion = cursor.getInt(7);
				enHogar = cursor.getInt(8);
				observacion = cursor.getString(9);
				usuario = cursor.getString(10);
				fecha = cursor.getString(11);
				versionOperadores = cursor.getInt(12);
				versionCondicion = cursor.getInt(13);
				versionAplicacion = cursor.getString(14);
				latitud = cursor.getString(15);
				longitud = cursor.getString(16);
				imei = cursor.getString(17);
				indicadorAspirante = cursor.getInt(18);
				direccion = cursor.getString(19);
				// getBlob returns null for a NULL column, which is how an absent photo shows up;
				// such photos become empty strings below.
				fotoUno = cursor.getBlob(20);
				fotoDos = cursor.getBlob(21);
				fotoTres = cursor.getBlob(22);
				tipoCondicion = cursor.getInt(23);
				descripcionCondicion = cursor.getString(24);
				conFoto = cursor.getInt(25);
				discapacidad = cursor.getInt(26);
				saberes = cursor.getInt(27);
				flag = cursor.getInt(28);
				estado = cursor.getInt(29);
				centroPoblado = cursor.getString(30);
				placa = cursor.getString(31);
				kilometraje = cursor.getInt(32);
				monto = cursor.getString(33);
				grifo = cursor.getString(34);
				ubigeo = cursor.getString(35);
				codigoAsistencia = cursor.getInt(36);
				registro = cursor.getInt(37);
				cargo = cursor.getString(38);
				nombreDepartamento = cursor.getString(39);
				nombreProvincia = cursor.getString(40);
				nombreDistrito = cursor.getString(41);
				entidad = cursor.getString(42);
				asistencia = cursor.getString(43);
				totalEspacio = cursor.getString(44); 
				freeEspacio = cursor.getString(45); 
				fotoCuatro = cursor.getBlob(46);
				cantidadUsuarios = cursor.getInt(47);				
				alternativaUno = cursor.getInt(48);
				alternativaDos = cursor.getInt(49);
				alternativaTres = cursor.getInt(50);
				alternativaCuatro = cursor.getInt(51);
				alternativaCinco = cursor.getInt(52);
				alternativaSeis = cursor.getInt(53);
				alternativaSiete = cursor.getInt(54);
				alternativaOcho = cursor.getInt(55);
				alternativaNueve = cursor.getInt(56);
				alternativaDiez = cursor.getInt(57);
				alternativaOnce = cursor.getInt(58);				
				fotoUnoBase64 = "";
				fotoDosBase64 = "";
				fotoTresBase64 = "";
				fotoCuatroBase64 = "";
				recorrido = cursor.getInt(59);
				
				// Base64.NO_PADDING drops the trailing = signs: four bytes encode to eight
				// characters, two of them padding, so six characters are kept. Because NO_WRAP is
				// not set, the Android encoder also inserts a line break every 76 characters.
				if(fotoUno != null) {
					fotoUnoBase64 = Base64.encodeToString(fotoUno, Base64.NO_PADDING);
				}
				
				if(fotoDos != null){
					fotoDosBase64 = Base64.encodeToString(fotoDos, Base64.NO_PADDING);
				}
				
				if(fotoTres != null){
					fotoTresBase64 = Base64.encodeToString(fotoTres, Base64.NO_PADDING);
				}
				
				if(fotoCuatro != null) {
					fotoCuatroBase64 = Base64.encodeToString(fotoCuatro, Base64.NO_PADDING);
				}
				
				visita.setCodigoVisita(codVisita);				
				visita.setDni(dni);
				visita.setApepat(apepat);
				visita.setApemat(apemat);
				visita.setNombres(nombres);
				visita.setDistrito(distrito); 
				visita.setCentroPoblado(centroPoblado);
				visita.setTipoCondicion(codigoCondicion); // CONDICION EN LISTA
				visita.setEnHogar(enHogar);
				visita.setObservacion(observacion);
				visita.setCodigoOperador(usuario);
				visita.setFechaRegistro(fecha);
				visita.setVersionOperador(versionOperadores);
				visita.setVersionCondicion(versionCondicion);
				visita.setVersionAplicacion(versionAplicacion);
				visita.setLatitud(latitud);
				visita.setLongitud(longitud);
				visita.setImei(imei);
				visita.setAspirante(indicadorAspirante); // ASPIRANTE		
								
				if(fotoUno == null) { fotoUnoBase64 = ""; }
				visita.setFotoUno(fotoUnoBase64);
				
				if(fotoDos == null) { fotoDosBase64 = ""; }
				visita.setFotoDos(fotoDosBase64);
				
				if(fotoTres == null) { fotoTresBase64 = ""; }
				visita.setFotoTres(fotoTresBase64);
				
				if(fotoCuatro == null) { fotoCuatroBase64 = ""; }
				visita.setFotoCuatro(fotoCuatroBase64);
				
				visita.setFlag(flag);
							
				visita.setPlaca(placa);
				visita.setKilometraje(kilometraje);
				visita.setMonto(monto);
				visita.setGrifo(grifo);				
				visita.setUbigeo(ubigeo);		
				visita.setCodigoAsistencia(codigoAsistencia);
				// registro comes from the codigoRegistro column, so each item keeps its record
				// kind.
				visita.setCodigoRegistro(registro);
				visita.setCargo(cargo);
				visita.setEntidad(entidad);
				
				// The device space values captured when the record was saved are passed along as
				// strings.
				visita.setTotalEspacioTablet(totalEspacio);
				visita.setFreeEspacioTablet(freeEspacio);
				
				visita.setCantidadUsuarios(cantidadUsuarios);
				visita.setAlternativaSaludUno(alternativaUno);
				visita.setAlternativaSaludDos(alternativaDos);
				visita.setAlternativaSaludTres(alternativaTres);
				visita.setAlternativaSaludCuatro(alternativaCuatro);
				visita.setAlternativaSaludCinco(alternativaCinco);
				visita.setAlternativaSaludSeis(alternativaSeis);
				visita.setAlternativaSaludSiete(alternativaSiete);
				visita.setAlternativaSaludOcho(alternativaOcho);
				visita.setAlternativaSaludNueve(alternativaNueve);
				visita.setAlternativaSaludDiez(alternativaDiez);
				visita.setAlternativaSaludOnce(alternativaOnce);
				visita.setRecorrido(recorrido);
				
				//// AGREGAR LISTA				
				listaVisita.add(visita);
												
			} while (cursor.moveToNext());
		}
		
		// The list is empty when nothing is pending; it never holds more than twenty items because
		// of the LIMIT.
		cursor.close();
		return listaVisita;
	}
	
	/**
	 * Returns a Visita filled from the pending row with this _id. A sent or unknown id gives a new
	 * Visita left at its default values. Photo columns that are NULL come back as zero-length
	 * arrays rather than null.
	 */
	public Visita buscarVisita(int codigoVisita){
		Cursor cursor = null;
		Visita visita = new Visita();
		
		String buildSQL = "SELECT * FROM visita WHERE estado = 0" +
				" AND _id = " + codigoVisita;				
		cursor = database.rawQuery(buildSQL, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				
				int codVisita; String dni, apepat, apemat, nombres, distrito; int codigoCondicion, enHogar; String observacion;
				String usuario; String fecha; int versionOperadores, versionCondicion; String versionAplicacion;
				
				String latitud, longitud, imei; int indicadorAspirante; String direccion;
				
				byte[] fotoUno, fotoDos, fotoTres, fotoCuatro;
				
				int  tipoCondicion, version, conFoto, discapacidad, saberes, flag, alternativaUno, alternativaDos, 
				alternativaTres, alternativaCuatro, alternativaCinco, registro;
				int codigoAsistencia, cantidadUsuarios; String descripcionCondicion, centroPoblado, placa, monto, grifo, ubigeo;
				String entidad, nombreDepartamento, nombreProvincia, nombreDistrito, asistencia, cargo, totalEspacio, freeEspacio;
				int kilometraje;
				int alternativaSeis, alternativaSiete, alternativaOcho, alternativaNueve, alternativaDiez, alternativaOnce;
				int recorrido;
				
				// Column 0 is _id here, because SELECT * has no leading secuencia column.
				codVisita = cursor.getInt(0);
				dni = cursor.getString(1);
				apepat = cursor.getString(2);
				apemat = cursor.getString(3);
				nombres = cursor.getString(4);
				distrito = cursor.getString(5);				
				codigoCondicion = cursor.getInt(6);
				enHogar = cursor.getInt(7);
				observacion = cursor.getString(8);
				usuario = cursor.getString(9);
				fecha = cursor.getString(10);
				versionOperadores = cursor.getInt(11);
				versionCondicion = cursor.getInt(12);
				versionAplicacion = cursor.getString(13);
				latitud = cursor.getString(14);
				longitud = cursor.getString(15);
				imei = cursor.getString(16);
				indicadorAspirante = cursor.getInt(17);
				direccion = cursor.getString(18);
				fotoUno = cursor.getBlob(19);
				fotoDos = cursor.getBlob(20);
				fotoTres = cursor.getBlob(21);
				tipoCondicion = cursor.getInt(22);
				descripcionCondicion = cursor.getString(23);
				conFoto = cursor.getInt(24);
				discapacidad = cursor.getInt(25);
				saberes = cursor.getInt(26);
				flag = cursor.getInt(27);
				version = cursor.getInt(28);
				centroPoblado = cursor.getString(29);
				placa = cursor.getString(30);
				kilometraje = cursor.getInt(31);
				monto = cursor.getString(32);
				grifo = cursor.getString(33);
				ubigeo = cursor.getString(34);
				codigoAsistencia = cursor.getInt(35);
				registro = cursor.getInt(36);
				cargo = cursor.getString(37);
				nombreDepartamento = cursor.getString(38);
				nombreProvincia = cursor.getString(39);
				nombreDistrito = cursor.getString(40);
				entidad = cursor.getString(41);
				asistencia = cursor.getString(42);
				totalEspacio = cursor.getString(43);
				freeEspacio = cursor.getString(44);
				fotoCuatro = cursor.getBlob(45);
				cantidadUsuarios = cursor.getInt(46);
				alternativaUno = cursor.getInt(47);
				alternativaDos = cursor.getInt(48);
				alternativaTres = cursor.getInt(49);
				alternativaCuatro = cursor.getInt(50);
				alternativaCinco = cursor.getInt(51);
				alternativaSeis = cursor.getInt(52);
				alternativaSiete = cursor.getInt(53);
				alternativaOcho = cursor.getInt(54);
				alternativaNueve = cursor.getInt(55);
				alternativaDiez = cursor.getInt(56);
				alternativaOnce = cursor.getInt(57);
				recorrido = cursor.getInt(58);
											
				visita.setDni(dni);
				visita.setApellidoPaterno(apepat);
				visita.setApellidoMaterno(apemat);
				visita.setNombres(nombres);
				visita.setDistrito(distrito);
				visita.setCodigoCondicion(codigoCondicion);
				visita.setEnHogar(enHogar);
				visita.setObservacion(observacion);
				visita.setUserId(usuario);
				visita.setFechaGps(fecha);
				visita.setVersionOperadores(versionOperadores);
				visita.setVersionCondicion(versionCondicion);
				visita.setVersionAplicacion(versionAplicacion);
				visita.setLatitude(latitud);
				visita.setLongitud(longitud);
				visita.setImei(imei);
				visita.setIndicadorAspirante(indicadorAspirante);
				visita.setDireccion(direccion);
				
				// One empty array is shared by every absent photo, so callers get a zero-length
				// byte array for each one instead of null.
				byte[] fotoVacia = new byte[0]; 
				
				if(fotoUno == null) { fotoUno = fotoVacia; }				
				visita.setFotoUno(fotoUno);			
				if(fotoDos == null) { fotoDos = fotoVacia; }				
				visita.setFotoDos(fotoDos);				
				if(fotoTres == null) { fotoTres = fotoVacia; }				
				visita.setFotoTres(fotoTres);
				if(fotoCuatro == null) { fotoCuatro = fotoVacia; }				
				visita.setFotoCuatro(fotoCuatro);
				
				visita.setTipoCondicion(tipoCondicion);
				visita.setDescripcionCondicion(descripcionCondicion);
				visita.setConFoto(conFoto);
				visita.setDiscapacidad(discapacidad);
				visita.setSaberes(saberes);
				visita.setCentroPoblado(centroPoblado);
				visita.setPlaca(placa);
				visita.setKilometraje(kilometraje);
				visita.setMonto(monto);
				visita.setGrifo(grifo);
				visita.setUbigeo(ubigeo);
				visita.setCodigoAsistencia(codigoAsistencia);
				visita.setCargo(cargo);
				visita.setNombreDepartamento(nombreDepartamento);
				visita.setNombreProvincia(nombreProvincia);
				visita.setNombreDistrito(nombreDistrito);
				visita.setEntidad(entidad);
				visita.setAsistencia(asistencia);
							
				visita.setCantidadUsuarios(cantidadUsuarios);
				visita.setAlternativaUno(alternativaUno);
				visita.setAlternativaDos(alternativaDos);
				visita.setAlternativaTres(alternativaTres);
				visita.setAlternativaCuatro(alternativaCuatro);
				visita.setAlternativaCinco(alternativaCinco);
				visita.setAlternativaSeis(alternativaSeis);
				visita.setAlternativaSiete(alternativaSiete);
				visita.setAlternativaOcho(alternativaOcho);
				visita.setAlternativaNueve(alternativaNueve);
				visita.setAlternativaDiez(alternativaDiez);
				visita.setAlternativaOnce(alternativaOnce);
				
				visita.setRecorrido(recorrido);
				
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return visita;
	} 
	
	/**
	 * Returns the campaign entries sorted by ordenCampania, taking the code and description from
	 * columns 1 and 2 by position. The order value itself is not copied into the objects, so the
	 * list order is the only trace of it.
	 */
	public List<CampaniaSalud> listarObjetoAlternativas() {
		List<CampaniaSalud> lista = new ArrayList<CampaniaSalud>(); 
		CampaniaSalud alternativa; 
		Cursor cursor = null;
		int codCampania; 
		String descCampania; 
		
		String buildSQL = "SELECT * FROM campania" 
				+ " ORDER BY ordenCampania"; 
		cursor = database.rawQuery(buildSQL, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {

				alternativa = new CampaniaSalud();  
				codCampania = cursor.getInt(1);
				descCampania = cursor.getString(2);
				
				alternativa.setCodigoCampania(codCampania);
				alternativa.setDescripcion(descCampania);
				
				lista.add(alternativa);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return lista;
	}
	
	/**
	 * Counts the pending records. COUNT(*) without grouping always yields one row, so the loop
	 * runs once and returns 0 when nothing is pending.
	 */
	public int totalRegistros(){
		Cursor cursor = null;
		int total = 0; 
		
		String buildSQL = "SELECT COUNT(*) FROM visita WHERE" 
				+ " estado = 0";
		cursor = database.rawQuery(buildSQL, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				total = Integer.parseInt(cursor.getString(0)); 
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return total;
	}
	
}
