/*
 * Loads one saved visit by the code in the launching intent, fills a technical-assistance edit
 * form with it, and writes the edited record back through SQLController. onCreate reads the visit,
 * fills the assistance-type and province spinners, and shows either the district spinner or the
 * typed ubigeo field. The province listener then switches between those two inputs and reloads
 * districts. On save, actualizarAsistencia rebuilds a Visita from the widgets, derives the ubigeo
 * when needed and runs validar; only if validar passes does it update the row and return to
 * ReporteActivity. The connection is opened and closed around each short batch of database calls.
 */
package pe.allenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import pe.allenia.util.Util;

/**
 * Several values are kept in fields so the province listener and the save path can share them: the
 * visit code, the saved district name, the saved ubigeo and the one-time restore flag.
 */
public class ModificarAsistenciaTecnicaActivity extends Activity{
	SharedPreferences settings;
	SQLController sqlcon;
	private Intent intent;
	private Spinner asistencia,distrito,spProvincia;
	private EditText ubigeo,departamento,centroPoblado,dni,apepat,apemat,nombre,entidad,cargo,observacion;
	private TextView lvUbigeo,lvDistrito;
	
	/**
	 * Parsed from the intent extra in onCreate and copied into the Visita that
	 * actualizarAsistencia sends to the update.
	 */
	int codigoVisita = 0;
	/**
	 * Set to 1 in onCreate and cleared by the first province selection event. This makes the saved
	 * district or ubigeo come back once, and later picks start from a blank field or the spinner's
	 * default item.
	 */
	int seleccionDistrito = 0;
	/**
	 * Saved district name, used by that one-time reselection of the district spinner.
	 */
	String nombreDistrito = "";
	/**
	 * Saved ubigeo of the visit, put back into the typed field when the first province event lands
	 * on the placeholder item.
	 */
	String codigoUbigeo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modificar_asistencia_tecnica);
		
		sqlcon = new SQLController(this);
		
		Visita visita = new Visita();
		
		lvDistrito = (TextView)findViewById(R.id.lblDistrito);
		lvUbigeo = (TextView)findViewById(R.id.lblUbigeo);
		
		ubigeo = (EditText)findViewById(R.id.txtubigeo);
		departamento = (EditText)findViewById(R.id.txtDepartamento);
		
		centroPoblado = (EditText)findViewById(R.id.txtCentroPoblado);
		asistencia = (Spinner)findViewById(R.id.spTipoAsistencia);
		spProvincia = (Spinner)findViewById(R.id.spProvincia);
		distrito = (Spinner)findViewById(R.id.spDistrito);
		dni = (EditText)findViewById(R.id.txtdni);
		apepat = (EditText)findViewById(R.id.txtApellidoPaterno);
		apemat = (EditText)findViewById(R.id.txtApellidoMaterno);
		nombre = (EditText)findViewById(R.id.txtnombres);
		entidad = (EditText)findViewById(R.id.txtEntidad);
		cargo = (EditText)findViewById(R.id.txtcargo);
		observacion = (EditText)findViewById(R.id.txtobservacion);
		
		intent = getIntent();
		// Integer.parseInt throws NumberFormatException if the extra is absent or not a decimal
		// number, so the caller must pass the code as a numeric string.
		codigoVisita = Integer.parseInt(intent.getStringExtra("codigoVisita"));
		
		sqlcon.open();
		// Every form field below is copied from the visit loaded here, before any spinner is
		// built.
		visita = sqlcon.buscarVisita(codigoVisita);
		sqlcon.close();
		
		
		departamento.setText(visita.getNombreDepartamento());
		dni.setText(visita.getDni());
		apepat.setText(visita.getApellidoPaterno());
		apemat.setText(visita.getApellidoMaterno());
		nombre.setText(visita.getNombres());
		entidad.setText(visita.getEntidad());
		cargo.setText(visita.getCargo());
		observacion.setText(visita.getObservacion());
		centroPoblado.setText(visita.getCentroPoblado());
		
		codigoUbigeo = visita.getUbigeo();
		
		/**CARGAMOS ASISTENCIA TECNICA Y PROVINCIAS**/
		List<String> listaAsistenciaTecnica = new ArrayList<String>();
		List<String> listaProvincia = new ArrayList<String>();
		
		sqlcon.open();
		listaAsistenciaTecnica = sqlcon.listaAsistenciaTecnica();
		listaProvincia = sqlcon.listaProvincia();
		sqlcon.close();

        	// Both spinners are filled from lookup lists. Selecting by name only makes sense once
        	// the adapters are set, so the setSelection calls come after setAdapter.
        	ArrayAdapter<String> dataAdapterAsistenciaTecnica = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaAsistenciaTecnica);
        	dataAdapterAsistenciaTecnica.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	ArrayAdapter<String> dataAdapterProvincia = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaProvincia);
        	dataAdapterProvincia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	asistencia.setAdapter(dataAdapterAsistenciaTecnica);
        	spProvincia.setAdapter(dataAdapterProvincia);
        	// The stored province and assistance names are matched back to list positions through
        	// Util.obtenerPosicion.
        	spProvincia.setSelection(Util.obtenerPosicion(spProvincia, visita.getNombreProvincia()));	
        	asistencia.setSelection(Util.obtenerPosicion(asistencia, visita.getAsistencia()));
        	
        	// An empty or missing district name means the visit was saved with a typed ubigeo
        	// instead of a province/district pair. Only the matching input is shown.
        	if(!TextUtils.isEmpty(visita.getNombreDistrito())){
        		List<String> listaDistrito = new ArrayList<String>();
        		lvUbigeo.setVisibility(View.INVISIBLE);
        		ubigeo.setVisibility(View.INVISIBLE);
        		lvDistrito.setVisibility(View.VISIBLE);
        		distrito.setVisibility(View.VISIBLE);
        		
        		sqlcon.open();
        		// Districts are loaded for the visit's saved province, so the list matches the
        		// district that is about to be reselected.
        		listaDistrito = sqlcon.listaDistrito(visita.getNombreProvincia());
        		sqlcon.close();
        		
        		ArrayAdapter<String> dataAdapterDistrito = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaDistrito);
            	dataAdapterDistrito.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            	distrito.setAdapter(dataAdapterDistrito);
            	seleccionDistrito = 1; 
            	nombreDistrito = visita.getNombreDistrito();
            	distrito.setSelection(Util.obtenerPosicion(distrito, nombreDistrito));
        	}else{
        		seleccionDistrito = 1;
        		codigoUbigeo = visita.getUbigeo();
        		lvUbigeo.setVisibility(View.VISIBLE);
        		ubigeo.setVisibility(View.VISIBLE);
        		lvDistrito.setVisibility(View.INVISIBLE);
        		distrito.setVisibility(View.INVISIBLE);
        		ubigeo.setText(visita.getUbigeo());
        	}
        	
        	
        	 // Selecting a province swaps the location input. The placeholder item shows the typed
        	 // ubigeo field; any real province shows a freshly loaded district spinner. Android
        	 // also delivers a selection event for the initial selection, and seleccionDistrito
        	 // uses that first event to restore the saved values.
        	 spProvincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

     			@Override
     			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
     			
     				List<String> listaDistrito = new ArrayList<String>();
     				
     				// The comparison is against the exact placeholder text; any other item is
     				// treated as a real province.
     				if(((String) spProvincia.getSelectedItem()).equals("...:::SELECCIONAR:::...")){
     					lvUbigeo.setVisibility(View.VISIBLE);
     					ubigeo.setVisibility(View.VISIBLE);
     					lvDistrito.setVisibility(View.INVISIBLE);
     					distrito.setVisibility(View.INVISIBLE);
     					// The field is cleared first so that later switches back to the
     					// placeholder start empty; only the first event refills it with the saved
     					// code.
     					ubigeo.setText("");
     					if(seleccionDistrito == 1){
     						ubigeo.setText(codigoUbigeo);
     						seleccionDistrito = 0;
     					}		
     				}else{
     					lvUbigeo.setVisibility(View.INVISIBLE);
     					ubigeo.setVisibility(View.INVISIBLE);
     					ubigeo.setText("");
     					lvDistrito.setVisibility(View.VISIBLE);
     					distrito.setVisibility(View.VISIBLE);
     					sqlcon.open();
         				// A new district list is queried for the chosen province on every event.
         				// Replacing the adapter resets the district spinner to its default item.
         				listaDistrito = sqlcon.listaDistrito((String) spProvincia.getSelectedItem());
         				sqlcon.close();
         				
         				ArrayAdapter<String> dataAdapterDistrito = new ArrayAdapter<String>(ModificarAsistenciaTecnicaActivity.this, android.R.layout.simple_spinner_item, listaDistrito);
     					dataAdapterDistrito.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     					distrito.setAdapter(dataAdapterDistrito);
     					// Only on the first event is the saved district reselected. For example,
     					// after the user picks another province, the district spinner stays on the
     					// new list's default item.
     					if(seleccionDistrito == 1){
     						distrito.setSelection(Util.obtenerPosicion(distrito, nombreDistrito));
     						seleccionDistrito = 0;
     					}						
     				}
     				
     			}

     			@Override
     			public void onNothingSelected(AdapterView<?> parentView) {}
     		});
        	
	}
	
	/**
	 * Builds a Visita from the current widget values and saves it if validar accepts it, then
	 * opens ReporteActivity and finishes. The assistance type's numeric code is looked up from its
	 * displayed name before the record is assembled.
	 */
	public void actualizarAsistencia(){
    	Visita visita = new Visita();
    	int codigoAsistencia = 0;
    	
    	sqlcon.open();
    	codigoAsistencia = sqlcon.codigoAsistencia((String) asistencia.getSelectedItem());
    	sqlcon.close();

    	visita.setCodigoVisita(codigoVisita);
    	visita.setNombreDepartamento(departamento.getText() != null ? departamento.getText().toString() : "");
    	visita.setNombreProvincia((String) spProvincia.getSelectedItem());
    	// The district is read even while its spinner is hidden; validar only checks it when a
    	// real province is chosen.
    	visita.setNombreDistrito((String) distrito.getSelectedItem());
    	visita.setAsistencia((String) asistencia.getSelectedItem());
    	visita.setCodigoAsistencia(codigoAsistencia);
    	// While the ubigeo field is shown this holds the typed code; after a province pick it
    	// holds an empty string.
    	visita.setUbigeo(ubigeo.getText() != null ? ubigeo.getText().toString() : "");
    	
    	// The code is derived from province, department and district names only when the ubigeo
    	// field is empty and a province is chosen; choosing a province clears that field.
    	if(visita.getUbigeo().equals("") && !visita.getNombreProvincia().equals("...:::SELECCIONAR:::...")){
    		String codigoUbigeo = "";
    		sqlcon.open();
    		// Arguments are passed in the order province, department, district, and the result
    		// replaces the empty ubigeo before validation.
    		codigoUbigeo = sqlcon.codigoUbigeo(visita.getNombreProvincia(), visita.getNombreDepartamento(), visita.getNombreDistrito());
    		sqlcon.close();
    		visita.setUbigeo(codigoUbigeo);
    	}
    	
    	// Free-text fields are upper-cased before saving, while the DNI is stored exactly as
    	// typed.
    	visita.setCentroPoblado(centroPoblado.getText() != null ? centroPoblado.getText().toString().toUpperCase() : "");
    	visita.setDni(dni.getText() != null ? dni.getText().toString() : "");
    	visita.setApellidoPaterno(apepat.getText() != null ? apepat.getText().toString().toUpperCase() : "");
    	visita.setApellidoMaterno(apemat.getText() != null ? apemat.getText().toString().toUpperCase() : "");
    	visita.setNombres(nombre.getText() != null ? nombre.getText().toString().toUpperCase() : "");
    	visita.setEntidad(entidad.getText() != null ? entidad.getText().toString().toUpperCase() : "");
    	visita.setCargo(cargo.getText() != null ? cargo.getText().toString().toUpperCase() : "");
    	visita.setObservacion(observacion.getText() != null ? observacion.getText().toString().toUpperCase() : "");
    	
		// validar shows its own alert when it fails, so nothing more happens here in that case and
		// the form stays as it was.
		boolean validacionCorrecta = validar(visita);
		if(validacionCorrecta){
			// If the update throws, the connection is closed and the exception text is shown in an
			// alert; the activity is not finished, so the user can try again.
			try {
				sqlcon.open();
				sqlcon.actualizarAsistencia(visita);
				sqlcon.close();
				intent = new Intent(this, ReporteActivity.class);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				sqlcon.close();
				Util.alertaDialog(this, "mensaje", "\n"+ e.toString() +"\n", R.drawable.info_48x48);
			}
		}
		
    }
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing one alert and,
	 * for text fields, moving focus there. The first block depends on the location mode. With the
	 * placeholder province, the ubigeo must be exactly 6 characters long; otherwise a real
	 * district must be chosen. The remaining checks are centro poblado, assistance, entidad, DNI,
	 * the two surnames, nombres, cargo and observación.
	 */
	public boolean validar(Visita visita){
		boolean correcto = false;
    	
    	if(visita.getNombreProvincia().equals("...:::SELECCIONAR:::...")){
    		if(visita.getUbigeo().equals("") || visita.getUbigeo().length() == 0 || visita.getUbigeo() == null){
        		Util.alertaDialog(this, "mensaje", "\nIngrese Ubigeo.\n", R.drawable.info_48x48);
        		ubigeo.requestFocus();
        	}else if(visita.getUbigeo().length() != 6){
        		Util.alertaDialog(this, "mensaje", "\nEl Ubigeo debe de ser de 6 digitos.\n", R.drawable.info_48x48);
        		ubigeo.requestFocus();
        	}else{
        		correcto =  true;
        	}	
    	}else{
    		if(visita.getNombreDistrito().equals("...:::SELECCIONAR:::...")){
    			Util.alertaDialog(this, "mensaje", "\nSeleccionar Distrito.\n", R.drawable.info_48x48);
    		}else{
    			correcto = true;
    		}	
    	}
    	
    	// Each later block runs only if correcto is still true. It resets correcto and sets it
    	// back only when its own field passes, so the method returns true only if every step
    	// passed.
    	if(correcto == true){
			correcto = false;
			if(visita.getCentroPoblado().equals("") || visita.getCentroPoblado().length() == 0 || visita.getCentroPoblado() == null){
				Util.alertaDialog(this, "mensaje", "\nIngrese Centro Poblado.\n", R.drawable.info_48x48);
				centroPoblado.requestFocus();
			}else{
				correcto = true;
			}			
	    }
		
		if(correcto == true){
			correcto = false;
			// The assistance spinner has no focus request; a placeholder choice only shows the
			// alert.
			if(visita.getAsistencia().equals("...:::SELECCIONAR:::...")){
				Util.alertaDialog(this, "mensaje", "\nSeleccionar Asistencia.\n", R.drawable.info_48x48);
			}else{
				correcto = true;
			}			
	    }
		
		if(correcto == true){
			correcto = false;
			if(visita.getEntidad().equals("") || visita.getEntidad().length() == 0 || visita.getEntidad() == null){
				Util.alertaDialog(this, "mensaje", "\nIngrese Entidad.\n", R.drawable.info_48x48);
				entidad.requestFocus();
			}else{
				correcto = true;
			}			
	    }
		
		if(correcto == true){
			correcto = false;
			if(visita.getDni().equals("") || visita.getDni().length() == 0 || visita.getDni() == null){
				Util.alertaDialog(this, "mensaje", "\nIngrese DNI.\n", R.drawable.info_48x48);
				dni.requestFocus();
			}else if(visita.getDni().length() != 8){
				Util.alertaDialog(this, "mensaje", "\nEl DNI debe de ser de 8 digitos.\n", R.drawable.info_48x48);
				dni.requestFocus();
			}else{
				correcto = true;
			}			
	    }
		
		if(correcto == true){
			correcto = false;
			if(visita.getApellidoPaterno().equals("") || visita.getApellidoPaterno().length() == 0 || visita.getApellidoPaterno() == null){
				Util.alertaDialog(this, "mensaje", "\nIngrese Apellido Paterno.\n", R.drawable.info_48x48);
				apepat.requestFocus();
			}else{
				correcto = true;
			}			
	    }
		
		if(correcto == true){
			correcto = false;
			if(visita.getApellidoMaterno().equals("") || visita.getApellidoMaterno().length() == 0 || visita.getApellidoMaterno() == null){
				Util.alertaDialog(this, "mensaje", "\nIngrese Apellido Materno.\n", R.drawable.info_48x48);
				apemat.requestFocus();
			}else{
				correcto = true;
			}			
	    }
		
		if(correcto == true){
			correcto = false;
			if(visita.getNombres().equals("") || visita.getNombres().length() == 0 || visita.getNombres() == null){
				Util.alertaDialog(this, "mensaje", "\nIngrese Nombres.\n", R.drawable.info_48x48);
				nombre.requestFocus();
			}else{
				correcto = true;
			}			
	    }
		
		if(correcto == true){
			correcto = false;
			if(visita.getCargo().equals("") || visita.getCargo().length() == 0 || visita.getCargo() == null){
				Util.alertaDialog(this, "mensaje", "\nIngrese Cargo.\n", R.drawable.info_48x48);
				cargo.requestFocus();
			}else{
				correcto = true;
			}			
	    }
		
		if(correcto == true){
			correcto = false;
			if(visita.getObservacion().equals("") || visita.getObservacion().length() == 0 || visita.getObservacion() == null){
				Util.alertaDialog(this, "mensaje", "\nIngrese Observación.\n", R.drawable.info_48x48);
				observacion.requestFocus();
			}else{
				correcto = true;
			}			
	    }
		
		return correcto;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modificar_asistencia_tecnica, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The save item runs the full update path. The return item asks for confirmation before
		// leaving without saving.
		if (id == R.id.menu_guardar) {
			actualizarAsistencia();
			return true;
		}else if (id == R.id.menu_retornar) {
			
			// Both dialog buttons are attached before show. "Si" starts ReporteActivity and
			// finishes this form, so leaving always goes forward to the report rather than back in
			// the stack.
			final AlertDialog alertDialog = Util.alertaDialogo(this, "mensaje", "\nDesea salir del registro de asistencia técnica?\n", R.drawable.info_48x48);
			
			alertDialog.setButton2("Si" , new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					intent = new Intent(ModificarAsistenciaTecnicaActivity.this,ReporteActivity.class);
					startActivity(intent);
					finish();
					
				}
			});
			
			// "No" only dismisses the dialog, and the form keeps its unsaved edits.
			alertDialog.setButton("No" , new DialogInterface.OnClickListener() {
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
        // The back key shows the same exit confirmation as the return item and consumes the event,
        // so the default back handling does not run; other keys go to the superclass.
        switch (keyCode) {
        	case KeyEvent.KEYCODE_BACK:
            	final AlertDialog alertDialog = Util.alertaDialogo(this, "mensaje", "\nDesea salir del registro de asistencia técnica?\n", R.drawable.info_48x48);

    			alertDialog.setButton2("Si" , new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					Intent intent = new Intent(ModificarAsistenciaTecnicaActivity.this,ReporteActivity.class);
    					startActivity(intent);
    					finish();
    				}
    			});

    			alertDialog.setButton("No" , new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					alertDialog.dismiss();
    				}
    			});

    			alertDialog.show();
    			return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
