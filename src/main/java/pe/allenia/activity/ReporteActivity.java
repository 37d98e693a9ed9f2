/*
 * Lists locally stored records page by page and sends pending visits to a remote service. onCreate
 * wires the new-record button, loads page 1 through cargarLista, and reads the pending list and
 * total count from SQLController; calculos turns that count into the page label. Tapping a row
 * reads its columns from the cursor and passes them to mostrarDatos, which offers a modify screen
 * chosen by the record type. The refresh menu item, when the device is online and the user
 * confirms, runs taskSincronizacion. That task posts each pending visit, deletes the ones the
 * service accepts and then reloads page 1. Each database use opens sqlcon and closes it again
 * right after.
 */
package pe.allenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pe.allenia.dao.SQLController;
import pe.allenia.util.ArrayAdapterWithIcon;
import pe.allenia.util.CustomCursorAdapterVisitas;
import pe.allenia.util.ServiceRequest;
import pe.allenia.util.TransparentProgressDialog;
import pe.allenia.util.Util;
import pe.allenia.ws.VisitaPersonal;

public class ReporteActivity extends Activity {
	
	SharedPreferences settings;
	private String userId ;
	private String imei ;
	SQLController sqlcon ;
	private ListView listView;
    private CustomCursorAdapterVisitas customAdapter;
    Intent intent ;
    TextView totalRegistros ;
    TextView pagina ;
    /**
     * Raw response of the most recent POST, written from the sync task's background thread.
     */
    String webdata ;
    TransparentProgressDialog pd ;
    public static final int progress_bar_type = 0; 
    private ProgressDialog pDialog;
    File file = null ;
    String cabecera = "" ;
    String detalle = "" ;
    /**
     * Set by calculos; the rounded value is the last page that irAdelante will move to and the
     * right side of the page label.
     */
    BigDecimal nro_pagina_fin ;
    BigDecimal nro_pagina_fin_redondeado ;
    /**
     * Current page, 1-based; only irAtras, irAdelante and calculos change it.
     */
    int nro_pagina = 1 ;
    int totalListaRegistros = 0 ;
    /**
     * Pending visits read from the database; its size becomes the progress bar maximum and the
     * sync task posts each element.
     */
    List<VisitaPersonal> listaVisita ;
    ServiceRequest service_request ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reporte);
		
        //Obtener usuario logueado de SharedPreferences
        settings = getSharedPreferences("ValorLogin", MODE_PRIVATE);
        userId = settings.getString("usuario", null) ;
        imei = settings.getString("imei", null) ;

        Button boton = (Button) findViewById(R.id.btn_registro);
		listView = (ListView) findViewById(R.id.listaVisitas); 
		totalRegistros = (TextView) findViewById(R.id.txt_totalRegistro);
		pagina = (TextView) findViewById(R.id.txt_pagina);
        sqlcon = new SQLController(this);
        
		boton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				String[] items = {"Visita",
						"Asistencia T\u00e9cnica",
						"Bit\u00e1cora"} ;
				
				Integer[] imgid={
						R.drawable.add_user_48x48,
						R.drawable.asistencia_tecnica_48x48,
						R.drawable.bitacora_48x48
					};
				
				ListAdapter adapter = new ArrayAdapterWithIcon(ReporteActivity.this, items, imgid);
						
	            
				new AlertDialog.Builder(ReporteActivity.this)
	            .setTitle("Tipo de Registro")
	            .setAdapter(adapter, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int item) {
	                	
	                	// The index is the position in items, so 0 is Visita, 1 is Asistencia
	                	// Técnica and 2 is Bitácora; each choice finishes this screen after
	                	// starting the form.
	                	if ( item == 2 ){
	                		intent = new Intent(ReporteActivity.this, BitacoraActivity.class);
	    					startActivity(intent);
	    					finish();
						}else if ( item == 1 ){
							intent = new Intent(ReporteActivity.this, AsistenciaTecnicaActivity.class);
							startActivity(intent);
							finish();
						}else if ( item == 0 ){
							intent = new Intent(ReporteActivity.this, VisitaActivity.class);
							startActivity(intent);
							finish();
						}
						
						
	                }
	            }).show();
				
			}//Fin onClick
		});//btn_registro onClickListener
		
        // The list is loaded before listaVisita is read, so the page shows stored rows even though
        // the pending list is fetched separately below.
        cargarLista(nro_pagina);
        
        listaVisita = new ArrayList<VisitaPersonal>();
        
        sqlcon.open();
        listaVisita = sqlcon.listaSincronizacionVisitas(userId);
        totalListaRegistros = sqlcon.totalRegistros() ;
        sqlcon.close();
        
        // inicia 0 keeps the computed page count; for example 23 records give 23 / 10.0 = 2.3,
        // rounded up to 3, so the label reads "1 / 3".
        calculos(totalListaRegistros,0);
        
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reporte, menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if ( item.getItemId() == R.id.menu_refresh ){
			if ( Util.isOnline(this) ){
				
				final AlertDialog alertDialog = Util.alertaDialogo(this, "mensaje", "\nDesea sincronizar los registros realizados?\n", R.drawable.info_48x48) ;
				// The confirmation only launches the task; the task checks connectivity again
				// because it can go offline between the dialog and the run.
				alertDialog.setButton2("Si", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				    	  new taskSincronizacion().execute();  
				      }
				});

				alertDialog.setButton("No", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				    	  alertDialog.dismiss();
				      }
				});
				
				alertDialog.show();
				
			}else{
				Util.alertaDialog(this, "mensaje", "No se puede realizar la sincronizaci"+(char)243+"n porque no se cuenta con acceso a internet.", R.drawable.info_48x48) ;
			}

		}
			
		// The super call still runs after the refresh item is handled, so its return value is what
		// the framework receives.
		return super.onOptionsItemSelected(item);		
	} 
	
	
	class taskSincronizacion extends AsyncTask<String, String, String>{
		
		PrintWriter out = null;
		int cantidad ;
		Gson gson = new Gson() ;
        
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
				
		    pDialog = new ProgressDialog(ReporteActivity.this);
		    pDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress));
		    pDialog.setTitle("Sincronizando");
		    pDialog.setIcon(R.drawable.refresh_64x64);
		    pDialog.setMessage("Sincronizando registros, por favor espere...");
		    pDialog.setIndeterminate(false);
		    // The maximum is taken from listaVisita as it stands now; the background loop
		    // publishes 1, 2, ... up to that size.
		    pDialog.setMax(listaVisita.size());
		    pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		    pDialog.setCancelable(false);
		    pDialog.show();
			
		}//Fin onPreExecute

		@Override
		protected String doInBackground(String... params) {
			
			if ( Util.isOnline(ReporteActivity.this) ){
	            // Counter of the visit being sent, starting at 1 so the bar shows the current item
	            // rather than completed ones.
	            cantidad = 1 ;
	            service_request = new ServiceRequest("https://sync.example:8080/ws/grabarVisita.json",null) ;
	            List<VisitaPersonal> listaSincronizacion = new ArrayList<VisitaPersonal>() ;
	            for (VisitaPersonal visita : listaVisita) {
					try{
						
						// Progress is published before the POST, so the bar advances when a visit
						// starts, not when it succeeds.
						publishProgress("" + cantidad);
						
						
						// Each visit is serialized with Gson and sent as its own request; the loop
						// does not batch them.
						String param = gson.toJson(visita);
						webdata = service_request.MakePostRequest(param) ;
						
						// Respuesta del servicio: "indicador" > 0 es el registro sincronizado
						int codigoRespuesta = new JSONObject(webdata).getInt("indicador") ;
						
						// Only a positive indicador marks the visit as synced and removes it
						// locally; zero or negative leaves the row for the next run.
						if ( codigoRespuesta > 0 ){
							sqlcon.open();
							sqlcon.actualizarSincronizacion(codigoRespuesta) ;
							sqlcon.eliminarVisita(codigoRespuesta);
							sqlcon.close();
						}
						
						cantidad++ ;
						
					}catch (JSONException e) {
		    			e.printStackTrace();
		    		}//catch
					
					
					
				}//for
			}else{
				
				runOnUiThread(new Runnable() {
					public void run() {
						Util.alertaDialog(ReporteActivity.this, "mensaje", "No se cuenta con acceso a internet", R.drawable.info_48x48) ;
					}
				});
				return null ;
			}//else
			
			return null;
		}//Fin doInBackground
		
		@Override
		protected void onProgressUpdate(String... progress) {
			pDialog.setProgress(Integer.parseInt(progress[0])); 
		}//Fin onProgressUpdate

		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			
			// After syncing, page 1 is reloaded and the pending list and count are read again, so
			// deleted visits disappear from both.
			cargarLista(1);
			
			sqlcon.open();
	        listaVisita = sqlcon.listaSincronizacionVisitas(userId);
	        totalListaRegistros = sqlcon.totalRegistros() ;
	        sqlcon.close();
	        
	        // inicia 1 resets the current page to 1 and shows the total pages as 1, whatever the
	        // count.
	        calculos(totalListaRegistros,1);
	        
		}
		
	}//Fin taskSincronizacion
	
	public void calculos(int totalListaRegistros, int inicia){
		totalRegistros.setText( "Total de Registros : " + String.valueOf(totalListaRegistros) ) ;
		// Ten rows per page; a BigDecimal built from 20 / 10.0 is exactly 2 and stays 2, while 21
		// gives 2.1, which rounds up to 3.
		nro_pagina_fin = new BigDecimal( totalListaRegistros / 10.0 ) ;
		nro_pagina_fin_redondeado = nro_pagina_fin.setScale( 0, RoundingMode.CEILING );
		if ( inicia ==1 ){
			nro_pagina = 1 ;
			nro_pagina_fin_redondeado = BigDecimal.ONE ;
		}
        pagina.setText( "" + String.valueOf(nro_pagina) + " / " + nro_pagina_fin_redondeado.toString() );
	}
	
	
	public void mostrarDatos(final int codigoVisita, String dni, String datos, final int indicadorAspirante, final int codigoRegistro, String placa, String mensajeCampania ){
		//i) Si indicadorAspirante es 1, modificar titulo => "Que accion quiere realizar ?" mostrar datos
		String titulo ;
		final AlertDialog alertDialog ;
		
		// codigoRegistro picks the record type: 3 is a visit, 2 a bitácora and 1 an asistencia
		// técnica; any other value shows no dialog.
		if ( codigoRegistro == 3 ){ 
			// Only aspirant visits show the person's name along with the DNI.
			if ( indicadorAspirante == 1 ){
				//i) Modificar ==> Mostrar dato de la visita (Aspirante)
				titulo = "\nVisita\n\nDNI : " + dni + "\n\nNombre : " + datos + "\n" ;
				alertDialog = Util.alertaDialogo(this, "Que acción quiere realizar?", titulo, R.drawable.info_48x48) ;
				
			}else{
				//j) Modificar ==> Mostrar dato de la visita (Vivienda)
				titulo = "\nVisita\n\nDNI : " + dni + "\n" ;
				alertDialog = Util.alertaDialogo(this, "Que acción quiere realizar?", titulo, R.drawable.info_48x48) ;
			}
			alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  alertDialog.dismiss();
			      }
			});

			alertDialog.setButton3("Modificar", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  intent = new Intent(ReporteActivity.this, ModificarVisitaActivity.class);
			    	  // The record id travels as a String under the key "codigoVisita" for all
			    	  // three modify screens, not only for visits.
			    	  intent.putExtra("codigoVisita", String.valueOf(codigoVisita) );
			    	  startActivity(intent);
			    	  finish();
			      }
			});
			
			alertDialog.show();
			
		}else if ( codigoRegistro == 2 ){
			//i) Modificar ==> Mostrar dato de la Bitacora
			titulo = "\nBitácora\n\nPLACA : " + placa + "\n" ;
			alertDialog = Util.alertaDialogo(this, "Que acción quiere realizar?", titulo, R.drawable.info_48x48) ;
			
			alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  alertDialog.dismiss();
			      }
			});

			alertDialog.setButton3("Modificar", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  intent = new Intent(ReporteActivity.this, ModificarBitacoraActivity.class);
			    	  intent.putExtra("codigoVisita", String.valueOf(codigoVisita) );
			    	  startActivity(intent);
			    	  finish();
			      }
			});
			
			alertDialog.show();
			
		}else if ( codigoRegistro == 1 ){
			
			//i) Modificar ==> Mostrar dato de Asistencia Técnica
			titulo = "\nAsistencia Técnica\n\nDNI : " + dni + "\n" ;
			alertDialog = Util.alertaDialogo(this, "Que acción quiere realizar?", titulo, R.drawable.info_48x48) ;
			
			alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  alertDialog.dismiss();
			      }
			});

			alertDialog.setButton3("Modificar", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  intent = new Intent(ReporteActivity.this, ModificarAsistenciaTecnicaActivity.class);
			    	  intent.putExtra("codigoVisita", String.valueOf(codigoVisita) );
			    	  startActivity(intent);
			    	  finish();
			      }
			});
			
			alertDialog.show();
		}//codigoRegistro -Asistencia Técnica
		
	}//mostrarDatos
	
	
	public void cargarLista(final int pagina){
		
		// The previous adapter's cursor is closed before it is replaced, so paging does not leave
		// cursors open.
		if ( customAdapter != null ){
			customAdapter.getCursor().close() ;
		}
		sqlcon.open() ;
        // listarVisitas receives the page number, so the query returns only the rows for that
        // page.
        customAdapter = new CustomCursorAdapterVisitas(ReporteActivity.this, sqlcon.listarVisitas(userId, pagina)) ;
        sqlcon.close() ;
        listView.setAdapter(customAdapter) ;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                final Cursor cursor = (Cursor) adapter.getItemAtPosition(position); //get the cursor of the item

                // getColumnIndexOrThrow throws IllegalArgumentException if the query lacks a
                // column, so the listing query must return every column read here.
                final int codigoVisita = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                final String dni = cursor.getString(cursor.getColumnIndexOrThrow("dni"));
                final String apepat = cursor.getString(cursor.getColumnIndexOrThrow("apellidoPaterno"));
                final String apemat = cursor.getString(cursor.getColumnIndexOrThrow("apellidoMaterno"));
                final String nombre = cursor.getString(cursor.getColumnIndexOrThrow("nombres"));
                final int indicadorAspirante = cursor.getInt(cursor.getColumnIndexOrThrow("indicadorAspirante"));
                final int codigoRegistro = cursor.getInt(cursor.getColumnIndexOrThrow("codigoRegistro"));
                final String placa = cursor.getString(cursor.getColumnIndexOrThrow("placa"));
                final String datos = "" + apepat + " " + apemat + ", " + nombre ;
                final String departamento = cursor.getString(cursor.getColumnIndexOrThrow("nombreDepartamento"));
                final String provincia = cursor.getString(cursor.getColumnIndexOrThrow("nombreProvincia"));
                final String distrito = cursor.getString(cursor.getColumnIndexOrThrow("nombreDistrito"));
                final String ubigeo = cursor.getString(cursor.getColumnIndexOrThrow("ubigeo"));
                String vigenciaComunidad ;
                // A province equal to the "...:::SELECCIONAR:::..." placeholder falls back to
                // ubigeo; a null province gives an empty string.
                if ( null != provincia ){
                    if ( provincia.equals("...:::SELECCIONAR:::...") ) {
                        vigenciaComunidad = ubigeo ;
                    }else{
                        vigenciaComunidad = departamento + ", " + provincia + ", " + distrito  ;
                    }
                }else{
                    vigenciaComunidad = "" ;
                }

                // The place text goes into the last parameter of mostrarDatos.
                mostrarDatos(codigoVisita, dni, datos, indicadorAspirante, codigoRegistro, placa, vigenciaComunidad) ;
            }
        });

	}//Fin cargarLista
	
	
	public void irAtras(View v){
		// Stops at page 1; the label and list are refreshed only when the page actually changes.
		if ( nro_pagina != 1 ){
			nro_pagina -- ;
			pagina.setText( "" + String.valueOf(nro_pagina) + " / " + nro_pagina_fin_redondeado.toString() );
			cargarLista( nro_pagina ) ;
		}
	}//Fin irAtras
	
	
	public void irAdelante(View v){
		// Stops at the rounded page count; for example, with 3 pages, a tap on page 3 leaves
		// everything unchanged.
		if ( nro_pagina < nro_pagina_fin_redondeado.intValue() ){
			nro_pagina ++ ;
			pagina.setText( "" + String.valueOf(nro_pagina) + " / " + nro_pagina_fin_redondeado.toString() );
			cargarLista( nro_pagina ) ;
		}
	}//Fin irAdelante
	
}
