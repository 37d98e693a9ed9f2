/*
 * Drives LoginActivity under Robolectric against the sync server held by the Escenario base,
 * checking what the first screen loads and what a login leaves behind. Each test opens the login
 * screen through the base helpers, then reads its widgets, the local database through
 * SQLController, the last dialog's message or the session preferences. Some tests change the
 * server's version data or stop the server before opening the screen, so that the startup sync
 * sees that state.
 */
package pe.allenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pe.allenia.activity.LoginActivity;
import pe.allenia.activity.R;
import pe.allenia.activity.ReporteActivity;
import pe.allenia.dao.SQLController;
import pe.allenia.model.Version;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Escenario {

	@Test
	public void alIniciarSincronizaCatalogosYMuestraUnidadTerritorial() throws Exception {
		LoginActivity login = abrirLogin();

		assertEquals("U.T.LIMA", texto(login, R.id.tv_unidadTerritorial));
		SQLController sql = new SQLController(login).open();
		Version version = sql.versionAyza();
		// After a normal startup, every catalogue version stored locally reads 1 and the current
		// app version reads 1.0.
		assertEquals(Arrays.asList(1, 1, 1, 1, "1.0"), Arrays.asList(version.getVersionOperadores(),
				version.getVersionCondicion(), version.getVersionUbigeo(),
				version.getVersionAsistenciaTecnica(), version.getVersionAplicacionVigente()));
		assertEquals(Arrays.asList("...:::SELECCIONAR:::...", "FALLECIDO", "CAMBIO DE DOMICILIO"), sql.listaTipoCondicion(1));
		assertEquals(Arrays.asList("...:::SELECCIONAR:::...", "CAPACITACION", "ORIENTACION", "COORDINACION"), sql.listaAsistenciaTecnica());
		assertEquals("150805", sql.codigoUbigeo("HUAURA", "LIMA", "HUALMAY"));
		sql.close();
	}

	@Test
	public void avisaCuandoHayUnaVersionVigenteMasNueva() throws Exception {
		// Raising versionAplicacionVigente to 2.0, above the 1.0 the session records, makes
		// startup recommend an update. The change has to come before abrirLogin, because the
		// version is read as the screen opens.
		servidor.datos.getAsJsonObject("version").addProperty("versionAplicacionVigente", "2.0");
		abrirLogin();
		assertEquals("Se recomienda actualizar la aplicación.", mensajeDialogo());
	}

	@Test
	public void sinServidorOConVersionIncompletaElInicioTerminaSinDatos() throws Exception {
		detenerServidor();
		try {
			abrirLoginSinDatos();
		} finally {
			// The restart sits in finally so that a failed assertion still leaves the server up
			// for the second case here and for later tests.
			iniciarServidor();
		}
		// Second case: a version object without versionUbigeo must leave the app as empty as
		// having no server at all.
		servidor.datos.getAsJsonObject("version").remove("versionUbigeo");
		abrirLoginSinDatos();
	}

	/**
	 * Shared check for a failed startup: the territorial unit label stays empty and the stored
	 * operator version reads 0 instead of the served 1.
	 */
	private static void abrirLoginSinDatos() throws Exception {
		LoginActivity login = abrirLogin();
		assertEquals("", texto(login, R.id.tv_unidadTerritorial));
		SQLController sql = new SQLController(login).open();
		assertEquals(0, sql.versionAyza().getVersionOperadores());
		sql.close();
	}

	@Test
	public void ingresarGuardaLaSesionYAbreLosPendientes() throws Exception {
		ReporteActivity reporte = entrar();

		// The session lives in the preferences file ValorLogin, mode 0. Versions are kept there as
		// strings, so operator version 1 reads back as "1".
		SharedPreferences sesion = reporte.getSharedPreferences("ValorLogin", 0);
		assertEquals("OPERADOR1", sesion.getString("usuario", null));
		assertEquals(IMEI, sesion.getString("imei", null));
		assertEquals("15", sesion.getString("codigoDepartamento", null));
		assertEquals("1", sesion.getString("versionOperadores", null));
		assertEquals("1.0", sesion.getString("versionAplicacion", null));
	}

	@Test
	public void claveIncorrectaNoEntra() throws Exception {
		LoginActivity login = abrirLogin();
		escribir(login, R.id.txtusuario, "OPERADOR1");
		escribir(login, R.id.txtcontrasenia, "CLAVE2");
		login.findViewById(R.id.btnIngresar).performClick();

		// CLAVE2 is not OPERADOR1's password. The error dialog, together with no started activity,
		// shows that the login stopped.
		assertEquals("Usuario o Clave Incorrecta.", mensajeDialogo());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void menuVersionesMuestraImeiYVersiones() throws Exception {
		LoginActivity login = abrirLogin();
		shadowOf(login).clickMenuItem(R.id.menu_version);

		String mensaje = mensajeDialogo();
		assertTrue(mensaje, mensaje.contains("IMEI : " + IMEI));
		// Operator and condition versions sit next to each other with a blank line between them,
		// so this also checks their order.
		assertTrue(mensaje, mensaje.contains("Versión Operador : 1\n\nVersión Condición : 1"));
		assertTrue(mensaje, mensaje.contains("Versión Ubigeo : 1"));
	}
}
