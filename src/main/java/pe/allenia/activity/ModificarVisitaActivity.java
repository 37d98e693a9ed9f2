/*
 * Loads one stored visit by the code passed in the launching intent, fills the edit form with it,
 * lets the user replace, view or drop up to four photos, and writes the edited visit back.
 * onCreate reads the record, the condition lists and the login preferences through SQLController,
 * opening and closing it around each group of queries. grabarVisita builds a new Visita from the
 * widgets plus the values kept since onCreate, runs validar, and only on success updates the row,
 * exports the images and returns to ReporteActivity. The four thePic bitmaps hold the photo state:
 * onCreate decodes them, onActivityResult replaces one, eliminarFotoN clears one and grabarVisita
 * re-encodes the rest.
 */
package pe.allenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pe.allenia.dao.SQLController;
import pe.allenia.model.Visita;
import pe.allenia.util.Util;

public class ModificarVisitaActivity extends Activity {
	EditText                  observacion, dni, apepat,apemat, nombre, distrito, centroPoblado;
	Spinner                   tipoCondicion;
	CheckBox                  chkEnHogar, chkEsUsuario;
	/**
	 * Current photo per slot; null means the slot is empty, and grabarVisita then stores a
	 * zero-length array for it.
	 */
	Bitmap                    thePic1, thePic2, thePic3, thePic4;
	SQLController             sqlcon;
	int codigoVisita;
	SharedPreferences 		  settings;
	/**
	 * All but fechaRegistro are copied from the ValorLogin preferences in onCreate; fechaRegistro
	 * keeps the stored GPS date so saving an edit writes the same date back.
	 */
	String userId, imei, versionAplicacion,fechaRegistro, versionOperadores, versionCondicion;
	private RadioGroup 		  rdgGrupo;
	RadioButton 	          rdOcurrencias, rdVisitas;
	RadioButton 	          discapacidadSi, discapacidadNo, discapacidadNoSeSabe;
	RadioButton 	          saberesSi, saberesNo, saberesNoSeSabe;
	private LocationManager   locationManager;
	private String            latitudeField;
	private String 	          longitudeField;
	private String            fechaField = "";
	private Intent            intent;
	/**
	 * Target file handed to the camera in CapturarCamara and read back in onActivityResult, so it
	 * must still hold the same value when the result arrives.
	 */
	private Uri               picUri;
	private static int 		  TAKE_PICTURE = 1;
	/**
	 * CapturarCamara sets at most one of these to 1 to tell onActivityResult which slot receives
	 * the next picture.
	 */
	int 					  foto1 = 0,foto2 = 0,foto3 = 0,foto4 = 0;
	private Menu              menu;
	private MenuItem          menuItem;
	ImageButton 			  botonM1, botonM2, botonM3, botonM4;
	ImageButton 			  botonE1, botonE2, botonE3, botonE4; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modificar_visita);
		
		Visita visita= new Visita();
		
		tipoCondicion          = (Spinner)findViewById(R.id.spCondicion);
		rdgGrupo               = (RadioGroup)findViewById(R.id.rdCondicionBeneficiario);
		
		chkEnHogar             = (CheckBox)findViewById(R.id.chkEnHogar);
		chkEsUsuario           = (CheckBox)findViewById(R.id.chkEsUsuario);
	
		dni                    = (EditText)findViewById(R.id.txtdni);
		apepat                 = (EditText)findViewById(R.id.txtApellidoPaterno);
		apemat                = (EditText)findViewById(R.id.txtApellidoMaterno);
		nombre                 = (EditText)findViewById(R.id.txtnombres);
		distrito               = (EditText)findViewById(R.id.txtdistrito);
		centroPoblado          = (EditText)findViewById(R.id.txtcentroPoblado);
		observacion            = (EditText)findViewById(R.id.txtobservacion);
		discapacidadSi		   = (RadioButton)findViewById(R.id.rdDiscapacidadSi);
		discapacidadNo		   = (RadioButton)findViewById(R.id.rdDiscapacidadNo);
		discapacidadNoSeSabe   = (RadioButton)findViewById(R.id.rdDiscapacidadNoSeSabe);
		saberesSi			   = (RadioButton)findViewById(R.id.rdSaberesSi);
		saberesNo			   = (RadioButton)findViewById(R.id.rdSaberesNo);
		saberesNoSeSabe		   = (RadioButton)findViewById(R.id.rdSaberesNoSeSabe);
		rdOcurrencias		   = (RadioButton)findViewById(R.id.rdCondicionBeneficiarioOcurrencias);
		rdVisitas			   = (RadioButton)findViewById(R.id.rdCondicionBeneficiarioVisitas);
		botonM1                = (ImageButton)findViewById(R.id.imgbtnmostrar);
		botonM2                = (ImageButton)findViewById(R.id.imgbtnmostrar2);
		botonM3                = (ImageButton)findViewById(R.id.imgbtnmostrar3);
		botonM4                = (ImageButton)findViewById(R.id.imgbtnmostrar4);
		botonE1                = (ImageButton)findViewById(R.id.imgbtnelimina1);
		botonE2                = (ImageButton)findViewById(R.id.imgbtnelimina2);
		botonE3                = (ImageButton)findViewById(R.id.imgbtnelimina3);
		botonE4                = (ImageButton)findViewById(R.id.imgbtnelimina4);
		TextView codigo=(TextView)findViewById(R.id.tvCodigoVisita);
		intent    = getIntent();
		// The launching intent must carry codigoVisita as numeric text; a missing or non-numeric
		// extra makes parseInt throw and the screen never opens.
		codigoVisita = Integer.parseInt(intent.getStringExtra("codigoVisita"));
		
		// grabarVisita later parses versionOperadores and versionCondicion as integers, so these
		// keys must hold numeric text by the time the user saves.
		settings = getSharedPreferences("ValorLogin", MODE_PRIVATE);
    	userId = settings.getString("usuario", null);
    	imei = settings.getString("imei", null);
    	versionAplicacion=settings.getString("versionAplicacion", null);
    	versionOperadores=settings.getString("versionOperadores", null);
    	versionCondicion=settings.getString("versionCondicion", null);
		
		codigo.setText(String.valueOf(codigoVisita));
		sqlcon = new SQLController(this);
		// The connection is opened only for the single lookup and closed right after; later
		// queries reopen it the same way.
		this.sqlcon.open();
		visita=this.sqlcon.buscarVisita(codigoVisita);
		this.sqlcon.close();
		fechaRegistro=visita.getFechaGps();

		// An indicadorAspirante of 1 means the names are typed by hand, so the name fields are
		// enabled and filled and the checkbox is cleared; any other value clears and disables them
		// and checks the box. grabarVisita maps the checkbox back the opposite way.
		if (visita.getIndicadorAspirante()==1){
			dni.setText(visita.getDni());
			apepat.setEnabled(true);
			apemat.setEnabled(true);
			nombre.setEnabled(true);
			apepat.setText(visita.getApellidoPaterno());
			apemat.setText(visita.getApellidoMaterno());
			nombre.setText(visita.getNombres());
			chkEsUsuario.setChecked(false);
		}else{
			dni.setText(visita.getDni());
			apepat.setEnabled(false);
			apemat.setEnabled(false);
			nombre.setEnabled(false);
			apepat.setText("");
			apemat.setText("");
			nombre.setText("");
			chkEsUsuario.setChecked(true);
		}
		distrito.setText(visita.getDistrito());
		centroPoblado.setText(visita.getCentroPoblado());
		observacion.setText(visita.getObservacion());
		
		// A stored photo equal to a zero-length array counts as absent: its show and delete
		// buttons are hidden and its bitmap stays null, which keeps it empty on save.
		byte[] fotoVacia = new byte[0];
		boolean valorFoto1 = Arrays.equals(fotoVacia, visita.getFotoUno());
		boolean valorFoto2 = Arrays.equals(fotoVacia, visita.getFotoDos());
		boolean valorFoto3 = Arrays.equals(fotoVacia, visita.getFotoTres());
		boolean valorFoto4 = Arrays.equals(fotoVacia, visita.getFotoCuatro());
		
		if (valorFoto1){
			botonM1.setVisibility(Button.INVISIBLE);
			botonE1.setVisibility(Button.INVISIBLE);
		}
		else{
			botonM1.setVisibility(Button.VISIBLE);
			botonE1.setVisibility(Button.VISIBLE);
			byte[] ifoto1=visita.getFotoUno();
			thePic1 = BitmapFactory.decodeStream(new ByteArrayInputStream(ifoto1));
		}
		
		if (valorFoto2){
			botonM2.setVisibility(Button.INVISIBLE);
			botonE2.setVisibility(Button.INVISIBLE);
		}
		else{
			botonM2.setVisibility(Button.VISIBLE);
			botonE2.setVisibility(Button.VISIBLE);
			byte[] ifoto2=visita.getFotoDos();
			thePic2 = BitmapFactory.decodeStream(new ByteArrayInputStream(ifoto2));
		}
		
		if (valorFoto3){
			botonM3.setVisibility(Button.INVISIBLE);
			botonE3.setVisibility(Button.INVISIBLE);
		}
		else{
			botonM3.setVisibility(Button.VISIBLE);
			botonE3.setVisibility(Button.VISIBLE);
			byte[] ifoto3=visita.getFotoTres();
			thePic3 = BitmapFactory.decodeStream(new ByteArrayInputStream(ifoto3));
		}
		
		if (valorFoto4){
			botonM4.setVisibility(Button.INVISIBLE);
			botonE4.setVisibility(Button.INVISIBLE);
		}
		else{
			botonM4.setVisibility(Button.VISIBLE);
			botonE4.setVisibility(Button.VISIBLE);
			byte[] ifoto4=visita.getFotoCuatro();
			thePic4 = BitmapFactory.decodeStream(new ByteArrayInputStream(ifoto4));
		}

		// The list fetched with argument 1 backs the Ocurrencias choice and the one fetched with 0
		// backs Visitas; both adapters are built once here and later swapped by the radio
		// listener.
		List<String> listaTipoCondicionOcurrencia=new ArrayList<String>();
		List<String> listaTipoCondicionVisita=new ArrayList<String>();
		this.sqlcon.open();
		listaTipoCondicionOcurrencia=this.sqlcon.listaTipoCondicion(1);
		listaTipoCondicionVisita=this.sqlcon.listaTipoCondicion(0);
		this.sqlcon.close();
		ArrayAdapter<String> dataAdapterOcurrencia = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listaTipoCondicionOcurrencia);
	    dataAdapterOcurrencia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    ArrayAdapter<String> dataAdapterVisita = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listaTipoCondicionVisita);
	    dataAdapterVisita.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    // A stored tipoCondicion of 0 selects Ocurrencias and its list; any other value selects
	    // Visitas.
	    if (visita.getTipoCondicion()==0){
		    rdOcurrencias.setChecked(true);
		    rdVisitas.setChecked(false);
		    tipoCondicion.setAdapter(dataAdapterOcurrencia);
	    }
	    else{
	    	rdOcurrencias.setChecked(false);
		    rdVisitas.setChecked(true);
		    tipoCondicion.setAdapter(dataAdapterVisita);
	    }
	    // Runs after setAdapter so the spinner passed in already holds the list that matches the
	    // stored condition type.
	    tipoCondicion.setSelection(Util.obtenerPosicion(tipoCondicion, visita.getDescripcionCondicion()));
	    if (visita.getEnHogar()==1){
	    	chkEnHogar.setChecked(true);
	    }
	    else{
	    	chkEnHogar.setChecked(false);
	    }

	    // Only the codes 16, 32 and 64 check a radio; any other stored value leaves all three
	    // unchecked, and grabarVisita then falls back to 16.
	    if (visita.getDiscapacidad()==16){
	    	discapacidadSi.setChecked(true);
	    	discapacidadNo.setChecked(false);
	    	discapacidadNoSeSabe.setChecked(false);
	    }
	    else if (visita.getDiscapacidad()==32){
	    	discapacidadSi.setChecked(false);
	    	discapacidadNo.setChecked(true);
	    	discapacidadNoSeSabe.setChecked(false);
	    }
	    else if (visita.getDiscapacidad()==64){
	    	discapacidadSi.setChecked(false);
	    	discapacidadNo.setChecked(false);
	    	discapacidadNoSeSabe.setChecked(true);
	    }

	    
	    // Same scheme for saberes with the codes 2, 4 and 8; with none checked grabarVisita falls
	    // back to 2.
	    if (visita.getSaberes()==2){
	    	saberesSi.setChecked(true);
	    	saberesNo.setChecked(false);
	    	saberesNoSeSabe.setChecked(false);
	    }
	    else if (visita.getSaberes()==4){
	    	saberesSi.setChecked(false);
	    	saberesNo.setChecked(true);
	    	saberesNoSeSabe.setChecked(false);
	    }
	    else if (visita.getSaberes()==8){
	    	saberesSi.setChecked(false);
	    	saberesNo.setChecked(false);
	    	saberesNoSeSabe.setChecked(true);
	    }
	    
	    // Switching the condition type swaps the spinner's adapter, so the spinner only offers
	    // conditions of the chosen type.
	    rdgGrupo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	        	if(checkedId==R.id.rdCondicionBeneficiarioOcurrencias){
	        		tipoCondicion.setAdapter(dataAdapterOcurrencia);
	        	}
	        	else if(checkedId==R.id.rdCondicionBeneficiarioVisitas){
	        		tipoCondicion.setAdapter(dataAdapterVisita);
	        	}
	        }
	    });
	    
	    // Both branches clear the three name fields, so unchecking the box starts the names empty
	    // rather than restoring the stored ones.
	    chkEsUsuario.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{		
				if (chkEsUsuario.isChecked()==true){
					apepat.setEnabled(false);
					apemat.setEnabled(false);
					nombre.setEnabled(false);
					apepat.setText("");
					apemat.setText("");
					nombre.setText("");
				}
				else{
					apepat.setEnabled(true);
					apemat.setEnabled(true);
					nombre.setEnabled(true);
					apepat.setText("");
					apemat.setText("");
					nombre.setText("");
				}	
			}
		});
	    
	}
	/**
	 * Collects the form into a new Visita, fills in the fields the form does not show from values
	 * kept since onCreate, and saves only when validar accepts it; on a failed check the user
	 * stays on the screen with the alert shown.
	 */
	public void grabarVisita(){	
		// Defaults used when no radio in a group is checked.
		int   valorDiscapacidad=16;
		int   valorSaberes=2;
		int   valorTipoCondicion=0;
		ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
		ByteArrayOutputStream baos4 = new ByteArrayOutputStream();
		byte[] photo1;
        byte[] photo2;
        byte[] photo3;
        byte[] photo4;
		Visita visita= new Visita();
		if (discapacidadSi.isChecked()==true){
			valorDiscapacidad=16;
		}
		else if (discapacidadNo.isChecked()==true){
			valorDiscapacidad=32;
		}
		else if (discapacidadNoSeSabe.isChecked()==true){
			valorDiscapacidad=64;
		}
		if (saberesSi.isChecked()==true){
			valorSaberes=2;
		}
		else if (saberesNo.isChecked()==true){
			valorSaberes=4;
		}
		else if (saberesNoSeSabe.isChecked()==true){
			valorSaberes=8;
		}
		if (chkEnHogar.isChecked()){
			visita.setEnHogar(1);
		}
		else{
			visita.setEnHogar(0);
		}
		// Inverse of the mapping in onCreate: a checked box stores 0, an unchecked one stores 1.
		if (chkEsUsuario.isChecked()){
			visita.setIndicadorAspirante(0);
		}
		else{
			visita.setIndicadorAspirante(1);
		}

		// With neither radio checked the value stays 0; if both were checked, Visitas would win
		// because it is tested last.
		if (rdOcurrencias.isChecked()){
			valorTipoCondicion=0;
		}
		if (rdVisitas.isChecked()){
			valorTipoCondicion=1;
		}
		
		sqlcon.open();  		
  		// The condition code is looked up by the selected item's text, so the spinner text must
  		// match what SQLController stores.
  		int codigoTipoCondicion=sqlcon.codigoTipoCondicion((String) tipoCondicion.getSelectedItem());
  		sqlcon.close();
		
		// Becomes 1 if any of the four slots holds a bitmap, and stays 0 only when all four are
		// empty.
		int conFoto=0;
		if( thePic1 != null){
			// Each kept photo is re-encoded as JPEG at quality 70 on every save, including photos
			// loaded unchanged from the database.
			thePic1.compress(Bitmap.CompressFormat.JPEG, 70, baos1);
	        photo1=baos1.toByteArray();
	        visita.setFotoUno(photo1);
			conFoto=1;
		}else{
			photo1=new byte[0];
			visita.setFotoUno(photo1);
		}
		if( thePic2 != null){
			thePic2.compress(Bitmap.CompressFormat.JPEG, 70, baos2);
	        photo2=baos2.toByteArray();
	        visita.setFotoDos(photo2);
			conFoto=1;
		}else{
			photo2=new byte[0];
			visita.setFotoDos(photo2);
		}
		if( thePic3 != null){
			thePic3.compress(Bitmap.CompressFormat.JPEG, 70, baos3);
	        photo3=baos3.toByteArray();
	        visita.setFotoTres(photo3);
			conFoto=1;
		}else{
			photo3=new byte[0];
			visita.setFotoTres(photo3);
		}
		if( thePic4 != null){
			thePic4.compress(Bitmap.CompressFormat.JPEG, 70, baos4);
	        photo4=baos4.toByteArray();
	        visita.setFotoCuatro(photo4);
			conFoto=1;
		}else{
			photo4=new byte[0];
			visita.setFotoCuatro(photo4);
		}
		
		// DNI is stored as typed while the other text fields are upper-cased, so the stored names
		// and places do not depend on how they were typed.
		visita.setDni(dni.getText()!= null?dni.getText().toString():"");
		visita.setApellidoPaterno(apepat.getText()!= null?apepat.getText().toString().toUpperCase():"");
		visita.setApellidoMaterno(apemat.getText()!= null?apemat.getText().toString().toUpperCase():"");
		visita.setNombres(nombre.getText()!= null?nombre.getText().toString().toUpperCase():"");
		visita.setDistrito(distrito.getText()!= null?distrito.getText().toString().toUpperCase():"");
		visita.setCentroPoblado(centroPoblado.getText()!= null?centroPoblado.getText().toString().toUpperCase():"");
		visita.setObservacion(observacion.getText()!= null?observacion.getText().toString().toUpperCase():"");
		visita.setDiscapacidad(valorDiscapacidad);
		visita.setSaberes(valorSaberes);
		// The total adds the two codes and the photo flag; for example disability No (32), saberes
		// No se sabe (8) and one photo (1) give 32 + 8 + 1 = 41.
		visita.setSumaTotal(valorDiscapacidad+valorSaberes+conFoto);
		visita.setConFoto(conFoto);
		visita.setDescripcionCondicion((String) tipoCondicion.getSelectedItem());
		visita.setTipoCondicion(valorTipoCondicion);
		visita.setCodigoCondicion(codigoTipoCondicion);
		visita.setDireccion("");
		visita.setImei(imei);
		visita.setVersionAplicacion(versionAplicacion);
		visita.setVersionOperadores(Integer.parseInt(versionOperadores));
		visita.setVersionCondicion(Integer.parseInt(versionCondicion));
		visita.setUserId(userId);
		visita.setLatitude(latitudeField);
		visita.setLongitud(longitudeField);
		// The original GPS date and the visit code are written back so the update targets the same
		// row and keeps its date.
		visita.setFechaGps(fechaRegistro);
		visita.setCodigoVisita(codigoVisita);	
		// Nothing is written or exported unless validation passes.
		boolean validacionCorrecta = validar(visita);
		if(validacionCorrecta){
			sqlcon.open();
	    	sqlcon.actualizarVisita(visita);
	    	sqlcon.close();
	    	// Images are exported only after the database update.
	    	Util.ExportarImagenes(visita);
			intent = new Intent(this, ReporteActivity.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing one alert and
	 * focusing that field before returning false; true is returned only when every check passes.
	 */
	public boolean validar(Visita visita){
		
		if(visita.getDni().equals("") || visita.getDni().length()==0 || visita.getDni()==null){
			Util.alertaDialog(this, "mensaje", "\nIngrese DNI.\n", R.drawable.info_48x48);
			dni.requestFocus();
		}
		else if(visita.getDni().length()!=8){
			Util.alertaDialog(this, "mensaje", "\nEl DNI debe de ser de 8 digitos.\n", R.drawable.info_48x48);
			dni.requestFocus();
		}
		else if(visita.getIndicadorAspirante()==1 && (visita.getApellidoPaterno().equals("") || visita.getApellidoPaterno().length()==0 || visita.getApellidoPaterno()==null)){
			Util.alertaDialog(this, "mensaje", "\nIngrese Apellido Paterno.\n", R.drawable.info_48x48);
			apepat.requestFocus();
		}
		else if(visita.getIndicadorAspirante()==1 && (visita.getApellidoMaterno().equals("") || visita.getApellidoMaterno().length()==0 || visita.getApellidoMaterno()==null)){
			Util.alertaDialog(this, "mensaje", "\nIngrese Apellido Materno.\n", R.drawable.info_48x48);
			apemat.requestFocus();		
		}
		else if(visita.getIndicadorAspirante()==1 && (visita.getNombres().equals("") || visita.getNombres().length()==0 || visita.getNombres()==null)){
			Util.alertaDialog(this, "mensaje", "\nIngrese Nombres.\n", R.drawable.info_48x48);
			nombre.requestFocus();	
		}
		else if(String.valueOf(visita.getDescripcionCondicion()).equals("...:::SELECCIONAR:::...")){
			if(visita.getTipoCondicion()==0){
				Util.alertaDialog(this, "mensaje", "\nSeleccione Condición Beneficiario Ocurrencias.\n", R.drawable.info_48x48);
			}else{
				Util.alertaDialog(this, "mensaje", "\nSeleccione Condición Beneficiario Visitas.\n", R.drawable.info_48x48);
			}
			tipoCondicion.requestFocus();
		}
		else if(visita.getDistrito().equals("") || visita.getDistrito().length()==0 || visita.getDistrito()==null){
			Util.alertaDialog(this, "mensaje", "\nIngrese Distrito.\n", R.drawable.info_48x48);
			distrito.requestFocus();	
		}
		else if(visita.getCentroPoblado().equals("") || visita.getCentroPoblado().length()==0 || visita.getCentroPoblado()==null){
			Util.alertaDialog(this, "mensaje", "\nIngrese Centro Poblado.\n", R.drawable.info_48x48);
			centroPoblado.requestFocus();	
		}
		else if(visita.getObservacion().equals("") || visita.getObservacion().length()==0 || visita.getObservacion()==null){
			Util.alertaDialog(this, "mensaje", "\nIngrese Observación.\n", R.drawable.info_48x48);
			observacion.requestFocus();	
		}
		else{
			return true;
		}
		return false;
	}
	/**
	 * Records which slot the pressed button belongs to, then asks a camera app to write the
	 * picture to a fixed file in the public Pictures directory; each capture overwrites the same
	 * file. A view id outside the four buttons leaves the flags unchanged.
	 */
	public void CapturarCamara(View v){	
		switch (v.getId()) 
	    {
			case R.id.imgbtnfoto1:
		    	foto1 = 1;
		    	foto2 = 0;
		    	foto3 = 0;
		    	foto4 = 0;
		    break;
		    case R.id.imgbtnfoto2:
		    	foto1 = 0;
		    	foto2 = 1;
		    	foto3 = 0;
		    	foto4 = 0;
		    break;
		    case R.id.imgbtnfoto3:
		    	foto1 = 0;
		    	foto2 = 0;
		    	foto3 = 1;
		    	foto4 = 0;
		    break;
		    case R.id.imgbtnfoto4:
		    	foto1 = 0;
		    	foto2 = 0;
		    	foto3 = 0;
		    	foto4 = 1;
		    break;
		}
	    try {
	        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        File photo;
	        photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"ayza.JPG");
	        picUri = Uri.fromFile(photo);
	        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
	        startActivityForResult(takePictureIntent, TAKE_PICTURE);

	    } 
	    catch (ActivityNotFoundException e)
	    {
	        String errorMessage = "Whoops - tu dispoditivo no soporta capturar imagenes!";
	        Toast toast = Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
	        toast.show();
	    }
	}
	/**
	 * Acts only on a successful result for TAKE_PICTURE and loads the file named by picUri into
	 * the slot flagged by CapturarCamara; the first flag set wins. A cancelled capture changes
	 * nothing.
	 */
	protected void onActivityResult(int requestCode,int resultCode, Intent data)
	{
	       if (resultCode == RESULT_OK)
	        {
	    	   if (requestCode == TAKE_PICTURE) 
	    	   {
	    			Uri selectImage = picUri;
	    			// Tells observers of that file's URI that its content changed, before the
	    			// bitmap is read back through the same ContentResolver.
	    			getContentResolver().notifyChange(selectImage, null);
	    			ContentResolver cr = getContentResolver();
	    			
	    			try
	    			{
	    				if(foto1==1)
	    				{
	    					thePic1 = MediaStore.Images.Media.getBitmap(cr, selectImage);
	    				    // The full camera image is passed through
	    				    // Util.redimensionarImagenMaximo before it is kept.
	    				    thePic1 = Util.redimensionarImagenMaximo(thePic1);
	    					botonM1.setVisibility(1);
	    					botonE1.setVisibility(1);
	    				}
	    				else if(foto2==1)
	    					{
	    						thePic2 = MediaStore.Images.Media.getBitmap(cr, selectImage);
	    					    thePic2 = Util.redimensionarImagenMaximo(thePic2);
	    						botonM2.setVisibility(1);
	    						botonE2.setVisibility(1);
	    					}
	    				else if(foto3==1)
	    					{
	    						thePic3 = MediaStore.Images.Media.getBitmap(cr, selectImage);
	    					    thePic3 = Util.redimensionarImagenMaximo(thePic3);
	    						botonM3.setVisibility(1);
	    						botonE3.setVisibility(1);
	    					}
	    				else if(foto4==1)
	    					{
	    						thePic4 = MediaStore.Images.Media.getBitmap(cr, selectImage);
	    						thePic4 = Util.redimensionarImagenMaximo(thePic4);
	    						botonM4.setVisibility(1);
	    						botonE4.setVisibility(1);
	    					}
	    			}
	    			catch (Exception e) 
	    			{
	    				// A failed load is only logged; the slot keeps its previous bitmap and
	    				// buttons.
	    				Log.e("Error Foto", e.toString());
	    			}
	    	    }
	        }
	}
	/**
	 * Shows slot 1's bitmap in a dialog built from the camara layout; the launcher icon set first
	 * is replaced by the photo, and the accept button only closes the dialog.
	 */
	public void mostrarFoto1(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.camara);
		dialog.setTitle("Foto 1");

		ImageView image = (ImageView) dialog.findViewById(R.id.imgfoto);

		image.setImageResource(R.drawable.ic_launcher);

		image.setImageBitmap(thePic1);

		Button dialogButton = (Button) dialog.findViewById(R.id.btn_aceptar);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Same dialog for slot 2.
	 */
	public void mostrarFoto2(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.camara);
		dialog.setTitle("Foto 2");

		ImageView image = (ImageView) dialog.findViewById(R.id.imgfoto);

		image.setImageResource(R.drawable.ic_launcher);

		image.setImageBitmap(thePic2);

		Button dialogButton = (Button) dialog.findViewById(R.id.btn_aceptar);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Same dialog for slot 3.
	 */
	public void mostrarFoto3(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.camara);
		dialog.setTitle("Foto 3");

		ImageView image = (ImageView) dialog.findViewById(R.id.imgfoto);

		image.setImageResource(R.drawable.ic_launcher);

		image.setImageBitmap(thePic3);

		Button dialogButton = (Button) dialog.findViewById(R.id.btn_aceptar);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Same dialog for slot 4.
	 */
	public void mostrarFoto4(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.camara);
		dialog.setTitle("Foto 4");

		ImageView image = (ImageView) dialog.findViewById(R.id.imgfoto);

		image.setImageResource(R.drawable.ic_launcher);

		image.setImageBitmap(thePic4);

		Button dialogButton = (Button) dialog.findViewById(R.id.btn_aceptar);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Removes the photo only from memory; the stored row changes when grabarVisita runs, which
	 * then writes an empty array for this slot.
	 */
	public void eliminarFoto1(View v){
		thePic1=null;
		botonM1.setVisibility(ImageButton.INVISIBLE);
		botonE1.setVisibility(ImageButton.INVISIBLE);
	}
	/**
	 * Same as eliminarFoto1 for slot 2.
	 */
	public void eliminarFoto2(View v){
		thePic2=null;
		botonM2.setVisibility(ImageButton.INVISIBLE);
		botonE2.setVisibility(ImageButton.INVISIBLE);
	}
	/**
	 * Same as eliminarFoto1 for slot 3.
	 */
	public void eliminarFoto3(View v){
		thePic3=null;
		botonM3.setVisibility(ImageButton.INVISIBLE);
		botonE3.setVisibility(ImageButton.INVISIBLE);
	}
	/**
	 * Same as eliminarFoto1 for slot 4.
	 */
	public void eliminarFoto4(View v){
		thePic4=null;
		botonM4.setVisibility(ImageButton.INVISIBLE);
		botonE4.setVisibility(ImageButton.INVISIBLE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modificar_visita, menu);
		return true;
	}
	/**
	 * Save runs grabarVisita, which leaves the screen only on success; return asks for
	 * confirmation first; any other item goes to the default handling, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean band=true;
		final int id = item.getItemId();
		if (id == R.id.menu_guardar) {
			this.grabarVisita();
		}
		else if (id == R.id.menu_retornar) {
			
			// Both buttons are set on the dialog Util.alertaDialogo returns: "Si" opens
			// ReporteActivity and finishes this one without saving, while "No" only closes the
			// dialog.
			final AlertDialog alertDialog = Util.alertaDialogo(ModificarVisitaActivity.this, "mensaje", "\nDesea salir del registro de visita?\n", R.drawable.info_48x48);
			alertDialog.setButton2("Si", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					intent = new Intent(ModificarVisitaActivity.this, ReporteActivity.class);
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
		}
		else{
			band = super.onOptionsItemSelected(item);
		}
		
		return band;
	}
	/**
	 * The back key is consumed and replaced by the same exit confirmation as the return menu item;
	 * all other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) 
		{
	        case KeyEvent.KEYCODE_BACK:
	        {
	        	final AlertDialog alertDialog = Util.alertaDialogo(ModificarVisitaActivity.this, "mensaje", "\nDesea salir del registro de visita?\n", R.drawable.info_48x48);
				alertDialog.setButton2("Si", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(ModificarVisitaActivity.this,ReporteActivity.class);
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
		}
		return super.onKeyDown(keyCode, event);
	}
}
