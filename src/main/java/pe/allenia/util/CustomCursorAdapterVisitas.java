/*
 * Fills each row of a visit list from a cursor. newView inflates the row layout, and bindView,
 * which can run again on a recycled view, reads columns by position and writes four text views.
 * The integer in column 37 picks the row's label and decides which of the condition,
 * UBIGEO/PLACA/DNI and name lines appear. The cursor's column order must therefore match the
 * positions used here.
 */
package pe.allenia.util;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import pe.allenia.activity.R;

public class CustomCursorAdapterVisitas extends CursorAdapter{

	public CustomCursorAdapterVisitas(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// Passing parent with attachToRoot false lets the row use the list's layout params, while
		// the list itself adds the view.
		View retView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fila_visitas, parent, false);
		return retView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		String nombreRegistro = "Visita";
		
		// getColumnIndex(getColumnName(n)) resolves back to n when column names are distinct, so
		// every read here is positional. A value outside 1 to 4 keeps the default label "Visita".
		int tipoRegistro = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(37)));
		
		if(tipoRegistro==1){
			nombreRegistro = "Asistencia Técnica";
		}else if(tipoRegistro==2){
			nombreRegistro = "Bitácora";
		}else if(tipoRegistro==3){
			nombreRegistro="Visita";
		}else if(tipoRegistro==4){
			nombreRegistro = "Campaña de Salud";
		}
		
		TextView tvIdVisita = (TextView) view.findViewById(R.id.tv_idVisita);
		String idVisita = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));
		tvIdVisita.setText(idVisita);
		
	    TextView tvFecha = (TextView) view.findViewById(R.id.tv_fecha);
	    String fechaHora = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
	    String fechaRegistro = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(11)));
	    
	    // For example, column 0 holding "5" with type 2 gives "5.- Bitácora", a blank line, then
	    // the line showing column 11.
	    tvFecha.setText(fechaHora+".- "+nombreRegistro+"\n\nFecha Registro : "+fechaRegistro);
	    
	    TextView tvCondicion = (TextView) view.findViewById(R.id.tv_condicion);
	    // Every branch sets some text, even an empty string, because a recycled view would
	    // otherwise keep the previous row's text.
	    if(tipoRegistro==3){
		    String condicion =  cursor.getString(cursor.getColumnIndex(cursor.getColumnName(24)));
		    tvCondicion.setText("CONDICION : "+condicion);
	    }else{
	    	tvCondicion.setText("");
	    }
	    
	    TextView tvDni = (TextView) view.findViewById(R.id.tv_dni);
	    if(tipoRegistro==4){
	    	
	    	String departamento = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(39)));
	    	String provincia = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(40)));
	    	String distrito = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(41)));
	    	String codigoUbigeo = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(35)));
	    	
	    	// The placeholder in column 40 means no province was chosen, so the raw code from
	    	// column 35 is shown instead. Type 4 rows therefore need a non-null column 40.
	    	if(provincia.equals("...:::SELECCIONAR:::...")){
				tvDni.setText("UBIGEO : "+codigoUbigeo);
			}else{
				tvDni.setText("UBIGEO : "+departamento+", "+provincia+", "+distrito);
			}
	    }else if(tipoRegistro==2){
	    	tvDni.setText("PLACA : "+cursor.getString(cursor.getColumnIndex(cursor.getColumnName(31))));
	    }else{
	    	tvDni.setText("DNI : "+cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2))));
	    }
	    
	    TextView tvNombres = (TextView) view.findViewById(R.id.tv_nombres);
	    // Names appear only when column 18 holds 1; any other value clears the line.
	    int esUsuario = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(18)));
	    if(esUsuario==1){
	    	String apepat = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3)));
	    	String apemat = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));
	    	String nombres = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(5)));
	    	tvNombres.setText("NOMBRES : "+apepat+" "+apemat+", "+nombres);
	    }else{
	    	tvNombres.setText("");
	    }
	}
}
