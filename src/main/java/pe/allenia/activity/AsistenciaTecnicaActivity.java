/*
 * Shows a form for recording a technical-assistance visit and saves it to the local database
 * through SQLController. The assistance-type and province spinners are filled from the database
 * when the screen is created. Picking the placeholder province switches the form to a typed
 * ubigeo; picking a real province switches it to a district spinner loaded for that province. A
 * GPS listener started from the options menu fills shared coordinate fields, and saving is gated
 * on them. Saving builds a Visita from the form, session preferences and coordinates, validates
 * it, stores it and opens ReporteActivity.
 */
package pe.allenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pe.allenia.dao.SQLController;
import pe.allenia.model.Visita;
import pe.allenia.util.Constantes;
import pe.allenia.util.Util;

public class AsistenciaTecnicaActivity extends Activity{

	private Intent intent;
	private MenuItem menuItem;
	
	private EditText ubigeo;
	private EditText centroPoblado;
	private EditText departamento;
	private EditText dni, apepat, apemat, nombre, entidad, cargo, observacion;
	private LocationManager locationManager;	
	private LocationListener locListener;
	private Spinner asistencia,provincia,distrito;
	
	private TextView lvDistrito,lvUbigeo;
	
	SQLController sqlcon;
	SharedPreferences settings;
	
	String userId,imei,versionAplicacion,versionOperadores,versionCondicion,codigoDepartamento;

	/**
	 * Coordinates are kept as text. The exact string "0.0" in latitudeField means no fix has
	 * arrived yet, and both the GPS menu item and the save menu item test for it.
	 */
	private String latitudeField;
	private String longitudeField;
	private String altitudeField;
	/**
	 * Holds the formatted time of the latest GPS fix and stays empty until the first
	 * onLocationChanged call.
	 */
	private String fechaField = "";
	
	private Menu menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asistencia_tecnica);
		lvDistrito = (TextView) findViewById(R.id.lblDistrito);
		lvUbigeo = (TextView) findViewById(R.id.lblUbigeo);
		ubigeo = (EditText) findViewById(R.id.txtubigeo);
		departamento = (EditText) findViewById(R.id.txtDepartamento);
		centroPoblado = (EditText) findViewById(R.id.txtCentroPoblado);
		
		asistencia = (Spinner) findViewById(R.id.spTipoAsistencia);
		provincia = (Spinner) findViewById(R.id.spProvincia);
		distrito = (Spinner) findViewById(R.id.spDistrito);
		
		dni = (EditText) findViewById(R.id.txtdni);
		apepat = (EditText) findViewById(R.id.txtApellidoPaterno);
		apemat = (EditText) findViewById(R.id.txtApellidoMaterno);
		nombre = (EditText) findViewById(R.id.txtnombres);
		entidad = (EditText) findViewById(R.id.txtEntidad);
		cargo = (EditText) findViewById(R.id.txtcargo);
		observacion = (EditText) findViewById(R.id.txtobservacion);
		
		latitudeField = "0.0";
		longitudeField = "0.0";
		altitudeField = "0.0";
		
		sqlcon = new SQLController(this);
		
		// These session values are read from the ValorLogin preferences, and each read yields null
		// when its key is absent.
		settings = getSharedPreferences("ValorLogin", MODE_PRIVATE);
		userId = settings.getString("usuario",null);
		imei = settings.getString("imei",null);
		versionAplicacion = settings.getString("versionAplicacion",null);
		versionOperadores = settings.getString("versionOperadores",null);
		versionCondicion = settings.getString("versionCondicion",null);
		codigoDepartamento = settings.getString("codigoDepartamento",null);
		
		List<String> resultadoProvincia = new ArrayList<String>(); 
		List<String> resultadoDistrito = new ArrayList<String>(); 
		
		// codigoDepartamento is a 1-based number stored as text, so "1" picks element 0 of
		// Constantes.nombreDepartamento. A value below 1 or above the array length throws
		// ArrayIndexOutOfBoundsException.
		departamento.setText(Constantes.nombreDepartamento[Integer.parseInt(codigoDepartamento)-1]);

		// The connection is opened only for the two list queries and closed before the adapters
		// are built. Every later query in this class follows the same open, query, close pattern.
		sqlcon.open();		
		List<String> listaAsistenciaTecnica = sqlcon.listaAsistenciaTecnica();
		List<String> listaProvincia = sqlcon.listaProvincia();
		sqlcon.close();
		
		ArrayAdapter<String> dataAdapterAsistenciaTecnica = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item,listaAsistenciaTecnica);
		dataAdapterAsistenciaTecnica.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> dataAdapterProvincia = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item,listaProvincia);
		dataAdapterProvincia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		asistencia.setAdapter(dataAdapterAsistenciaTecnica);
        provincia.setAdapter(dataAdapterProvincia);
        
        // The placeholder province switches the form to typing a ubigeo by hand and clears that
        // field. A real province hides and clears that field and fills the district spinner with that
        // province's districts.
        provincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				List<String> listaDistrito = new ArrayList<String>();
				// Typing a ubigeo by hand is only reachable if listaProvincia returns this exact
				// placeholder text as one of its entries.
				if(((String)provincia.getSelectedItem()).equals("...:::SELECCIONAR:::...")){
					lvUbigeo.setVisibility(View.VISIBLE);
					ubigeo.setVisibility(View.VISIBLE);
					lvDistrito.setVisibility(View.INVISIBLE);
					distrito.setVisibility(View.INVISIBLE);
					ubigeo.setText("");
				}else{
					lvUbigeo.setVisibility(View.INVISIBLE);
					ubigeo.setVisibility(View.INVISIBLE);
					// Clearing the hidden field matters because grabarAsistencia treats any typed
					// ubigeo as final, so leftover text would override the district lookup.
					ubigeo.setText("");
					lvDistrito.setVisibility(View.VISIBLE);
					distrito.setVisibility(View.VISIBLE);
					sqlcon.open();
					listaDistrito = sqlcon.listaDistrito((String)provincia.getSelectedItem());
					sqlcon.close();
					
					ArrayAdapter<String> dataAdapterDistrito = new ArrayAdapter<String>(AsistenciaTecnicaActivity.this,
				            android.R.layout.simple_spinner_item,listaDistrito);
					dataAdapterDistrito.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// A new adapter is built on each province change, replacing the previous
					// province's districts in the spinner.
					distrito.setAdapter(dataAdapterDistrito);
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // This only warns when the GPS provider is off. Location updates are requested later, from
        // onCreateOptionsMenu, once the menu item whose icon they change exists.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
        		Util.alertaGpsDesactivado(AsistenciaTecnicaActivity.this);
        }

	}
	
	
	/**
	 * Called from the save menu item only after a GPS fix has replaced the "0.0" sentinel. It
	 * builds a Visita from the spinners, text fields, session values and current coordinates, then
	 * runs validar. On success it stores the record and replaces this screen with ReporteActivity.
	 * On failure validar has already shown its message and nothing is stored.
	 */
	public void grabarAsistencia(){
		Visita regAsistencia = new Visita();
		sqlcon.open();
		// The code is looked up by the displayed label of the selected assistance type, before any
		// validation runs.
		int codigoAsistencia = sqlcon.codigoAsistencia((String)asistencia.getSelectedItem()); 
		sqlcon.close();
		regAsistencia.setNombreDepartamento(Constantes.nombreDepartamento[Integer.parseInt(codigoDepartamento)-1]);
		regAsistencia.setNombreProvincia((String)provincia.getSelectedItem());
		regAsistencia.setNombreDistrito((String)distrito.getSelectedItem());
		regAsistencia.setAsistencia((String)asistencia.getSelectedItem());
		regAsistencia.setCodigoAsistencia(codigoAsistencia);
		
	    // A typed ubigeo takes precedence. The database lookup by province, department and
	    // district runs only when the field is empty and a province is chosen, so that with no
	    // province validar still asks for the ubigeo.
	    regAsistencia.setUbigeo((ubigeo.getText()!= null )?ubigeo.getText().toString():"");
	    
		if(regAsistencia.getUbigeo().equals("") && !regAsistencia.getNombreProvincia().equals("...:::SELECCIONAR:::...")){
    		sqlcon.open();
			// The lookup takes its arguments in the order province, department, district.
			String codigoUbigeo = sqlcon.codigoUbigeo(regAsistencia.getNombreProvincia(), regAsistencia.getNombreDepartamento(), regAsistencia.getNombreDistrito());
    		sqlcon.close();
			regAsistencia.setUbigeo(codigoUbigeo);
    	}
	    
	    // Free-text fields are uppercased before storing. DNI and ubigeo are kept exactly as
	    // typed, so the length checks in validar count the characters entered.
	    regAsistencia.setCentroPoblado((centroPoblado.getText()!= null )?centroPoblado.getText().toString().toUpperCase():"");
		regAsistencia.setDni((dni.getText()!= null )?dni.getText().toString():"");
		regAsistencia.setApellidoPaterno((apepat.getText()!= null )?apepat.getText().toString().toUpperCase():"");
		regAsistencia.setApellidoMaterno((apemat.getText()!= null )?apemat.getText().toString().toUpperCase():"");
		regAsistencia.setNombres((nombre.getText()!= null )?nombre.getText().toString().toUpperCase():"");
		regAsistencia.setEntidad((entidad.getText()!= null )?entidad.getText().toString().toUpperCase():"");
		regAsistencia.setCargo((cargo.getText()!= null )?cargo.getText().toString().toUpperCase():"");
		regAsistencia.setObservacion((observacion.getText()!= null )?observacion.getText().toString().toUpperCase():"");
		regAsistencia.setImei(imei);
		regAsistencia.setVersionAplicacion(versionAplicacion);
		// Both version preferences must hold integer text, or parseInt throws
		// NumberFormatException.
		regAsistencia.setVersionOperadores(Integer.parseInt(versionOperadores));
		regAsistencia.setVersionCondicion(Integer.parseInt(versionCondicion));
		regAsistencia.setUserId(userId);
		// The coordinates and fix time are copied at save time, so the latest fix received before
		// the tap is the one recorded.
		regAsistencia.setLatitude(latitudeField);
		regAsistencia.setLongitud(longitudeField);
		regAsistencia.setFechaGps(fechaField);
		regAsistencia.setTipoRegistro(1);
		boolean validacionCorrecta = validar(regAsistencia);
		if(validacionCorrecta){
			try{
					// The connection is closed on both the success and the exception path. On an
					// exception its text is shown and the form stays open with the entered data.
					sqlcon.open();
					sqlcon.grabarAsistencia(regAsistencia);
					sqlcon.close();
					intent = new Intent(AsistenciaTecnicaActivity.this,ReporteActivity.class);
    				startActivity(intent);
    				// finish() removes this form from the back stack, so leaving the report does
    				// not show the saved form again.
    				finish();
			}catch(Exception e){
				 sqlcon.close();
				 Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\n"+ e.toString() +"\n", R.drawable.info_48x48);
			}
		}

	}
	
	/**
	 * Checks the record in a fixed order and stops at the first problem, showing one alert and,
	 * for text fields, moving focus to that field. It returns true only when every check passes.
	 * For example, with a province and a district chosen, a centro poblado filled and a
	 * 7-character DNI, it stops at the DNI-length alert and returns false.
	 */
	public boolean validar(Visita regAsistencia){
		boolean sw = false;
		// With the placeholder province, the ubigeo must be typed and be exactly 6 characters
		// long. With a real province, a district must be chosen instead, and the ubigeo returned
		// by the lookup is not checked here.
		if(regAsistencia.getNombreProvincia().equals("...:::SELECCIONAR:::...")){
			if(regAsistencia.getUbigeo().equals("") || regAsistencia.getUbigeo().length() == 0 || regAsistencia.getUbigeo() == null){
		    	Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nIngrese Ubigeo.\n", R.drawable.info_48x48);
		    	ubigeo.requestFocus();
		    }else{
		    	if(regAsistencia.getUbigeo().length() != 6){
		    		Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nEl Ubigeo debe de ser de 6 digitos.\n", R.drawable.info_48x48);
			    	ubigeo.requestFocus();
		    	}else{
		    		sw=true;
		    	}
		    }
		}else if(regAsistencia.getNombreDistrito().equals("...:::SELECCIONAR:::...")){
			Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nSeleccionar Distrito.\n", R.drawable.info_48x48);
		}else{
			sw=true;
		}	
		
		// sw carries each stage's result into the next stage. Resetting it to false first means a
		// stage passes only by reaching its own else branch.
		if (sw){
			sw=false;
			if(regAsistencia.getCentroPoblado().equals("") || regAsistencia.getCentroPoblado().length() == 0 || regAsistencia.getCentroPoblado() == null){
				Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nIngrese Centro Poblado.\n", R.drawable.info_48x48);
					centroPoblado.requestFocus();
			}else{
				sw=true;
			}
		
		}
		
		if (sw){
			sw=false;
			// The placeholder label here is the one from the assistance spinner, so an unchosen
			// type is caught even though its code was already looked up.
			if(regAsistencia.getAsistencia().equals("...:::SELECCIONAR:::...")){
				Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nSeleccionar Asistencia.\n", R.drawable.info_48x48);
			}else if(regAsistencia.getEntidad().equals("") || regAsistencia.getEntidad().length() == 0 || regAsistencia.getEntidad() == null){
			    	Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nIngrese Entidad.\n", R.drawable.info_48x48);
			    	entidad.requestFocus();
			}else if(regAsistencia.getDni().equals("") || regAsistencia.getDni().length() == 0 || regAsistencia.getDni() == null){
					Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nIngrese DNI.\n", R.drawable.info_48x48);
					dni.requestFocus();
			}else if(regAsistencia.getDni().length() != 8){
					Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nEl DNI debe de ser de 8 digitos.\n", R.drawable.info_48x48);
					dni.requestFocus();
		    }else if(regAsistencia.getApellidoPaterno().equals("") || regAsistencia.getApellidoPaterno().length() == 0 || regAsistencia.getApellidoPaterno() == null){
					Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nIngrese Apellido Paterno.\n", R.drawable.info_48x48);
					apepat.requestFocus();
			}else if(regAsistencia.getApellidoMaterno().equals("") || regAsistencia.getApellidoMaterno().length() == 0 || regAsistencia.getApellidoMaterno() == null){
					Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nIngrese Apellido Materno.\n", R.drawable.info_48x48);
					apemat.requestFocus();
			}else if(regAsistencia.getNombres().equals("") || regAsistencia.getNombres().length() == 0 || regAsistencia.getNombres() == null){
					Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nIngrese Nombres.\n", R.drawable.info_48x48);
					nombre.requestFocus();		    
			}else if(regAsistencia.getCargo().equals("") || regAsistencia.getCargo().length() == 0 || regAsistencia.getCargo()  == null){
					Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nIngrese Cargo.\n", R.drawable.info_48x48);
					cargo.requestFocus();
			}else if(regAsistencia.getObservacion().equals("") || regAsistencia.getObservacion().length() == 0 || regAsistencia.getObservacion()  == null){
				Util.alertaDialog(AsistenciaTecnicaActivity.this, "mensaje", "\nIngrese Observación.\n", R.drawable.info_48x48);
				observacion.requestFocus();
			}else{
				sw=true;
			}
		}
		return sw;
	}
	

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.asistencia_tecnica, menu);
        // The menu and its GPS item are kept so the location listener can change the item's icon.
        // obtenerCoordenadas must run after menuItem is assigned, because it calls setIcon on it.
        this.menu = menu;
        menuItem = menu.findItem(R.id.menu_gps);
	    obtenerCoordenadas();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_gps:
        	// While the coordinates still hold the sentinel, the GPS item restarts the request
        	// instead of showing them. Restarting also checks again whether GPS has been turned
        	// on.
        	if(!latitudeField.equals("0.0")){
        		Util.alertaDialog(AsistenciaTecnicaActivity.this, "Localización GPS", "\nLatitude : "+latitudeField +"\n\nLongitude : "+ longitudeField+"\n", R.drawable.gps_activo_48x48);
        	}else{
 			   obtenerCoordenadas();
        	}
                return true;
            case R.id.menu_guardar:
            	// Saving is blocked until a first fix replaces the sentinel.
            	if(!latitudeField.equals("0.0")){
            		grabarAsistencia();
            	}else{
            		Util.alertaDialog(AsistenciaTecnicaActivity.this, "Localización GPS", "\nEspere un momento, obteniendo coordenadas GPS\n", R.drawable.gps_inactivo_48x48);
            	}
                return true;
            case R.id.menu_retornar:
            	// The "Si" button opens ReporteActivity and finishes this form, discarding any
            	// unsaved input. "No" only dismisses the dialog.
            	final AlertDialog alertDialog = Util.alertaDialogo(AsistenciaTecnicaActivity.this, "mensaje", "\nDesea salir del registro de asistencia técnica?\n", R.drawable.info_48x48);
				alertDialog.setButton2("Si", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						intent = new Intent(AsistenciaTecnicaActivity.this,ReporteActivity.class);
        				startActivity(intent);
        				finish();      
					}
				});
            	alertDialog.setButton("No", new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which) {
            			alertDialog.dismiss();
            		}
            	});
            	alertDialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode){
    	// Back is intercepted with the same confirmation as the return menu item. Returning true
    	// consumes the key, so the default back action does not close the screen.
    	case KeyEvent.KEYCODE_BACK:
    		final AlertDialog alertDialog = Util.alertaDialogo(AsistenciaTecnicaActivity.this, "mensaje", "\nDesea salir del registro de asistencia técnica?\n", R.drawable.info_48x48);
			alertDialog.setButton2("Si", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(AsistenciaTecnicaActivity.this,ReporteActivity.class);
	    			startActivity(intent);
	    			finish();      
				}
			});
        	alertDialog.setButton("No", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			alertDialog.dismiss();
        		}
        	});
        	alertDialog.show();
        	return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// GPS updates stop with the screen.
    	if(locListener != null){
    		locationManager.removeUpdates(locListener);
    	}
    }
    
    /**
     * Without GPS, the coordinates are reset to the "0.0" sentinel, which blocks saving again.
     * With GPS, each call replaces the previous listener with a new one.
     */
    private void obtenerCoordenadas(){
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
        	// Removing the old listener first keeps a single active listener, so repeated taps on
        	// the GPS item do not stack update subscriptions.
        	if(locListener != null){
        		locationManager.removeUpdates(locListener);
        	}
        	locListener = new LocationListener() {
    	        public void onLocationChanged(Location location) {
    	            // Each fix overwrites the previous one, and the icon switches to the active
    	            // radar to show that saving is now allowed.
    	            latitudeField = String.valueOf(location.getLatitude());
	        	    longitudeField = String.valueOf(location.getLongitude());
	        	    altitudeField = String.valueOf(location.getAltitude());
    	            fechaField = Util.fechaHoraGPS(location.getTime());
    	            menuItem.setIcon(R.drawable.radar_activo_48x48);
    	        }
    	        public void onProviderDisabled(String provider){   
    	        }
    	        public void onProviderEnabled(String provider){	        	
    	        }
    	        public void onStatusChanged(String provider, int status, Bundle extras){
    	        }
    	    };
	        // Updates are requested with a 1000 ms minimum interval and a 1 metre minimum distance
	        // between fixes.
	        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000, 1, locListener);
	        // If a fix already arrived through an earlier listener, the coordinates are kept and
	        // the active icon stays.
	        if(latitudeField.equals("0.0")){
	        	menuItem.setIcon(R.drawable.radar_inactivo_48x48);
	        }
        	
        }else{
    		latitudeField = "0.0";
    		longitudeField = "0.0";
    		altitudeField = "0.0";
    		menuItem.setIcon(R.drawable.radar_inactivo_48x48);
        }
    }

}
