/*
 * Shows a form whose entered values, together with login data read from the "ValorLogin"
 * preferences and the latest GPS fix, are saved as a Visita record through SQLController. A
 * LocationListener writes each fix into string fields, and "0.0" in latitudeField marks that no
 * fix has arrived yet. The menu handlers read that sentinel to decide whether saving is allowed or
 * coordinates are requested again. Location requests begin only in onCreateOptionsMenu, because
 * the listener and obtenerCoordenadas change the icon of the GPS menu item stored there. After a
 * successful save, and after confirming exit, the screen opens ReporteActivity and finishes.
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
import android.widget.EditText;
import android.widget.RadioButton;

import pe.allenia.dao.SQLController;
import pe.allenia.model.Visita;
import pe.allenia.util.Util;

public class BitacoraActivity extends Activity {
	
	/**
	 * Coordinates are kept as text, and the menu handlers compare latitudeField with the exact
	 * string "0.0" to tell whether a fix exists.
	 */
	private String latitudeField; 
	private String longitudeField;
	private String altitudeField;
	private String fechaField = "";
	/**
	 * Set in onCreateOptionsMenu; obtenerCoordenadas and the location listener change its icon, so
	 * neither may run before the menu is created.
	 */
	private MenuItem menuItem;
	private Menu menu;
	private LocationManager locationManager;
	private LocationListener locListener;
		
	private EditText grifo;
	private EditText kilometraje;
	private EditText placa;
	private EditText monto;
	private EditText observacion;
	private Intent intent;
	RadioButton recorridoInicio,recorridoFin;
	
	SQLController sqlcon;
	String userId,imei,versionAplicacion,versionOperadores,versionCondicion;
	SharedPreferences settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bitacora);
		
		latitudeField = "0.0";
		longitudeField = "0.0";
		altitudeField = "0.0";
		
		sqlcon = new SQLController(this);
		kilometraje = (EditText) findViewById(R.id.txtKilometraje);
		placa = (EditText) findViewById(R.id.txtPlaca);
		monto = (EditText) findViewById(R.id.txtMonto);
		grifo = (EditText) findViewById(R.id.txtGrifo);
		observacion =  (EditText) findViewById(R.id.txtobservacion);
		recorridoInicio=(RadioButton)findViewById(R.id.rdRecorridoInicio);
		recorridoFin=(RadioButton)findViewById(R.id.rdRecorridoFin);
		
		// Keys that are missing come back as null.
		settings = getSharedPreferences("ValorLogin", Context.MODE_PRIVATE);
		userId = settings.getString("usuario", null);
		imei=settings.getString("imei", null);
		versionAplicacion=settings.getString("versionAplicacion", null);
		versionOperadores=settings.getString("versionOperadores", null);
		versionCondicion=settings.getString("versionCondicion", null);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// Only warns here; location updates are requested later, from onCreateOptionsMenu.
		if( !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ){
			Util.alertaGpsDesactivado(BitacoraActivity.this);
		}
	}
	
			
	public void grabarBitacora(){
		
		// If neither radio button is checked the value stays 0, the same as start; if both were
		// checked, the later test would win and give 1.
		int valorRecorrido=0 ;
		
		Visita visita = new Visita();	
		
		
		if (recorridoInicio.isChecked()  == true) {
			valorRecorrido=0;
		}
		if (recorridoFin.isChecked()  == true) {
			valorRecorrido=1;
		}
		// Plate, grifo and observacion are stored in upper case, and null text becomes an empty
		// string.
		visita.setPlaca(placa.getText()!=null?placa.getText().toString().toUpperCase():"");
		// Kilometraje must be integer text. Empty or non-numeric input is refused with a message
		// before validar runs.
		try{
			visita.setKilometraje(Integer.parseInt(kilometraje.getText().toString()));
		}catch(NumberFormatException e){
			Util.alertaDialog(BitacoraActivity.this, "mensaje", "\nIngrese Kilometraje.\n", R.drawable.info_48x48);
			kilometraje.requestFocus();
			return;
		}
		visita.setMonto(monto.getText().toString());
		visita.setGrifo(grifo.getText()!=null?grifo.getText().toString().toUpperCase():"");
		visita.setObservacion(observacion.getText()!=null?observacion.getText().toString().toUpperCase():"");
		visita.setImei(imei);
		visita.setVersionAplicacion(versionAplicacion);
		visita.setVersionOperadores(Integer.parseInt(versionOperadores));
		visita.setVersionCondicion(Integer.parseInt(versionCondicion));
		visita.setUserId(userId);
		visita.setLatitude(latitudeField);
		visita.setLongitud(longitudeField);
		visita.setFechaGps(fechaField);
		// Type 2 is fixed for every record saved from this screen.
		visita.setTipoRegistro(2);
		visita.setRecorrido(valorRecorrido);
		
		// Nothing is stored unless validar passes; validar shows its own message and moves focus.
		boolean validacionCorrecta = validar(visita);
		if (validacionCorrecta) {
			try{
				
				// The catch closes the controller too, then shows the exception text while the
				// screen stays open, so the user can correct the input and save again.
				sqlcon.open();
				sqlcon.grabarBitacora(visita);
				sqlcon.close();				
				
				// Finishing after the jump keeps the back key from returning to an already saved
				// form.
				intent = new Intent(this,ReporteActivity.class);
				startActivity(intent);
				finish();
			}catch(Exception e){
				sqlcon.close();
				Util.alertaDialog(BitacoraActivity.this, "mensaje", "\n" + e.toString()+ "\n", R.drawable.info_48x48);
			}
		}
		
	}
	
	/**
	 * Returns true only for a plate of exactly 7 characters: "ABC1234" passes, "AB123" gets the
	 * length message, and an empty plate gets the enter-plate message.
	 */
	public boolean validar(Visita pVisita){
		boolean resultado = false;
		
		if(pVisita.getPlaca().equals("") ||
				pVisita.getPlaca().length() == 0 ||
				pVisita.getPlaca() == null){
			Util.alertaDialog(BitacoraActivity.this, "mensaje", "\nIngrese Placa.\n", R.drawable.info_48x48);
			placa.requestFocus();
		}else 
			if(pVisita.getPlaca().length() != 7 ){
			Util.alertaDialog(BitacoraActivity.this, "mensaje", "\nEl Placa debe de ser de 7 digitos.\n", R.drawable.info_48x48);
			placa.requestFocus();
		} else {
			resultado = true;
		}
		
		return resultado;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bitacora, menu);
		// The item must be stored before obtenerCoordenadas runs, since that call sets its icon.
		this.menu = menu;
		menuItem = menu.findItem(R.id.menu_gps);
		obtenerCoordenadas();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if(id == R.id.menu_gps){
			// With a fix, the GPS item shows the coordinates; without one, it starts the location
			// request again.
			if (latitudeField.equals("0.0") == false) {
				Util.alertaDialog(BitacoraActivity.this,"Localización GPS","\nLatitude : " + latitudeField + "\n\nLongitude : " + longitudeField + "\n", R.drawable.gps_activo_48x48);
			}else{
				obtenerCoordenadas();
			}
			return true;
		}
		
		if(id == R.id.menu_guardar){
			// Saving waits for the first fix to replace "0.0", so a saved record always carries
			// the coordinates and GPS time of a real fix.
			if (latitudeField.equals("0.0") == false) {
				grabarBitacora();
			}else{
				Util.alertaDialog(BitacoraActivity.this,"Localización GPS","\nEspere un momento, obteniendo coordenadas GPS\n", R.drawable.gps_inactivo_48x48);
			}
			return true;
		}
		
		if(id == R.id.menu_retornar){
			// Asks before leaving: "Si" opens ReporteActivity and finishes, while "No" only closes
			// the dialog. The back key repeats the same flow.
			final android.app.AlertDialog alertDialog = Util.alertaDialogo(BitacoraActivity.this, "mensaje", "\nDesea salir del registro de bitácora?\n", R.drawable.info_48x48);
			alertDialog.setButton2("Si", new DialogInterface.OnClickListener() {						
				@Override
				public void onClick(DialogInterface dialog, int which) {	
					intent = new Intent(BitacoraActivity.this, ReporteActivity.class);
					startActivity(intent);
					finish();					
				}
			});
			alertDialog.setButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the back key, so the default finish does not run and the screen
		// can only be left through the dialog.
		case KeyEvent.KEYCODE_BACK: // back button
			final android.app.AlertDialog alertDialog = Util.alertaDialogo(BitacoraActivity.this, "mensaje", "\nDesea salir del registro de bitácora?\n", R.drawable.info_48x48);
			alertDialog.setButton2("Si", new DialogInterface.OnClickListener() {						
				@Override
				public void onClick(DialogInterface dialog, int which) {	
					Intent intent = new Intent(BitacoraActivity.this, ReporteActivity.class);
					startActivity(intent);
					finish();					
				}
			});
			alertDialog.setButton("No", new DialogInterface.OnClickListener() {
				@Override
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
		
	private void obtenerCoordenadas() {
		
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			// Each call replaces the previous listener.
			if(locListener != null){
				locationManager.removeUpdates(locListener);
			}
			locListener = new LocationListener() {
			    // Each fix overwrites the coordinates and the GPS time, and switches the menu icon
			    // to active.
			    public void onLocationChanged(Location location) {
			    	latitudeField = String.valueOf(location.getLatitude()); 
					longitudeField = String.valueOf(location.getLongitude());
					altitudeField = String.valueOf(location.getAltitude());
					fechaField = Util.fechaHoraGPS(location.getTime());
					menuItem.setIcon(R.drawable.radar_activo_48x48);
			    }
		    	public void onProviderDisabled(String provider) { }
			    public void onProviderEnabled(String provider) { } 
			    public void onStatusChanged(String provider, int status, Bundle extras) { }
			  };   
			  // Asks for updates at most every 1000 ms and only after at least 1 m of movement.
			  locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000, 1, locListener);
			  
			  // A fix from an earlier request is kept when the request restarts, so the icon turns
			  // inactive only while no fix has arrived at all.
			  if (latitudeField.equals("0.0")) {
				  menuItem.setIcon(R.drawable.radar_inactivo_48x48);
			  }	  
		}else{
			// With GPS off, the last fix is dropped, which blocks saving again until a new fix
			// arrives.
			latitudeField = "0.0"; 
			longitudeField = "0.0";
			altitudeField = "0.0";
			menuItem.setIcon(R.drawable.radar_inactivo_48x48);
		}
	}
	
}
