/*
 * Loads one visit by the code in the launching intent into an edit form for its logbook fields:
 * kilometraje, placa, monto, grifo, observación and a start/end recorrido choice. It then writes
 * the edits back through SQLController. onCreate fills the fields and checks one of the two radio
 * buttons from the stored recorrido value. actualizarBitacora reads the fields back, parses
 * kilometraje and runs validar, and on success updates the row and opens ReporteActivity. The back
 * key and the return menu item both ask for confirmation before leaving.
 */
package pe.allenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioButton;

import pe.allenia.dao.SQLController;
import pe.allenia.model.Visita;
import pe.allenia.util.Util;

public class ModificarBitacoraActivity extends Activity{
	SharedPreferences settings;
	SQLController sqlcon;
	private Intent intent;
	private EditText kilometraje,placa,monto,grifo,observacion;
	RadioButton recorridoInicio,recorridoFin;
	/**
	 * Parsed from the intent extra in onCreate; a missing or non-numeric extra makes parseInt
	 * throw there.
	 */
	int codigoVisita = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modificar_bitacora);
		
		sqlcon = new SQLController(this);
		
		Visita visita = new Visita();
		
		kilometraje = (EditText)findViewById(R.id.txtKilometraje);
		placa = (EditText)findViewById(R.id.txtPlaca);
		monto = (EditText)findViewById(R.id.txtMonto);
		grifo = (EditText)findViewById(R.id.txtGrifo);
		observacion = (EditText)findViewById(R.id.txtobservacion);
		recorridoInicio = (RadioButton)findViewById(R.id.rdRecorridoInicio);
		recorridoFin = (RadioButton)findViewById(R.id.rdRecorridoFin);
		
		intent = getIntent();
		codigoVisita = Integer.parseInt(intent.getStringExtra("codigoVisita"));
		
		sqlcon.open();
		visita = sqlcon.buscarVisita(codigoVisita);
		sqlcon.close();
		
		// kilometraje is numeric on Visita, so it is turned into text here, while monto is already
		// text and is set directly.
		kilometraje.setText(String.valueOf(visita.getKilometraje()));
		placa.setText(visita.getPlaca());
		monto.setText(visita.getMonto());
		grifo.setText(visita.getGrifo());
		observacion.setText(visita.getObservacion());
		
		// A value of 0 checks the start button and 1 checks the end button; any other value leaves
		// both buttons as the layout set them.
		if(visita.getRecorrido() == 0){
			recorridoInicio.setChecked(true);
			recorridoFin.setChecked(false);
		}else if(visita.getRecorrido() == 1){
			recorridoInicio.setChecked(false);
			recorridoFin.setChecked(true);
		}
        	
	}
	
	/**
	 * Collects the form into a new Visita that carries only the logbook fields and the visit code,
	 * then saves it if validar passes.
	 */
	public void actualizarBitacora(){
    	Visita visita = new Visita();
    	int valorRecorrido = 0;

    	// If neither button is checked the value stays 0; the end button wins if both are checked.
    	if(recorridoInicio.isChecked()){valorRecorrido=0;}
    	if(recorridoFin.isChecked()){valorRecorrido=1;}

    	visita.setCodigoVisita(codigoVisita);
    	visita.setPlaca(placa.getText() != null ? placa.getText().toString().toUpperCase() : "");
    	// Mileage is parsed before validar runs; an empty or non-numeric field is refused with an
    	// alert.
    	try {
    		visita.setKilometraje(Integer.parseInt(kilometraje.getText().toString()));
    	} catch (NumberFormatException e) {
    		Util.alertaDialog(this, "mensaje", "\nIngrese Kilometraje.\n", R.drawable.info_48x48);
    		kilometraje.requestFocus();
    		return;
    	}
    	// monto is saved as typed, with no upper-casing and no check.
    	visita.setMonto(monto.getText().toString());
    	visita.setGrifo(grifo.getText() != null ? grifo.getText().toString().toUpperCase() : "");
    	visita.setObservacion(observacion.getText() != null ? observacion.getText().toString().toUpperCase() : "");
    	visita.setRecorrido(valorRecorrido);
    	
		// validar looks only at placa; the other fields are saved as read.
		boolean validacionCorrecta = validar(visita);
		if(validacionCorrecta){
			// If the update throws, the connection is closed and the exception text is shown, and
			// the form stays open for another try.
			try {
				sqlcon.open();
				sqlcon.actualizarBitacora(visita);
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
	 * Accepts only a placa of exactly 7 characters after upper-casing. For example, a 6-character
	 * plate shows the length alert, focuses the field and returns false.
	 */
	public boolean validar(Visita visita){
		boolean correcto = false;
    	
    	if(visita.getPlaca().equals("") || visita.getPlaca().length() == 0 || visita.getPlaca() == null){
    		Util.alertaDialog(this, "mensaje", "\nIngrese Placa.\n", R.drawable.info_48x48);
    		placa.requestFocus();
    	}else{
    		if(visita.getPlaca().length() != 7){
    			Util.alertaDialog(this, "mensaje", "\nEl Placa debe de ser de 7 digitos.\n", R.drawable.info_48x48);
        		placa.requestFocus();
    		}else{
    			correcto =  true;
    		}
    	}
    	
		return correcto;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modificar_bitacora, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The save item runs actualizarBitacora. The return item asks for confirmation and then
		// opens ReporteActivity.
		if (id == R.id.menu_guardar) {
			actualizarBitacora();
			return true;
		}else if (id == R.id.menu_retornar) {
			
			final AlertDialog alertDialog = Util.alertaDialogo(this, "mensaje", "\nDesea salir del registro de bitácora?\n", R.drawable.info_48x48);
			
			alertDialog.setButton2("Si" , new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					intent = new Intent(ModificarBitacoraActivity.this,ReporteActivity.class);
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
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and replaced by the exit confirmation; other keys fall through
        // to the superclass.
        switch (keyCode) {
        	case KeyEvent.KEYCODE_BACK:
            	final AlertDialog alertDialog = Util.alertaDialogo(this, "mensaje", "\nDesea salir del registro de bitácora?\n", R.drawable.info_48x48);

    			alertDialog.setButton2("Si" , new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					Intent intent = new Intent(ModificarBitacoraActivity.this,ReporteActivity.class);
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
