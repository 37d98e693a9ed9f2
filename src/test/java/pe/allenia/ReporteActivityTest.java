/*
 * Exercises ReporteActivity, the paged list of pending records, using rows written straight into
 * the local database. grabarPendientes and registro build those rows, fila reads the four text
 * fields of one list row, and each test then checks paging, the new-record dialog, the per-row
 * dialog that leads to an edit screen, or the sync that posts the pending records to the server.
 * Records are stored before entrar() opens the list, since the assertions expect them on first
 * display.
 */
package pe.allenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pe.allenia.activity.AsistenciaTecnicaActivity;
import pe.allenia.activity.BitacoraActivity;
import pe.allenia.activity.ModificarAsistenciaTecnicaActivity;
import pe.allenia.activity.ModificarBitacoraActivity;
import pe.allenia.activity.ModificarVisitaActivity;
import pe.allenia.activity.R;
import pe.allenia.activity.ReporteActivity;
import pe.allenia.activity.VisitaActivity;
import pe.allenia.dao.SQLController;
import pe.allenia.model.Visita;

@RunWith(RobolectricTestRunner.class)
public class ReporteActivityTest extends Escenario {

	/** Stores one pending record of each kind per round, the newest last. */
	private static void grabarPendientes(int rondas) {
		// Round i adds a visit (type 3), an assistance (type 1) and a log entry (type 2), dated
		// day i+1 at 10, 11 and 12 o'clock. With 4 rounds that makes 12 rows, and the newest is
		// the day-4 log entry at 12:00. Dates stay well formed only while rondas is 9 or less,
		// because the day is appended after a fixed "0".
		SQLController sql = new SQLController(RuntimeEnvironment.getApplication()).open();
		for (int i = 0; i < rondas; i++) {
			sql.grabarVisita(registro(3, "2026-12-0" + (i + 1) + " 10:00:00", "4000000" + i));
			sql.grabarAsistencia(registro(1, "2026-12-0" + (i + 1) + " 11:00:00", "5000000" + i));
			// Log entries carry no DNI; the list shows the plate in that slot instead.
			sql.grabarBitacora(registro(2, "2026-12-0" + (i + 1) + " 12:00:00", null));
		}
		sql.close();
	}

	/**
	 * Fills every field that any of the three kinds might show or send, so one builder serves all
	 * of them; only tipo, fecha and dni change.
	 */
	private static Visita registro(int tipo, String fecha, String dni) {
		Visita visita = new Visita();
		visita.setTipoRegistro(tipo);
		visita.setFechaGps(fecha);
		visita.setDni(dni);
		visita.setUserId("OPERADOR1");
		visita.setVersionAplicacion("1.0");
		visita.setLatitude("-12.05");
		visita.setLongitud("-77.04");
		visita.setImei(IMEI);
		visita.setApellidoPaterno("QUISPE");
		visita.setApellidoMaterno("ROJAS");
		visita.setNombres("ROSA");
		visita.setDistrito("LIMA");
		visita.setCentroPoblado("CERCADO");
		visita.setObservacion("SIN NOVEDAD");
		visita.setDescripcionCondicion("FALLECIDO");
		visita.setIndicadorAspirante(1);
		visita.setFotoUno(new byte[] { 1, 2, 3, 4 });
		visita.setNombreProvincia("LIMA");
		visita.setPlaca("ABC1234");
		visita.setMonto("50.00");
		visita.setGrifo("GRIFO NORTE");
		visita.setEntidad("MUNICIPALIDAD");
		visita.setCargo("ALCALDE");
		visita.setAsistencia("CAPACITACION");
		return visita;
	}

	private static String fila(ListView lista, int posicion) {
		// Builds the row with no recycled view, then joins the date, condition, DNI and names
		// texts with '|'. An empty field still leaves its separator, which gives "||".
		android.view.View fila = lista.getAdapter().getView(posicion, null, lista);
		StringBuilder texto = new StringBuilder();
		for (int id : new int[] { R.id.tv_fecha, R.id.tv_condicion, R.id.tv_dni, R.id.tv_nombres }) {
			texto.append(((TextView) fila.findViewById(id)).getText()).append('|');
		}
		return texto.toString();
	}

	@Test
	public void listaPendientesDeDiezEnDiezYSeDetieneEnLosExtremos() throws Exception {
		// 12 records make two pages of 10. Page 1 holds the newest ten, newest first; page 2 holds
		// the remaining 2.
		grabarPendientes(4);
		ReporteActivity reporte = entrar();
		ListView lista = reporte.findViewById(R.id.listaVisitas);

		assertEquals("Total de Registros : 12", texto(reporte, R.id.txt_totalRegistro));
		assertEquals("1 / 2", texto(reporte, R.id.txt_pagina));
		assertEquals(10, lista.getAdapter().getCount());
		// Each date text starts with the row's 1-based position and kind. Log rows show the plate
		// in the DNI slot and leave condition and names blank; assistance rows fill only the DNI.
		assertEquals("1.- Bitácora\n\nFecha Registro : 2026-12-04 12:00:00||PLACA : ABC1234||", fila(lista, 0));
		assertEquals("2.- Asistencia Técnica\n\nFecha Registro : 2026-12-04 11:00:00||DNI : 50000003||", fila(lista, 1));
		assertEquals("3.- Visita\n\nFecha Registro : 2026-12-04 10:00:00|CONDICION : FALLECIDO|DNI : 40000003|NOMBRES : QUISPE ROJAS, ROSA|", fila(lista, 2));
		// Reusing the visit row's view for the log row at position 0 must clear its condition
		// text; otherwise a recycled row would still show FALLECIDO.
		android.view.View deVisita = lista.getAdapter().getView(2, null, lista);
		assertEquals("", ((TextView) lista.getAdapter().getView(0, deVisita, lista).findViewById(R.id.tv_condicion)).getText().toString());

		// Paging stops at both ends: going back on page 1 leaves it at 1, and a second forward on
		// page 2 leaves it at 2. A null view is passed as a click would pass one.
		reporte.irAtras(null);
		assertEquals("1 / 2", texto(reporte, R.id.txt_pagina));
		reporte.irAdelante(null);
		reporte.irAdelante(null);
		assertEquals("2 / 2", texto(reporte, R.id.txt_pagina));
		// Page 2 holds 12 − 10 = 2 rows.
		assertEquals(2, ((ListView) reporte.findViewById(R.id.listaVisitas)).getAdapter().getCount());
		reporte.irAtras(null);
		assertEquals("1 / 2", texto(reporte, R.id.txt_pagina));
	}

	@Test
	public void nuevoRegistroOfreceLosTresFormularios() throws Exception {
		entrar();
		Class<?>[] formularios = { VisitaActivity.class, AsistenciaTecnicaActivity.class, BitacoraActivity.class };
		for (int item = 0; item < 3; item++) {
			// A fresh list screen is built for each item, because picking an item starts a form
			// and the check reads that screen's next started activity.
			ReporteActivity reporte = Robolectric.buildActivity(ReporteActivity.class).setup().get();
			reporte.findViewById(R.id.btn_registro).performClick();
			AlertDialog dialogo = ultimoDialogo();
			ListAdapter items = dialogo.getListView().getAdapter();
			// Each dialog item is a TextView with a left compound drawable, index 0 of
			// getCompoundDrawables.
			TextView vista = (TextView) items.getView(item, null, dialogo.getListView());
			assertEquals(new String[] { "Visita", "Asistencia Técnica", "Bitácora" }[item], vista.getText().toString());
			assertNotNull(vista.getCompoundDrawables()[0]);

			shadowOf(dialogo).clickOnItem(item);
			assertEquals(formularios[item].getName(), shadowOf(reporte).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void tocarUnaFilaAbreSuPantallaDeModificacion() throws Exception {
		grabarPendientes(1);
		ReporteActivity reporte = entrar();
		ListView lista = reporte.findViewById(R.id.listaVisitas);
		// With one round the rows come newest first: log, assistance, visit. Their codes follow
		// insertion order (visit 1, assistance 2, log 3), so position p expects codigoVisita 3 −
		// p, passed as a string extra.
		Class<?>[] pantallas = { ModificarBitacoraActivity.class, ModificarAsistenciaTecnicaActivity.class, ModificarVisitaActivity.class };
		for (int posicion = 0; posicion < 3; posicion++) {
			lista.performItemClick(null, posicion, 0);
			// A row click opens a dialog whose neutral button leads to the edit screen for that
			// row's kind.
			ultimoDialogo().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			esperar();
			Intent intent = shadowOf(reporte).getNextStartedActivity();
			assertEquals(pantallas[posicion].getName(), intent.getComponent().getClassName());
			assertEquals(String.valueOf(3 - posicion), intent.getStringExtra("codigoVisita"));
		}
	}

	@Test
	public void sincronizarEnviaLosPendientesYLosQuita() throws Exception {
		grabarPendientes(1);
		ReporteActivity reporte = entrar();

		shadowOf(reporte).clickMenuItem(R.id.menu_refresh);
		// Sync is started from the refresh menu and confirmed with the dialog's negative button.
		ultimoDialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		esperar();

		// All three pending records reach the server. The visit, stored first with code 1, is the
		// third one posted.
		assertEquals(3, servidor.registros.size());
		JsonObject visita = servidor.registros.get(2);
		assertEquals(1, visita.get("codigoVisita").getAsInt());
		// The photo travels as Base64 text. The MIME decoder also accepts line breaks, and the
		// decoded bytes must equal the four stored ones.
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Base64.getMimeDecoder().decode(visita.get("fotoUno").getAsString()));
		assertEquals("Total de Registros : 0", texto(reporte, R.id.txt_totalRegistro));
		assertEquals(0, ((ListView) reporte.findViewById(R.id.listaVisitas)).getAdapter().getCount());
		SQLController sql = new SQLController(reporte).open();
		assertEquals(0, sql.totalRegistros());
		sql.close();
		// The cursor from the listaSincronizacionVisitas query must be closed once the sync ends.
		assertFalse(cursoresAbiertos().contains("listaSincronizacionVisitas"));
	}

	@Test
	public void sinRedAlConfirmarAvisaYConservaLosPendientes() throws Exception {
		grabarPendientes(1);
		ReporteActivity reporte = entrar();

		shadowOf(reporte).clickMenuItem(R.id.menu_refresh);
		// The network is removed after the confirmation dialog appears but before confirming, so
		// the check made on confirm is the one under test.
		shadowOf((ConnectivityManager) reporte.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ultimoDialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		esperar();

		assertEquals("No se cuenta con acceso a internet", mensajeDialogo());
		// Nothing is posted, and all three records stay pending.
		assertEquals(0, servidor.registros.size());
		assertEquals("Total de Registros : 3", texto(reporte, R.id.txt_totalRegistro));
	}
}
