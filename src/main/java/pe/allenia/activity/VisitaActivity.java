/*
 * Collects one field visit on a form screen, attaches up to four camera photos and a GPS fix, and
 * stores the result through SQLController before moving on to ReporteActivity. onCreate wires the
 * views, reads the login values from shared preferences and loads the two condition lists.
 * Inflating the menu then starts GPS listening, and the save item only reaches grabarVisita once a
 * fix has replaced the "0.0" latitude. Photos pass from CapturarCamara through a shared file URI
 * to onActivityResult, which fills one of four bitmap slots that grabarVisita compresses into the
 * record. Separately, the static path helpers and crearPdf write a sample PDF to the public
 * downloads folder.
 */
package pe.allenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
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
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pe.allenia.dao.SQLController;
import pe.allenia.model.Visita;
import pe.allenia.util.Util;

public class VisitaActivity extends Activity {

	/**
	 * Name of the subfolder that getRuta creates under the public downloads directory;
	 * NOMBRE_DOCUMENTO is the file that crearPdf writes inside it.
	 */
	private static final String NOMBRE_DIRECTORIO = "PDF";
	private static final String NOMBRE_DOCUMENTO  = "prueba.pdf";
	private static final String ETIQUETA_ERROR    = "ERROR";
	//**************************************
	Spinner tipoCondicion;
	/**
	 * Holds the two radio buttons that choose which condition list the spinner shows; its listener
	 * swaps the spinner adapter to match.
	 */
	private RadioGroup rdgGrupo;
	RadioButton rdOcurrencias, rdVisitas, discapacidadSi, discapacidadNo, discapacidadNoSeSabe, saberesSi, saberesNo, saberesNoSeSabe;
	ImageButton botonM1, botonM2, botonM3, botonM4, botonE1, botonE2, botonE3, botonE4;
	CheckBox chkEsUsuario, chkEnHogar;
	EditText dni,apepat,apemat,nombre,distrito,centroPoblado,observacion;
    SharedPreferences settings;
  	//Imagenes
  	Bitmap thePic1,thePic2,thePic3,thePic4;
  	/**
  	 * Copied from the "ValorLogin" preferences in onCreate; the two operator and condition version
  	 * strings must hold integers by the time a visit is saved, because grabarVisita parses them.
  	 */
  	String userId,imei,versionAplicacion,versionOperadores,versionCondicion;
  	//GPS
  	private LocationManager locationManager;
  	private LocationListener locListener;
  	/**
  	 * Coordinates are kept as strings, and a latitude of exactly "0.0" is read by the menu and by
  	 * obtenerCoordenadas as "no fix yet"; fechaField starts empty and gets a value only from a GPS
  	 * fix.
  	 */
  	private String latitudeField,longitudeField,altitudeField,fechaField="";
	//Menu
    private MenuItem menuItem;
    /**
     * menuItem is the GPS entry whose radar icon the location code switches between active and
     * inactive; it is assigned only in onCreateOptionsMenu.
     */
    private Menu menu;
    //Intent and DataBase
  	private Intent intent;
  	//SQLite SQLController
  	SQLController sqlcon;
  	//
    int foto1=0,foto2=0,foto3=0,foto4=0;
	
	/**
	 * Request code given to startActivityForResult so that onActivityResult can recognise the
	 * camera result.
	 */
	private static int TAKE_PICTURE = 1;
	/**
	 * Output location handed to the camera and read back in onActivityResult; every capture reuses
	 * the same file, so each picture must be decoded before the next capture overwrites it.
	 */
	private Uri picUri;
  	
  	/**
  	 * Binds all form views, reads the session values, queries both condition lists once and starts
  	 * with the occurrence list in the spinner. GPS listening does not start here but in
  	 * onCreateOptionsMenu, because the listener changes the menu icon; this method only warns when
  	 * the GPS provider is off.
  	 */
  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.activity_visita);
  		
  		//Spinner y RadioGroup
  		tipoCondicion 			= (Spinner) findViewById(R.id.spCondicion);
  		rdgGrupo                = (RadioGroup) findViewById(R.id.rdCondicionBeneficiario);
  		// CheckBox
	  	chkEnHogar				= (CheckBox) findViewById(R.id.chkEnHogar);
	  	chkEsUsuario			= (CheckBox) findViewById(R.id.chkEsUsuario);
	  	//EditText
	  	dni						= (EditText)findViewById(R.id.txtdni);
	  	apepat          		= (EditText)findViewById(R.id.txtApellidoPaterno);
	  	apemat 					= (EditText)findViewById(R.id.txtApellidoMaterno);
	  	nombre 					= (EditText)findViewById(R.id.txtnombres);
	  	distrito 				= (EditText)findViewById(R.id.txtdistrito);
	  	centroPoblado			= (EditText)findViewById(R.id.txtcentroPoblado);
	  	observacion 			= (EditText)findViewById(R.id.txtobservacion);
	  	//RadioButton
	  	discapacidadSi			= (RadioButton) findViewById(R.id.rdDiscapacidadSi);
	  	discapacidadNo			= (RadioButton) findViewById(R.id.rdDiscapacidadNo);
	  	discapacidadNoSeSabe	= (RadioButton) findViewById(R.id.rdDiscapacidadNoSeSabe);

	  	saberesSi				= (RadioButton) findViewById(R.id.rdSaberesSi);
	  	saberesNo				= (RadioButton) findViewById(R.id.rdSaberesNo);
	  	saberesNoSeSabe			= (RadioButton) findViewById(R.id.rdSaberesNoSeSabe);
	  	
	  	rdOcurrencias			= (RadioButton) findViewById(R.id.rdCondicionBeneficiarioOcurrencias);
	  	rdVisitas				= (RadioButton) findViewById(R.id.rdCondicionBeneficiarioVisitas);
	  	
	  	botonM1					= (ImageButton) findViewById(R.id.imgbtnmostrar);
	  	botonM2					= (ImageButton) findViewById(R.id.imgbtnmostrar2);
	  	botonM3					= (ImageButton) findViewById(R.id.imgbtnmostrar3);
	  	botonM4					= (ImageButton) findViewById(R.id.imgbtnmostrar4);
	  	
	  	botonE1					= (ImageButton) findViewById(R.id.imgbtnelimina1);
	  	botonE2					= (ImageButton) findViewById(R.id.imgbtnelimina2);
	  	botonE3					= (ImageButton) findViewById(R.id.imgbtnelimina3);
	  	botonE4					= (ImageButton) findViewById(R.id.imgbtnelimina4);
	  	
	  	//Preferences
	  	settings				= getSharedPreferences("ValorLogin", MODE_PRIVATE);
	  	// A missing key yields null; userId and imei go into the record unchanged, while the two
	  	// version strings are parsed later in grabarVisita.
	  	userId          		= settings.getString("usuario", null);
	  	imei					= settings.getString("imei", null);
	  	versionAplicacion		= settings.getString("versionAplicacion", null);
	  	versionOperadores		= settings.getString("versionOperadores", null);
	  	versionCondicion		= settings.getString("versionCondicion", null);
	  	
	  	
	  	//Lista
	    List<String> listaOperador			= new ArrayList<String>();
	    List<String> listaDistrito			= new ArrayList<String>();
	    
	    //GPS
        locationManager 	= (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// "0.0" is the no-fix value the menu checks before it allows a save.
		latitudeField 		= "0.0";
		longitudeField 		= "0.0";
		altitudeField 		= "0.0";
		
		//Base de Datos
	    sqlcon 				= new SQLController(this);
	    //Consultar tipo Condiciones segun tipo de beneficiario o usuario
	    sqlcon.open();
	    		   
	    // Argument 1 returns the occurrence conditions and 0 the visit conditions; the database
	    // stays open only around these two queries.
	    List<String> listaTipoCondicionOcurrencia	= sqlcon.listaTipoCondicion(1);
	    List<String> listaTipoCondicionVisita		= sqlcon.listaTipoCondicion(0);		   
	    sqlcon.close();
		    
	    // Both adapters are built once and kept final so the radio listener can switch between
	    // them without querying the database again.
	    final ArrayAdapter<String> dataAdapterOcurrencia	= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listaTipoCondicionOcurrencia);		    
	    dataAdapterOcurrencia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    
	    final ArrayAdapter<String> dataAdapterVisita		= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listaTipoCondicionVisita);		    
	    dataAdapterVisita.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    tipoCondicion.setAdapter(dataAdapterOcurrencia);
		    
	    //*****************************
		rdgGrupo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	        @Override
	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	        	// Any id other than the two known buttons leaves the current adapter in place.
	        	if(checkedId == R.id.rdCondicionBeneficiarioOcurrencias) {
	        		tipoCondicion.setAdapter(dataAdapterOcurrencia);
	        	} else if (checkedId == R.id.rdCondicionBeneficiarioVisitas) {
	        		tipoCondicion.setAdapter(dataAdapterVisita);
	        	}    	
	        }
	    });
		//*****************************
		chkEsUsuario.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v){
	        	// Checked means the visit belongs to the registering beneficiary: the name fields
	        	// are disabled and validar skips them, because indicadorAspirante becomes 0.
	        	// Unchecked re-enables them for an applicant. Both branches clear the three
	        	// fields, so names typed before a toggle never carry over.
	        	if (chkEsUsuario.isChecked()) {
		        	//Esta marcado, es propio del beneficiario que registra la visita...
	        		apepat.setEnabled(false);
		        	apemat.setEnabled(false);
		        	nombre.setEnabled(false);
		        	
		        	apepat.setText("");
		        	apemat.setText("");
		        	nombre.setText("");		        	
	        	} else {
		        	//Esta desmarcado, es para el beneficiario aspirante...
		        	apepat.setEnabled(true);
		        	apemat.setEnabled(true);
		        	nombre.setEnabled(true);
		        	
		        	apepat.setText("");
		        	apemat.setText("");
		        	nombre.setText("");		 
	        	}
	           		           
	        }
	    });
		//********************** Control GPS **************************
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
        	// Only a warning is shown; the coordinates stay at "0.0", so saving stays blocked
        	// until a fix arrives.
        	Util.alertaGpsDesactivado(this);
        }
		//*********************************************************************
  	}
  	
  	/**
  	 * Builds a Visita from the form and validates it. On success it inserts the record, exports
  	 * its images, opens ReporteActivity and finishes this screen. If validar fails, it returns
  	 * with the form untouched and the validation dialog on screen.
  	 */
  	public void grabarVisita(){
  	    //******************************
  	    int discapacidad 		= 16;//si, no, no se sabe
  	    // Discapacidad uses 16, 32 or 64, saberes uses 2, 4 or 8, and photo presence adds 1, so
  	    // each answer occupies its own bit and the sumaTotal below is unique for each combination.
  	    int saberes 				= 2; //si, no, no se sabe
  	    // Follows the radio group: 0 for occurrences, 1 for visits; validar reads it to choose its
  	    // message.
  	    int tipoCondConcat		= 0;//0 Ocurrencia, 1 Visita
  	    //******************************
  	    
  	  	//Imagenes convertidas a bytes
  	    ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
  	    // One stream per photo slot; each stream receives the JPEG bytes of its bitmap.
  	    ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
  	    ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
  	    ByteArrayOutputStream baos4 = new ByteArrayOutputStream();
  	    
  	    Visita visita 		= new Visita();
  	    
  	    //******************************
  	    if (discapacidadSi.isChecked()){
  	    	// If none of the three is checked, the default of 16 stays, which is the same code as
  	    	// the first option.
  	    	discapacidad = 16;
  	    } else if (discapacidadNo.isChecked()){
  	    	discapacidad = 32;
		} else if (discapacidadNoSeSabe.isChecked()){
  	    	discapacidad = 64;
		}
  	    
  	  // Saberes follows the same rule: with nothing checked, it keeps the default of 2, the code
  	  // of the first option.
  	  if (saberesSi.isChecked()){
	    	saberes = 2;
	    } else if (saberesNo.isChecked()){
	    	saberes = 4;
		} else if (saberesNoSeSabe.isChecked()){
	    	saberes = 8;
		}

  	  // Stored as 1 or 0 rather than as a boolean.
  	  if (chkEnHogar.isChecked()) {
	        	visita.setEnHogar(1);
	    } else {
	        	visita.setEnHogar(0);		        	
	       	} 
  	  
  	// 0 marks the beneficiary's own visit and 1 a visit for another person; only 1 makes validar
  	// require the three names.
  	if (chkEsUsuario.isChecked()) {
       visita.setIndicadorAspirante(0);//Propio
  	} else {
       visita.setIndicadorAspirante(1);//Es para otro beneficiario		        	
      	} 
	    
  	// If neither radio button is checked, tipoCondConcat stays 0.
  	if(rdOcurrencias.isChecked()){
  		tipoCondConcat = 0;
  	}  
	if(rdVisitas.isChecked()){
  		tipoCondConcat = 1;
  	}
  	  	    
  	sqlcon.open(); //**********
  	// The numeric condition code is looked up by the spinner's visible text, so that text must
  	// match the stored entry exactly.
  	int codigoTipoCon = sqlcon.codigoTipoCondicion((String) tipoCondicion.getSelectedItem());
  	sqlcon.close();//**********
  	//Bitmap
  	int conFoto=0;
  	
  	// Each present bitmap is compressed as a quality-70 JPEG. conFoto becomes 1 as soon as any
  	// slot holds a bitmap, and an empty slot gets a zero-length array rather than null.
  	if (thePic1!=null){
  		thePic1.compress(Bitmap.CompressFormat.JPEG, 70 , baos1);
  	    byte[] photo1 = baos1.toByteArray();
  	    visita.setFotoUno(photo1);
  	    conFoto=1;
  	} else {
  		byte[] photo1 = new byte[0];
  		visita.setFotoUno(photo1);
  	}
  	
  	if (thePic2!=null){
  		thePic2.compress(Bitmap.CompressFormat.JPEG, 70 , baos2);
  	    byte[] photo2 = baos2.toByteArray();
  	    visita.setFotoDos(photo2);
  	    conFoto=1;
  	} else {
  		byte[] photo2 = new byte[0];
  		visita.setFotoDos(photo2);
  	}
  	
  	if (thePic3!=null){
  		thePic3.compress(Bitmap.CompressFormat.JPEG, 70 , baos3);
  	    byte[] photo3 = baos3.toByteArray();
  	    visita.setFotoTres(photo3);
  	    conFoto=1;
  	} else {
  		byte[] photo3 = new byte[0];
  		visita.setFotoTres(photo3);
  	}
  	
  	if (thePic4!=null){
  		thePic4.compress(Bitmap.CompressFormat.JPEG, 70 , baos4);
  	    byte[] photo4 = baos4.toByteArray();
  	    visita.setFotoCuatro(photo4);
  	    conFoto=1;
  	} else {
  		byte[] photo4 = new byte[0];
  		visita.setFotoCuatro(photo4);
  	}
  	
  	//Todo lo demas
  	visita.setDni(dni.getText()!=null?dni.getText().toString():"");
  	// Text fields are upper-cased before storing, except the DNI, which is kept as typed so that
  	// validar checks the raw length.
  	visita.setApellidoPaterno(apepat.getText()!=null?apepat.getText().toString().toUpperCase():"");
  	visita.setApellidoMaterno(apemat.getText()!=null?apemat.getText().toString().toUpperCase():"");
  	visita.setNombres(nombre.getText()!=null?nombre.getText().toString().toUpperCase():"");
  	visita.setDistrito(distrito.getText()!=null?distrito.getText().toString().toUpperCase():"");
  	visita.setCentroPoblado(centroPoblado.getText()!=null?centroPoblado.getText().toString().toUpperCase():"");
  	visita.setObservacion(observacion.getText()!=null?observacion.getText().toString().toUpperCase():"");
  	visita.setDiscapacidad(discapacidad);
  	visita.setSaberes(saberes);
  	// Example: a "No" disability answer (32), an unknown saberes answer (8) and at least one photo
  	// (1) give 41.
  	visita.setSumaTotal(discapacidad + saberes + conFoto);
  	visita.setConFoto(conFoto);
  	visita.setDescripcionCondicion((String) tipoCondicion.getSelectedItem());
  	visita.setTipoCondicion(tipoCondConcat);
  	visita.setCodigoCondicion(codigoTipoCon);
  	visita.setDireccion("");
  	visita.setImei(imei);
  	visita.setVersionAplicacion(versionAplicacion);
  	// A non-numeric or missing value throws NumberFormatException here, before the try block, so
  	// the error dialog below does not handle it.
  	visita.setVersionOperadores(Integer.parseInt(versionOperadores));
  	visita.setVersionCondicion(Integer.parseInt(versionCondicion));
  	visita.setUserId(userId);
  	visita.setLatitude(latitudeField);
  	visita.setLongitud(longitudeField);
  	visita.setFechaGps(fechaField);
  	visita.setTipoRegistro(3);
  	
  	// Validation runs on the assembled Visita rather than on the views, so the upper-cased and
  	// defaulted values are the ones checked.
  	boolean validacionCorrecta = validar(visita);
  	if(validacionCorrecta){
  		try{
    		//Base de datos
  			sqlcon.open();
  			// The database is opened just for this insert and closed again, the same pattern
  			// onCreate uses.
  			sqlcon.grabarVisita(visita);
  			sqlcon.close();
  			//*************************************************************************************************
  			Util.ExportarImagenes(visita);
  			//**************************************************************************************************
  			intent = new Intent(this, ReporteActivity.class);
			startActivity(intent);
			finish();
  		} catch(Exception e){
  			// Closing again covers an exception thrown after open(). If the failure came from the
  			// export step, the row is already stored, yet the user stays on this screen with the
  			// error dialog.
  			sqlcon.close();
  			Util.alertaDialog(this,"mensaje","\n"+e.toString()+"\n",R.drawable.info_48x48);
  		}
  	}
	}
  	
	//VALIDAR FORMULARIO
	public boolean validar(Visita visita) {
		
		// Checks fields in a fixed order and stops at the first one that is missing: it shows a
		// dialog, focuses that field and returns false. It returns true only when every check
		// passes. Example: the DNI "1234567" has 7 characters, so the 8-digit message appears and
		// nothing else is examined.
		boolean valido = false;
		
		if (visita.getDni().equals("") || visita.getDni().length()==0 || visita.getDni()==null){
			Util.alertaDialog(this,"mensaje","\nIngrese DNI.\n",R.drawable.info_48x48);
			dni.requestFocus();
		} else if (visita.getDni().length()!=8){
			Util.alertaDialog(this,"mensaje","\nEl DNI debe de ser de 8 digitos.\n",R.drawable.info_48x48);
			dni.requestFocus();
    	}  else {
	    	// The names are required only for an applicant (indicadorAspirante 1); these branches
	    	// return at once instead of falling through to the condition checks.
	    	if (visita.getIndicadorAspirante() == 1){
				//Error si al aspirante le falta algun dato
	    		if (visita.getApellidoPaterno().equals("") || visita.getApellidoPaterno().length()==0 || visita.getApellidoPaterno()==null){
					Util.alertaDialog(this,"mensaje","\nIngrese Apellido Paterno.\n",R.drawable.info_48x48);
					apepat.requestFocus();
					return valido;
				} else if (visita.getApellidoMaterno().equals("") || visita.getApellidoMaterno().length()==0 || visita.getApellidoMaterno()==null){
					Util.alertaDialog(this,"mensaje","\nIngrese Apellido Materno.\n",R.drawable.info_48x48);
					apemat.requestFocus();
					return valido;
				} else if (visita.getNombres().equals("") || visita.getNombres().length()==0 || visita.getNombres()==null){
					Util.alertaDialog(this,"mensaje","\nIngrese Nombres.\n",R.drawable.info_48x48);
					nombre.requestFocus();
					return valido;
				}
	    	} //Termino Aspirante
	    	
			// The placeholder entry of the condition list counts as no selection; the message
			// names whichever list is active, based on the tipoCondicion stored in the record.
			if (String.valueOf(visita.getDescripcionCondicion()).equals("...:::SELECCIONAR:::...")){
				if (visita.getTipoCondicion()==0){
					Util.alertaDialog(this,"mensaje","\nSeleccione Condición Beneficiario Ocurrencias.\n",R.drawable.info_48x48);
				} else {
					Util.alertaDialog(this,"mensaje","\nSeleccione Condición Beneficiario Visitas.\n",R.drawable.info_48x48);
				}
				tipoCondicion.requestFocus();
			} else if (visita.getDistrito().equals("") || visita.getDistrito().length()==0 || visita.getDistrito()==null){
				Util.alertaDialog(this,"mensaje","\nIngrese Distrito.\n",R.drawable.info_48x48);
				distrito.requestFocus();
			} else if (visita.getCentroPoblado().equals("") || visita.getCentroPoblado().length()==0 || visita.getCentroPoblado()==null){
				Util.alertaDialog(this,"mensaje","\nIngrese Centro Poblado.\n",R.drawable.info_48x48);
				centroPoblado.requestFocus();
			} else if (visita.getObservacion().equals("") || visita.getObservacion().length()==0 || visita.getObservacion()==null){
				Util.alertaDialog(this,"mensaje","\nIngrese Observación.\n",R.drawable.info_48x48);
				observacion.requestFocus();
			} else {
				// Reached only after the DNI, condition, district, populated centre and
				// observation checks have all passed.
				valido = true;
			}
        }
		return valido;
	}//Termino Validar
	
	/**
	 * Shared click handler for the four photo buttons. It sets exactly one of the foto flags to
	 * mark the target slot, then launches the camera with a fixed output file. The flags are
	 * fields, so they stay set until the next call, and onActivityResult reads them to decide
	 * which bitmap to fill. A view id not listed leaves the earlier flags unchanged.
	 */
	public void CapturarCamara(View v){
	    switch(v.getId()){
	    case R.id.imgbtnfoto1:
	    	foto1=1;foto2=0;foto3=0;foto4=0;
	        break;
	    case R.id.imgbtnfoto2:
	    	foto1=0;foto2=1;foto3=0;foto4=0;
	        break;
	    case R.id.imgbtnfoto3:
	    	foto1=0;foto2=0;foto3=1;foto4=0;
	        break;
	    case R.id.imgbtnfoto4:
	    	foto1=0;foto2=0;foto3=0;foto4=1;
	        break;
	    }
		
		try {	
		    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		  
		    // Every slot reuses this same file in the public pictures directory, so each capture
		    // overwrites the previous picture.
		    File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ayza.JPG");
		    picUri = Uri.fromFile(photo);
		    
		    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
			startActivityForResult(takePictureIntent, TAKE_PICTURE);
		    
		} catch (ActivityNotFoundException anfe){
		    //display an error message
		    String errorMessage = "Whoops - tu dispoditivo no soporta capturar imagenes!";
		    Toast toast = Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
		    toast.show();
		}
	}
	
	/**
	 * Acts only on a successful camera result, so a cancelled capture leaves the slot and its
	 * buttons unchanged. The image is read from picUri rather than from the returned Intent,
	 * because the camera was told to write to that file.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data){
	    if (resultCode == RESULT_OK & requestCode == TAKE_PICTURE){
	        Uri selectImage = picUri;
	        // notifyChange tells observers of that URI that its content was replaced.
	        getContentResolver().notifyChange(selectImage, null);
	        ContentResolver cr = getContentResolver();
	        try {
	            // The if/else chain fills exactly one slot, the first one whose flag is set. After
	            // decoding, Util.redimensionarImagenMaximo shrinks the image, and the show and
	            // delete buttons for that slot become visible.
	            if (foto1==1){
	            	thePic1 = MediaStore.Images.Media.getBitmap(cr, selectImage);
	            	thePic1 = Util.redimensionarImagenMaximo(thePic1);
	            	botonM1.setVisibility(View.VISIBLE);
	            	botonE1.setVisibility(View.VISIBLE);
	            	
	            }else if (foto2==1){
	            	thePic2 = MediaStore.Images.Media.getBitmap(cr, selectImage);
	            	thePic2 = Util.redimensionarImagenMaximo(thePic2);
	            	botonM2.setVisibility(View.VISIBLE);
	            	botonE2.setVisibility(View.VISIBLE);
	            } else if(foto3==1){
	            	thePic3 = MediaStore.Images.Media.getBitmap(cr, selectImage);
	            	thePic3 = Util.redimensionarImagenMaximo(thePic3);
	            	botonM3.setVisibility(View.VISIBLE);
	            	botonE3.setVisibility(View.VISIBLE);
	            } else if(foto4==1){
	            	thePic4 = MediaStore.Images.Media.getBitmap(cr, selectImage);
	            	thePic4 = Util.redimensionarImagenMaximo(thePic4);
	            	botonM4.setVisibility(View.VISIBLE);
	            	botonE4.setVisibility(View.VISIBLE);
	            }
	        } catch(Exception e){
	        	// Decoding or resizing errors are only logged, and the slot's buttons keep their
	        	// previous visibility.
	        	Log.e("Error Foto", e.toString());
	        }
	    }
	}
	
	/**
	 * Opens a dialog that shows the bitmap of slot 1 and closes when its button is pressed. The
	 * launcher icon is set first and is then replaced by the bitmap. The other three mostrarFoto
	 * methods differ only in title and slot.
	 */
	public void mostrarFoto1(View v){
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.camara);
		dialog.setTitle("Foto 1");

		ImageView image = (ImageView) dialog.findViewById(R.id.imgfoto);
		image.setImageResource(R.drawable.ic_launcher);
		image.setImageBitmap(thePic1);
		
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_aceptar);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Same dialog as mostrarFoto1, for slot 2.
	 */
	public void mostrarFoto2(View v){
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.camara);
		dialog.setTitle("Foto 2");

		ImageView image = (ImageView) dialog.findViewById(R.id.imgfoto);
		image.setImageResource(R.drawable.ic_launcher);
		image.setImageBitmap(thePic2);
		
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_aceptar);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Same dialog as mostrarFoto1, for slot 3.
	 */
	public void mostrarFoto3(View v){
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.camara);
		dialog.setTitle("Foto 3");

		ImageView image = (ImageView) dialog.findViewById(R.id.imgfoto);
		image.setImageResource(R.drawable.ic_launcher);
		image.setImageBitmap(thePic3);
		
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_aceptar);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Same dialog as mostrarFoto1, for slot 4.
	 */
	public void mostrarFoto4(View v){
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.camara);
		dialog.setTitle("Foto 4");

		ImageView image = (ImageView) dialog.findViewById(R.id.imgfoto);
		image.setImageResource(R.drawable.ic_launcher);
		image.setImageBitmap(thePic4);
		
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_aceptar);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Clearing the bitmap makes grabarVisita store an empty array for this slot and leave it out
	 * of the conFoto test. Hiding both buttons returns the slot to its state before any capture;
	 * the other eliminarFoto methods do the same for their slots.
	 */
	public void eliminarFoto1(View v){
		thePic1=null;
		botonM1.setVisibility(View.INVISIBLE);
    	botonE1.setVisibility(View.INVISIBLE);
	}
	
	public void eliminarFoto2(View v){
		thePic2=null;
		botonM2.setVisibility(View.INVISIBLE);
    	botonE2.setVisibility(View.INVISIBLE);
	}
	
	public void eliminarFoto3(View v){
		thePic3=null;
		botonM3.setVisibility(View.INVISIBLE);
    	botonE3.setVisibility(View.INVISIBLE);
	}
	
	public void eliminarFoto4(View v){
		thePic4=null;
		botonM4.setVisibility(View.INVISIBLE);
    	botonE4.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.visita, menu);
		// GPS starts here rather than in onCreate because obtenerCoordenadas and its listener set
		// the icon of menuItem, which exists only after inflation.
		this.menu = menu;
		menuItem = menu.findItem(R.id.menu_gps);
		obtenerCoordenadas();
		return true;
	}
	
	/**
	 * The GPS item shows the current coordinates once a fix exists and otherwise restarts
	 * listening. The save item is refused while the latitude is still "0.0". The return item asks
	 * for confirmation before going back to ReporteActivity. Other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean valor = true;
		int id = item.getItemId();
		if (id == R.id.menu_gps) {
			if (!latitudeField.equals("0.0")){
				Util.alertaDialog(this,"Localización GPS","\nLatitude : "+latitudeField+"\n\nLongitude : "+longitudeField+"\n",R.drawable.gps_activo_48x48);
			} else {
				obtenerCoordenadas();
			}
		} else if (id == R.id.menu_guardar) {
			if (!latitudeField.equals("0.0")){
				grabarVisita();
			} else {
				Util.alertaDialog(this,"Localización GPS","\nEspere un momento, obteniendo coordenadas GPS\n",R.drawable.gps_inactivo_48x48);
			}
		} else if(id==R.id.menu_retornar){
			//Dialogo de alerta...
			final AlertDialog alertDialog = Util.alertaDialogo(this,"mensaje","\nDesea salir del registro de visita?\n",R.drawable.info_48x48);
			// "Si" opens ReporteActivity and finishes this screen, so going back will not reopen
			// the form; "No" only closes the dialog.
			alertDialog.setButton2("Si", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	intent = new Intent(VisitaActivity.this, ReporteActivity.class);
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

	        alertDialog.show(); //Fin de Confirmación....
	        
		} else {
			valor = super.onOptionsItemSelected(item);
		}
		return valor;
	}
	
	/**
	 * Back shows the same confirmation as the return menu item. Returning true consumes the key,
	 * so the default back action does not finish the activity. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
				final AlertDialog alertDialog = Util.alertaDialogo(this,"mensaje","\nDesea salir del registro de visita?\n",R.drawable.info_48x48);
				alertDialog.setButton2("Si", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	Intent intent = new Intent(VisitaActivity.this, ReporteActivity.class);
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

		        alertDialog.show(); //Fin de Confirmación....
		        return true;
	
			default: break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// GPS updates stop with the screen.
		if (locListener != null){
			// locListener is still null if the GPS provider was off every time obtenerCoordenadas
			// ran, because no listener was ever registered.
			locationManager.removeUpdates(locListener);
		}
	}
	
	//GPS
    private void obtenerCoordenadas(){
		// When the provider is enabled, registers a fresh GPS listener; otherwise resets the
		// coordinates to the "0.0" value and shows the inactive icon. It is called when the menu
		// is created and again from the GPS item while no fix exists.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			if (locListener != null){
				locationManager.removeUpdates(locListener);
			}
       	 	locListener = new LocationListener() {
           	 @Override
           	 public void onStatusChanged(String provider, int status, Bundle extras) {}
           	    
           	 @Override
           	 public void onProviderEnabled(String provider) {}
           	    
           	 @Override
           	 public void onProviderDisabled(String provider) {}
           	    
           	 @Override
           	 public void onLocationChanged(Location location) {
           		// Runs on each fix. Once the latitude is no longer "0.0", the menu allows saving
           		// and the GPS item shows the coordinates.
           		latitudeField 	= String.valueOf(location.getLatitude());
         		longitudeField 	= String.valueOf(location.getLongitude());
         		altitudeField 	= String.valueOf(location.getAltitude());
         		// The fix time comes from the Location, not from the device clock;
         		// Util.fechaHoraGPS formats it, and grabarVisita stores it as fechaGps.
         		fechaField 		= Util.fechaHoraGPS(location.getTime());
         		menuItem.setIcon(R.drawable.radar_activo_48x48);
           	 }
            };
    	    
            // Updates come at most once per second and after 1 m of movement. Each call replaces
            // the previous listener, and every fix overwrites the coordinates and the timestamp.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locListener);
            
            // The icon turns inactive only while no fix has arrived; a fix already held from an
            // earlier listener keeps the active icon.
            if (latitudeField.equals("0.0")){
            	menuItem.setIcon(R.drawable.radar_inactivo_48x48);
            }
        }else{
        	// With the provider off, any earlier fix is discarded, so saving is blocked again.
        	latitudeField 		= "0.0";
    		longitudeField 		= "0.0";
    		altitudeField 		= "0.0";
    		menuItem.setIcon(R.drawable.radar_inactivo_48x48);
        }
	}
    //P R U E B A    E X P O R T A R    P D F 
  //Devolvemos un objeto tipo File con la ruta al archivo
    //Recibe como parámetro el nombre del archivo
  	public static File crearFichero( String nombreFichero ) throws IOException {
  		// Returns null when getRuta cannot supply a usable folder; otherwise returns a File inside
  		// it, without creating the file on disk.
  		File ruta   = getRuta();
  		File fichero = null;
  		
  		if ( ruta != null )
  			fichero = new File(ruta, nombreFichero);
  			
  		return fichero;
  	}
  	
  // Obtenemos la ruta donde vamos a almacenar el archivo
	// También comprobamos si existe y se puede escribir sobre la tarjeta SD.
	public static File getRuta() {
		
		// El fichero será almacenado en un directorio dentro del directorio de descargas.
		// Comprobamos si está montada la SD y se puede escribir sobre ella.
		File ruta = null;
		// Only mounted external storage is used; any other storage state leads to a null result.
		if( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) ) {
			ruta = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS ),
							 NOMBRE_DIRECTORIO );
			
			if( ruta != null ) {
				// mkdirs returns false both when it fails and when the folder already exists, so
				// exists() tells the two apart, and null is returned only when the folder is
				// really absent.
				if( ! ruta.mkdirs() ) {
					if( ! ruta.exists() ){
						ruta = null;
					} // if( ! ruta.exists() )
				} // if( ! ruta.mkdirs() )
			} // if( ruta != null )
		} // if( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) )
		
		return ruta;
		
	} // getRuta()
  	
  	
  	//P R U E B A    P D F
  	/**
  	 * Genera un documento PDF de prueba con cabecera, pie, imagen y tabla.
  	 */
  	public void crearPdf(){
  		// Builds a sample document with a header and footer, two titles, an app icon, a 5-column
  		// table and rotated grey text drawn behind the page content. Errors are logged with
  		// ETIQUETA_ERROR, and the finally block closes the document whether or not the earlier
  		// steps succeeded.
  		Document documento = new Document();
  		try {
  			File f 					= crearFichero(NOMBRE_DOCUMENTO);
  			FileOutputStream ficheroPdf = new FileOutputStream(f.getAbsolutePath());
  			PdfWriter writer 			= PdfWriter.getInstance(documento,ficheroPdf);
  			
  			//**********************
  			HeaderFooter cabecera	= new HeaderFooter(new Phrase("Esta es mi cabecera"), false);
			HeaderFooter pie 		= new HeaderFooter(new Phrase("Este es mi pie de página"), false);
			
			// The header and footer are assigned before open() so that they apply from the first
			// page.
			documento.setHeader(cabecera);
			documento.setFooter(pie);
			
			//**********************
  			//Abrir el documento
  			documento.open();
  			
  			// The first title uses the default font; the second uses 28-point bold red Helvetica.
  			documento.add(new Paragraph("Título 1"));
  			
  			//**********************
  			Font font = FontFactory.getFont(FontFactory.HELVETICA, 28, Font.BOLD, Color.RED );
			documento.add( new Paragraph( "Título personalizado", font ) );
			
			//**********************
  			Bitmap bitmap 				= BitmapFactory.decodeResource(getResources(), R.drawable.ayza_plus_96x96);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The drawable is re-encoded as a full-quality JPEG because Image.getInstance here
			// takes encoded image bytes.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			Image imagen = Image.getInstance(stream.toByteArray());
			documento.add(imagen);
			
			//**********************
  			PdfPTable tabla = new PdfPTable(5);
			// 15 cells in 5 columns fill exactly three complete rows.
			for( int i=0; i<15; i++ )
				tabla.addCell( "Celda " + i );
			documento.add( tabla );
			
			//**********************
			font = FontFactory.getFont(FontFactory.HELVETICA, 42, Font.BOLD, Color.GRAY );
			
			// Drawn on the under-content layer, so it sits behind the page text. The point (297.5,
			// 421) is the centre of the default A4 page, 595 by 842 points, and the angle is 45
			// degrees on odd pages and -45 on even pages.
			ColumnText.showTextAligned(
					writer.getDirectContentUnder(),
					Element.ALIGN_CENTER,
					new Paragraph("pdf-demo.example", font),
					297.5f, 421, writer.getPageNumber() % 2 == 1 ? 45 : -45 );
			
  		}catch(DocumentException e){
  			// Only the message is logged, and the method returns normally, so callers never see
  			// the exception.
  			Log.e(ETIQUETA_ERROR, e.getMessage());
  		}catch(IOException e){
  			Log.e(ETIQUETA_ERROR, e.getMessage());
  		}finally{
  			//Cerramos el documento.
  			documento.close();
  		}		
  	}
    
    
}//Fin de la classe
