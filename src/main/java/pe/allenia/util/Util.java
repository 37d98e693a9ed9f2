package pe.allenia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pe.allenia.model.Visita;

/**
 * Helpers shared by the screens: dialogs, connectivity, dates, images and storage.
 */
public class Util {

	/** Longest side, in pixels, that a stored photo keeps. */
	private static final int LADO_MAXIMO = 1024;

	/**
	 * Shows a message with its icon and an accept button.
	 */
	public static void alertaDialog(Context context, String titulo, String mensaje, int icono) {
		AlertDialog dialogo = alertaDialogo(context, titulo, mensaje, icono);
		dialogo.setButton(DialogInterface.BUTTON_POSITIVE, "Aceptar", (DialogInterface.OnClickListener) null);
		dialogo.show();
	}

	/**
	 * Builds the dialog without showing it; the caller adds its buttons and shows it.
	 */
	public static AlertDialog alertaDialogo(Context context, String titulo, String mensaje, int icono) {
		return new AlertDialog.Builder(context)
				.setTitle(titulo)
				.setMessage(mensaje)
				.setIcon(icono)
				.create();
	}

	/**
	 * Tells that GPS is off and offers the location settings.
	 */
	public static void alertaGpsDesactivado(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("GPS")
				.setMessage("\nEl GPS est\u00e1 desactivado. Act\u00edvelo para registrar la ubicaci\u00f3n.\n")
				.setPositiveButton("Activar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancelar", null)
				.show();
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo red = cm.getActiveNetworkInfo();
		return red != null && red.isConnected();
	}

	/**
	 * The GPS time as "yyyy-MM-dd HH:mm:ss", a text that sorts in time order.
	 */
	public static String fechaHoraGPS(long tiempo) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(tiempo));
	}

	/**
	 * Position of the item whose text is valor, or 0 (the first item) when none matches.
	 */
	public static int obtenerPosicion(Spinner spinner, String valor) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(valor)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Scales the picture down, keeping its proportions, so that its longest side is at most
	 * LADO_MAXIMO pixels. A smaller picture is returned as it is.
	 */
	public static Bitmap redimensionarImagenMaximo(Bitmap imagen) {
		int lado = Math.max(imagen.getWidth(), imagen.getHeight());
		if (lado <= LADO_MAXIMO) {
			return imagen;
		}
		float escala = (float) LADO_MAXIMO / lado;
		return Bitmap.createScaledBitmap(imagen, Math.round(imagen.getWidth() * escala),
				Math.round(imagen.getHeight() * escala), true);
	}

	/**
	 * Drops accents and other marks from letters (á to a, Ñ to N), so the text travels as plain
	 * letters.
	 */
	public static String reemplazarCarateresEspeciales(String texto) {
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * Total and free space of the device's storage, in megabytes: {total, libre}.
	 */
	public static String[] espacioMovil() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long mega = 1024L * 1024L;
		return new String[] { (stat.getTotalBytes() / mega) + " MB", (stat.getAvailableBytes() / mega) + " MB" };
	}

	/**
	 * Writes each non-empty photo of the visit as a JPEG file under Pictures/Visitas on external
	 * storage, named by DNI, record date and slot. A failed write is logged.
	 */
	public static void ExportarImagenes(Visita visita) {
		File carpeta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Visitas");
		carpeta.mkdirs();
		byte[][] fotos = { visita.getFotoUno(), visita.getFotoDos(), visita.getFotoTres(), visita.getFotoCuatro() };
		String prefijo = visita.getDni() + "_" + String.valueOf(visita.getFechaGps()).replaceAll("\\D", "");
		for (int i = 0; i < fotos.length; i++) {
			if (fotos[i] == null || fotos[i].length == 0) {
				continue;
			}
			File archivo = new File(carpeta, prefijo + "_" + (i + 1) + ".jpg");
			try (FileOutputStream salida = new FileOutputStream(archivo)) {
				salida.write(fotos[i]);
			} catch (IOException e) {
				Log.e("ExportarImagenes", archivo + ": " + e);
			}
		}
	}
}
