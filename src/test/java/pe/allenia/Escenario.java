package pe.allenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;


import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pe.allenia.activity.LoginActivity;
import pe.allenia.activity.R;
import pe.allenia.activity.ReporteActivity;
import pe.allenia.dao.SQLController;
import servidor.ServidorSincronizacion;

/**
 * What the tests share: the sync stand-in (up for each test, so that its TLS runs on the security
 * providers of the test's device), the device as an installer leaves it, and the steps a user
 * takes through the screens.
 */
public abstract class Escenario {

	public static final String IMEI = "356938035643809";
	public ServidorSincronizacion servidor;

	@Before
	public void iniciarServidor() throws IOException {
		servidor = new ServidorSincronizacion(8080);
	}

	@After
	public void detenerServidor() {
		servidor.detener();
	}

	/**
	 * The device: manifest permissions granted, an IMEI, GPS on, and each background task run on
	 * a thread of its own as it is started, waited for before the next step; a task that dies
	 * brings the app down, as on a device.
	 */
	public static void prepararDispositivo() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		String[] permisos = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permisos);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ShadowPausedAsyncTask.overrideExecutor(tarea -> {
			Throwable[] caida = new Throwable[1];
			Thread hilo = new Thread(tarea);
			hilo.setUncaughtExceptionHandler((h, e) -> caida[0] = e);
			hilo.start();
			try {
				hilo.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			if (caida[0] != null) {
				throw new IllegalStateException("Background task died", caida[0]);
			}
		});
		Robolectric.setupContentProvider(EscanerDeMedios.class, MediaStore.AUTHORITY);
	}

	/**
	 * The device's media scanner, as far as the camera intent needs it: for an app before
	 * Android 11 the system scans a file:// camera output, and this scanner answers with the
	 * file's own address.
	 */
	public static class EscanerDeMedios extends ContentProvider {
		@Override
		public Bundle call(String metodo, String ruta, Bundle extras) {
			Bundle respuesta = new Bundle();
			respuesta.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(ruta)));
			return respuesta;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues valores) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues valores, String s, String[] a) {
			return 0;
		}
	}

	/** Starts the app from its launcher entry and lets the start-up sync finish. */
	public static LoginActivity abrirLogin() throws Exception {
		prepararDispositivo();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		esperar();
		return login;
	}

	/** Syncs, logs in as the sample user and opens the pending list. */
	public static ReporteActivity entrar() throws Exception {
		LoginActivity login = abrirLogin();
		escribir(login, R.id.txtusuario, "operador1");
		escribir(login, R.id.txtcontrasenia, "clave1");
		login.findViewById(R.id.btnIngresar).performClick();
		return siguiente(login, ReporteActivity.class);
	}

	/** Logs in and opens the form of the new-record dialog's item. */
	public static <T extends Activity> T abrirFormulario(int item, Class<T> clase) throws Exception {
		ReporteActivity reporte = entrar();
		reporte.findViewById(R.id.btn_registro).performClick();
		shadowOf(ultimoDialogo()).clickOnItem(item);
		return siguiente(reporte, clase);
	}

	/** The activity that desde started, built and shown. */
	public static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(clase, intent).setup().get();
		esperar();
		return activity;
	}

	public static void escribir(Activity activity, int id, String texto) {
		((EditText) activity.findViewById(id)).setText(texto);
	}

	/** Types each value into the field of the same position. */
	public static void llenar(Activity activity, int[] campos, String... valores) {
		for (int i = 0; i < campos.length; i++) {
			escribir(activity, campos[i], valores[i]);
		}
	}

	public static String texto(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	/** The pending row with that _id, as the list's own query reads it. */
	public static Cursor fila(int codigo) {
		SQLController sql = new SQLController(RuntimeEnvironment.getApplication()).open();
		Cursor cursor = sql.listarVisitas("OPERADOR1", 1);
		while (cursor.getInt(cursor.getColumnIndexOrThrow("_id")) != codigo) {
			cursor.moveToNext();
		}
		return cursor;
	}

	public static String columna(Cursor cursor, String nombre) {
		return cursor.getString(cursor.getColumnIndexOrThrow(nombre));
	}

	public static void esperar() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses and releases the back key. */
	public static void pulsarAtras(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		esperar();
	}

	/** Back asks before leaving the form, and No keeps it open. */
	public static void atrasPreguntaYNoSale(Activity activity, String pregunta) {
		pulsarAtras(activity);
		assertFalse(activity.isFinishing());
		assertEquals(pregunta, mensajeDialogo());
		ultimoDialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
		assertFalse(activity.isFinishing());
	}

	/** The SQLController methods whose cursors are still open. */
	public static Set<String> cursoresAbiertos() {
		Set<String> metodos = new TreeSet<String>();
		for (Throwable apertura : ShadowCloseGuard.getErrors()) {
			for (StackTraceElement paso : apertura.getStackTrace()) {
				if (paso.getClassName().equals(SQLController.class.getName())) {
					metodos.add(paso.getMethodName());
				}
			}
		}
		return metodos;
	}

	/** How many listeners receive GPS fixes now. */
	public static int oyentesGps() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.getLocationUpdateListeners().size();
	}

	public static AlertDialog ultimoDialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String mensajeDialogo() {
		return shadowOf(ultimoDialogo()).getMessage().toString();
	}

	/** Delivers one GPS fix to every listener the activity registered. */
	public static void fijarGps(double latitud, double longitud) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitud);
		fix.setLongitude(longitud);
		fix.setTime(1765965600000L);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		esperar();
	}
}
