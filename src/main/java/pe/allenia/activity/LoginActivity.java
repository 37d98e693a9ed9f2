/*
 * Handles sign-in against a local user table and, on each launch, refreshes local catalogs from a
 * remote service. onCreate wires the login button and starts taskSincronizacion. Its background
 * step fetches a remote version record. For each of four catalogs (users, condition types,
 * technical assistance, ubigeo) whose remote version is higher than the local one, it downloads
 * the list, replaces the local table and stores the new version. onPostExecute then warns when the
 * current-version value is missing or newer than the installed one, and shows the territorial unit
 * from the stored department code. Login checks credentials only against the local table, so it
 * relies on whatever the last successful sync stored.
 */
package pe.allenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.allenia.dao.SQLController;
import pe.allenia.model.TipoCondicion;
import pe.allenia.model.Usuario;
import pe.allenia.model.Version;
import pe.allenia.util.Constantes;
import pe.allenia.util.Seguridad;
import pe.allenia.util.ServiceRequest;
import pe.allenia.util.TransparentProgressDialog;
import pe.allenia.util.Util;
import pe.allenia.ws.AsistenciaTecnica;
import pe.allenia.ws.Ubigeo;

/**
 * Fields are written both from UI handlers and from the sync task's background thread: internet,
 * webdata and service_request are assigned inside doInBackground.
 */
public class LoginActivity extends Activity{	
	
	Intent intent;

	/**
	 * One controller instance is reused by every step; each use is bracketed by open() and
	 * close(), so no connection stays open between steps.
	 */
	SQLController sqlcon;
	ServiceRequest service_request;
	/**
	 * Created and shown in onPreExecute, dismissed in onPostExecute, so it covers the whole sync
	 * whether the device is online or not.
	 */
	TransparentProgressDialog pd;
	TextView unidadTerritorial;
	
	/**
	 * Preferences file "ValorLogin", where a successful login stores user, role, device id, app
	 * version, two catalog versions and department code for the next screen.
	 */
	SharedPreferences  settings; 
	
	/**
	 * webdata holds the raw body of the most recent HTTP response; claveEncriptada holds the
	 * encrypted form of the password from the last login attempt.
	 */
	String webdata, claveEncriptada="";
	/**
	 * Stays 0 until doInBackground finds the device online, then becomes 1; alertaInternet shows
	 * its warning only while it is still 0.
	 */
	int internet = 0;
	
	/**
	 * Initial values are what the versions dialog would show before consultarVersiones overwrites
	 * them from the local database.
	 */
	String versionApp="1.0",
		   versionUsuarios="0",
		   versionCondicion="0",
		   versionAplicacionVigente="0.0",
		   versionAsistenciaTecnica="0",
		   versionUbigeo="0",
		   versionCampaniaSalud="0",
		   versionLocalPago="0",
		   versionModalidadPago="0",
		   versionPuntoPago="0";
	
	/**
	 * Device id sent to the server during the user and ubigeo downloads and saved in preferences
	 * at login.
	 */
	String imei = "";
	/**
	 * Department code read from the local database at the end of the sync; it is 0 until
	 * onPostExecute sets it, and login saves whatever value it holds at that moment.
	 */
	int codigoDepartamento =0; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		final EditText usuario = (EditText) findViewById(R.id.txtusuario);
		final EditText clave = (EditText) findViewById(R.id.txtcontrasenia);
		Button boton = (Button) findViewById(R.id.btnIngresar);
		unidadTerritorial = (TextView)findViewById(R.id.tv_unidadTerritorial);
		
		TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// When the telephony service reports no device id, a fixed constant string is used
		// instead, so imei is never null.
		imei = mngr.getDeviceId() != null? mngr.getDeviceId() : "000000000000000";
		
		sqlcon = new SQLController(this);
		settings = getSharedPreferences("ValorLogin", MODE_PRIVATE);

		boton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 Version versionAyzaLocal = new Version();
					try {		 	
						
						PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						versionApp = pInfo.versionName;						
												
					    // User name and password are both upper-cased before use, so the same
					    // letters typed in either case give the same lookup; the encrypted
					    // password is compared against the local table and is not sent to the
					    // server.
					    claveEncriptada = Seguridad.fn_sEncrypting("PASSWORD", clave.getText().toString().toUpperCase());  
						sqlcon.open();
						// A positive result means the credentials matched, and that number is
						// saved below as the role; any value of 0 or less shows the error dialog
						// instead.
						int existe = sqlcon.existeUsuario(usuario.getText().toString().toUpperCase(), claveEncriptada);
						// Read in the same open session so the saved preferences carry the catalog
						// versions currently stored on the device.
						versionAyzaLocal = sqlcon.versionAyza();						
						sqlcon.close();
					
						if (existe>0)
						{	
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("usuario", usuario.getText().toString().toUpperCase());
							editor.putString("rol", String.valueOf(existe));
							editor.putString("imei", imei);
							editor.putString("versionAplicacion",versionApp);
							editor.putString("versionOperadores",String.valueOf(versionAyzaLocal.getVersionOperadores()));
							editor.putString("versionCondicion",String.valueOf(versionAyzaLocal.getVersionCondicion()));
							// If the user logs in before the sync task has finished, this stores 0
							// because onPostExecute has not yet read the code.
							editor.putString("codigoDepartamento",String.valueOf(codigoDepartamento));							
							// commit writes synchronously, so the values are on disk before
							// ReporteActivity starts and reads them.
							editor.commit(); 
							
							intent = new Intent(LoginActivity.this, ReporteActivity.class);
							startActivity(intent);
						}
						else
						   Util.alertaDialog(LoginActivity.this, "mensaje", "Usuario o Clave Incorrecta.", R.drawable.info_48x48);
						
					} catch (NoSuchAlgorithmException e) {						
						// Failures are only logged; no dialog is shown and the user stays on this
						// screen.
						e.printStackTrace(); 
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}	

				}
		});
		
		// The sync runs on every creation of this activity, in parallel with whatever the user
		// does on the login form.
		new taskSincronizacion().execute(); 
	} 
	
	 
	/**
	 * Warns only when the last sync found no connection; it does not check connectivity itself.
	 */
	public void alertaInternet(){
		if (internet==0) { Util.alertaDialog(this, "mensaje", "No se cuenta con acceso a internet", R.drawable.info_48x48);}
	}
	
	/**
	 * Reads the stored version record and shows the device id, the installed version and the
	 * stored catalog versions in one dialog, overwriting the matching fields as it goes.
	 */
	public void consultarVersiones()
	{			 
		Version versionAyzaLocal = new Version();
		try {		 	
			
				//Consultando local
				sqlcon.open();
				versionAyzaLocal = sqlcon.versionAyza();
				sqlcon.close();
			
				//Obteniendo datos del dispositivo
				versionApp = getPackageManager().getPackageInfo(getPackageName(), 0).versionName; 
				versionUsuarios = String.valueOf(versionAyzaLocal.getVersionOperadores());
				versionCondicion = String.valueOf(versionAyzaLocal.getVersionCondicion());
				// The current-version value is already a string, while the catalog versions are
				// numbers converted for display.
				versionAplicacionVigente =  versionAyzaLocal.getVersionAplicacionVigente();
				versionAsistenciaTecnica = String.valueOf(versionAyzaLocal.getVersionAsistenciaTecnica());
				versionUbigeo = String.valueOf(versionAyzaLocal.getVersionUbigeo());
				
				Util.alertaDialog(this, "Versiones : ", "\nIMEI : "+imei+"\n\nVersión App Instalada : "+versionApp+"\n\nVersión App Vigente : "+versionAplicacionVigente+"\n\nVersión Operador : "+versionUsuarios+"\n\nVersión Condición : "+versionCondicion+"\n\nVersión Asistencia Tecnica : "+versionAsistenciaTecnica+"\n\nVersión Ubigeo : "+versionUbigeo+"\n", R.drawable.info_48x48);	
				
			
		 }
		catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }	
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The version menu entry opens the versions dialog; every other item goes to the default
		// handling.
		if (item.getItemId() == R.id.menu_version) {
			consultarVersiones();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * No parameters or result are used: onPreExecute shows the progress dialog, doInBackground
	 * does all network and database work, and onPostExecute runs the version and department checks
	 * on the UI thread.
	 */
	class taskSincronizacion extends AsyncTask<String, String, String> {  
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd =new TransparentProgressDialog(LoginActivity.this, "Sincronizando Información...");
			pd.show();			
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			// When offline nothing is downloaded, internet stays 0, and onPostExecute still runs
			// on the existing local data.
			if(Util.isOnline(LoginActivity.this))
			{
				internet =1;
				service_request = new ServiceRequest("https://sync.example:8080/api/version.json",null);
				
				int codigoVersionCondicion,codigoVersionOperadores,codigoVersionUbigeo,
				codigoVersionAsistenciaTecnica;
				String codigoVersionAplicacionVigente;				
				Version versionAyzaRemoto = new Version();
				Version versionAyzaLocal = new Version();				
				
				//VERSIONES REMOTAS	
				try {			               
		               webdata=service_request.MakeGetRequest();
		          			        
		               // Every key read below is required; a missing or mistyped one throws
		               // JSONException. That skips the rest of this try, including reading the
		               // local versions.
		               JSONObject version = new JSONObject(webdata);
		  				
			 		   codigoVersionCondicion = version.getInt("versionCondicion"); 
					   codigoVersionOperadores = version.getInt("versionOperadores");
					   codigoVersionAplicacionVigente = version.getString("versionAplicacionVigente"); 
					   codigoVersionUbigeo = version.getInt("versionUbigeo");
					   codigoVersionAsistenciaTecnica = version.getInt("versionAsistenciaTecnica");
					   
					   versionAyzaRemoto.setVersionCondicion(codigoVersionCondicion);
					   versionAyzaRemoto.setVersionOperadores(codigoVersionOperadores);
					   versionAyzaRemoto.setVersionAplicacionVigente(codigoVersionAplicacionVigente);
					   versionAyzaRemoto.setVersionUbigeo(codigoVersionUbigeo);
					   versionAyzaRemoto.setVersionAsistenciaTecnica(codigoVersionAsistenciaTecnica);						
						
				     	//VERSIONES LOCALES
						sqlcon.open();
						versionAyzaLocal = sqlcon.versionAyza(); 
						// The current-version value is stored before any catalog download; it is
						// the value onPostExecute later compares with the installed version.
						sqlcon.actualizarVersionAplicacionVigente(versionAyzaRemoto.getVersionAplicacionVigente());
						sqlcon.close();
				}	
				catch (JSONException e) { e.printStackTrace(); }
				
				//USUARIOS
				 if (versionAyzaRemoto.getVersionOperadores()>versionAyzaLocal.getVersionOperadores())
			   {
					//Informacion Web  
					service_request = new ServiceRequest("https://sync.example:8080/api/usuarios.json",null);
					// The local String codigoDepartamento hides the activity field of the same
					// name, so this loop never changes the displayed department.
					String userId,userClave,userName,userRol,	codigoDepartamento,menu;
					int userCodigoRol; 
					
					List<Usuario> listaUsuario = new ArrayList<Usuario>();
					
					try {	               
			               JSONObject jsonObject = new JSONObject();
			               // The device id is sent under key "imei" here, while the ubigeo request
			               // below sends it under "codigoImei".
			               jsonObject.accumulate("imei", imei);			               
			               String jsonData = jsonObject.toString();				        
					
			               //Realiza La Llamada Al WS
			               webdata=service_request.MakePostRequest(jsonData);
			               
			               JSONObject json = new JSONObject(webdata);			               
			               JSONArray usuarios = json.getJSONArray("usuarios");
						
				            // Each element must carry all seven keys; one missing key throws, the
				            // partial list is discarded, and the local table and version stay
				            // unchanged.
				            for(int i=0;i<usuarios.length();i++){					            	
				            	Usuario usuario = new Usuario();				            	
				            	 
				            	JSONObject jsonUsuario = usuarios.getJSONObject(i);
				            	userId = jsonUsuario.getString("bnkcuserid");
				            	userClave = jsonUsuario.getString("bnkcpassot");
				            	userName = jsonUsuario.getString("bnkauserna");
				            	userRol = jsonUsuario.getString("bnkxrolede");
				            	codigoDepartamento = jsonUsuario.getString("codigoDepartamento");
				            	menu = jsonUsuario.getString("menu");
				            	userCodigoRol = jsonUsuario.getInt("bnkcroleco");
				            				            	
					        	usuario.setUserId(userId);
					        	usuario.setUserClave(userClave);
					        	usuario.setUserName(userName);
					        	usuario.setUserRol(userRol);
					        	usuario.setUserDepartamento(codigoDepartamento);
					        	usuario.setUserMenu(menu);
					        	usuario.setUserCodigoRol(userCodigoRol);
					        	
					        	listaUsuario.add(usuario);
				            }//Fin del for              
			     
				    // Rows are deleted and replaced only for a non-empty list; an empty response
				    // keeps the old rows and the old version, so the same download is attempted
				    // again on the next launch.
				    if (listaUsuario.size()>0) { 
				    	sqlcon.open();              
		            	sqlcon.eliminarUsuarios();
		            	sqlcon.grabarUsuarios(listaUsuario);
		            	sqlcon.actualizarVersionUsuario(versionAyzaRemoto.getVersionOperadores());
		    			sqlcon.close();
		            }//Fin del if
				     	
			    } catch (JSONException e) {			         
			        	e.printStackTrace();					        	
			    }//Fin Del try JSON usuario
					
			   } //Fin del if version local usuario
			    
			  
				//TIPO DE CONDICION
				if (versionAyzaRemoto.getVersionCondicion()>versionAyzaLocal.getVersionCondicion()) {
					//Informacion Web
					service_request = new ServiceRequest("https://sync.example:8080/api/tipoCondicion.json",null);
					// Condition types are fetched with a plain GET; the server receives no device
					// id for this catalog.
					TipoCondicion tipoCondicion = null;
					List<TipoCondicion> listaTipoCondicion = new ArrayList<TipoCondicion>();
					int codigoTipoCondicion,indicaCambioCondicion;
					String descripcionCondicion;			
					try {
				               webdata=service_request.MakeGetRequest();
				          			        
				              JSONObject json = new JSONObject(webdata);			              
				              JSONArray condiciones = json.getJSONArray("tipoCondicion");
				              
				              for(int i=0;i<condiciones.length();i++){					            	
					            	tipoCondicion = new TipoCondicion();				            	
				                	JSONObject condicion = condiciones.getJSONObject(i);
				    			     
				                	codigoTipoCondicion = condicion.getInt("codigoTipoCondicion");
				                	descripcionCondicion = condicion.getString("descripcionCondicion");
				                	indicaCambioCondicion = condicion.getInt("indicaCambioCondicion");
				                	
					        		tipoCondicion.setCodigoTipoCondicion(codigoTipoCondicion);
					        		tipoCondicion.setDescripcionCondicion(descripcionCondicion);
					        		tipoCondicion.setIndicaCambioCondicion(indicaCambioCondicion);
						        	
						        	listaTipoCondicion.add(tipoCondicion);
					            }//Fin For 
				              
				              // Same replace rule as for users: an empty list leaves the table and
				              // its version untouched.
				              if (listaTipoCondicion.size()>0) {  
					            	sqlcon.open();              
					            	sqlcon.eliminarTipoCondicion();
					            	sqlcon.grabarTipoCondicion(listaTipoCondicion);
					            	sqlcon.actualizarVersionCondicion(versionAyzaRemoto.getVersionCondicion());
					    			sqlcon.close();
					            }
				               
				     }//Fin Del try
				 
					catch (JSONException e) {
							e.printStackTrace();					        	
					}
				}//Fin de if version local condicion
				
				//ASISTENCIA TECNICA
				if (versionAyzaRemoto.getVersionAsistenciaTecnica()>versionAyzaLocal.getVersionAsistenciaTecnica()) {
					//Informacion Web
					service_request = new ServiceRequest("https://sync.example:8080/api/asistenciaTecnica.json",null);
					// Technical assistance entries need only a code and a description; any other
					// fields in the response are ignored.
					AsistenciaTecnica asistenciaTecnica = null;
					List<AsistenciaTecnica> listaAsistencia = new ArrayList<AsistenciaTecnica>();
					int codigoAsistenciaTecnica;
					String descTipoAsistenciaTecnica;					
					try { 
				               webdata=service_request.MakeGetRequest();
				               
				               JSONObject json = new JSONObject(webdata);
				               JSONArray asistenciaTecnicas = json.getJSONArray("asistenciaTecnica");
				               
				               for(int i=0;i<asistenciaTecnicas.length();i++){				            	
					            	asistenciaTecnica = new AsistenciaTecnica();				            	
				                	JSONObject asistencia = asistenciaTecnicas.getJSONObject(i);
				    			     
				                	codigoAsistenciaTecnica = asistencia.getInt("codigoAsistencia");
				                	descTipoAsistenciaTecnica = asistencia.getString("descripcion");
				                			                	
					        		asistenciaTecnica.setCodigoAsistencia(codigoAsistenciaTecnica);
					        		asistenciaTecnica.setDescripcion(descTipoAsistenciaTecnica);  								        		
						        	
						        	listaAsistencia.add(asistenciaTecnica);
					            }//Fin For 
				               
				               // The local version is raised only after the new rows are written,
				               // within the same open session.
				               if (listaAsistencia.size()>0) { 
					            	sqlcon.open();	              
					            	sqlcon.eliminarAsistenciaTecnica();
					            	sqlcon.grabarAsistenciaTecnica(listaAsistencia);
					            	sqlcon.actualizarVersionAsistenciaTecnica(versionAyzaRemoto.getVersionAsistenciaTecnica());
					    			sqlcon.close();
					            }
				     }//Fin del Try
								        
				     catch (JSONException e) {
				         e.printStackTrace();
					}  

				}//Fin de if version local Asistencia Tecnica 
				
				
				//UBIGEO
				if (versionAyzaRemoto.getVersionUbigeo()>versionAyzaLocal.getVersionUbigeo()) {
					//Informacion Web
					service_request = new ServiceRequest("https://sync.example:8080/api/ubigeo.json",null);
					// Ubigeo is the only catalog besides users that is requested by POST with the
					// device id.
					Ubigeo ubigeo = null;
					List<Ubigeo> listaUbigeo = new ArrayList<Ubigeo>();				
					String codigoUbigeo,nombre_departamento,nombre_provincia,nombre_distrito;
					
					try {   
			               JSONObject jsonObject = new JSONObject();
			               jsonObject.accumulate("codigoImei", imei);					       			              
			               String jsonData = jsonObject.toString();				        
					        				
			               webdata=service_request.MakePostRequest(jsonData);
			               
			               JSONObject json = new JSONObject(webdata);			               
			               JSONArray ubigeos = json.getJSONArray("ubigeos");
			               		               
			               for(int i=0;i<ubigeos.length();i++){				            	               
				            	ubigeo = new Ubigeo();				            	
			                	JSONObject relacion = ubigeos.getJSONObject(i);
			    			     
			                	codigoUbigeo = relacion.getString("codigoUbigeo");
			                	nombre_departamento = relacion.getString("nombre_departamento");
			                	nombre_provincia = relacion.getString("nombre_provincia");
			                	nombre_distrito = relacion.getString("nombre_distrito");
			                	
				        		ubigeo.setCodigoUbigeo(codigoUbigeo);
				        		ubigeo.setNombre_departamento(nombre_departamento);
				        		ubigeo.setNombre_provincia(nombre_provincia);
				        		ubigeo.setNombre_distrito(nombre_distrito);
				        		
					        	listaUbigeo.add(ubigeo);
				         }//Fin For
			               
			               // An empty ubigeo list keeps the previous rows and version, as with the
			               // other catalogs.
			               if (listaUbigeo.size()>0) {	               
				            	sqlcon.open();              
				            	sqlcon.eliminarUbigeo();
				            	sqlcon.grabarUbigeo(listaUbigeo);
				            	sqlcon.actualizarVersionUbigeo(versionAyzaRemoto.getVersionUbigeo());
				    			sqlcon.close();
			               }
			     
			     }//Fin Del try
			         
			    catch (JSONException e) {
			         e.printStackTrace();
					}  
				}//Fin de if verison local ubigeo
				
			}//Fin If
			
		// The result is always null; onPostExecute does not use it.
		return null;
		}
		
		@Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, on both the online and offline paths, before any alert below is
            // shown.
            pd.dismiss();
            
           
            Version versionAyzaLocal = new Version();			 	
			
			try { 
				 	sqlcon.open();
					// Read again because doInBackground may have just updated the stored record.
					versionAyzaLocal = sqlcon.versionAyza();										
				 	sqlcon.close();
					
					PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					versionApp = pInfo.versionName;
					versionAplicacionVigente = versionAyzaLocal.getVersionAplicacionVigente();
									
					// Versions are compared as decimal numbers: installed "1.0" against current
					// "1.1" gives 1.1 > 1.0, so the update advice is shown.
					double vInstalada= Double.parseDouble(versionApp);						
					double vVigente= Double.parseDouble(versionAplicacionVigente);	
				
					// The exact string "0.0" is checked before the numeric comparison and is
					// reported as a failed sync rather than compared.
					if(versionAplicacionVigente.equals("0.0")) {
						Util.alertaDialog(LoginActivity.this, "mensaje", "No se pudo realizar la sincronización, intentelo nuevamente o comuniquese a la Central Telefónica 555-0100.", R.drawable.info_48x48);
					}else if(vVigente>vInstalada){ 
						Util.alertaDialog(LoginActivity.this, "mensaje", "Se recomienda actualizar la aplicación.", R.drawable.info_48x48);
					}  

					sqlcon.open();     	    	 	
					// Read only after the sync, so it reflects whatever the user download just
					// stored.
					codigoDepartamento = sqlcon.codigoDepartamento();
					sqlcon.close();
					
					if(codigoDepartamento>0){
						// Stored codes are 1-based while the name table is 0-based: code 1 uses
						// index 0 and code 5 uses index 4. A code of 0 or below leaves the label
						// as the layout set it.
						int valorDepartamento = codigoDepartamento-1;
						String descripcionDepartamento = Constantes.nombreDepartamento[valorDepartamento];  
				    	unidadTerritorial.setText("U.T."+descripcionDepartamento);
				    }
					
				} catch (PackageManager.NameNotFoundException e) {
					// Only a missing package is caught here; it is logged and the department label
					// is not updated.
					e.printStackTrace();
				}
            
        }		
	}


}
