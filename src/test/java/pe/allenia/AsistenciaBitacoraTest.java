/*
 * Robolectric tests that drive the technical-assistance and logbook forms the way a user does.
 * Each one logs in, picks a form in the new-record dialog, fills its fields, delivers a GPS fix
 * and presses save, then reads the stored row back through the pending-list query. The helpers
 * here build on Escenario's steps and flush the main looper after each action, so selection
 * listeners and dialogs exist before the next assertion. Rows saved one after another in a test
 * get _id 1 and 2. The validation cases check the dialog text of the first field that fails, and
 * the edit cases reopen rows by codigoVisita.
 */
package pe.allenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pe.allenia.activity.AsistenciaTecnicaActivity;
import pe.allenia.activity.BitacoraActivity;
import pe.allenia.activity.ModificarAsistenciaTecnicaActivity;
import pe.allenia.activity.ModificarBitacoraActivity;
import pe.allenia.activity.R;
import pe.allenia.activity.ReporteActivity;

/**
 * Extends Escenario, so every test gets a server started before it and stopped after it.
 */
@RunWith(RobolectricTestRunner.class)
public class AsistenciaBitacoraTest extends Escenario {

	/**
	 * Compares each item to valor with equals, so the spinner's items must be Strings. When
	 * several items match, the last one stays selected; when none does, the selection does not
	 * change.
	 */
	static void elegir(Activity activity, int spinner, String valor) {
		Spinner lista = activity.findViewById(spinner);
		for (int i = 0; i < lista.getCount(); i++) {
			if (lista.getItemAtPosition(i).equals(valor)) {
				lista.setSelection(i);
			}
		}
		// Runs the posted selection callback, which in the form fills dependent lists such as the
		// districts of a province.
		esperar();
	}

	/** The assistance form's text fields below the place, in screen order. */
	static final int[] CAMPOS = { R.id.txtCentroPoblado, R.id.txtEntidad, R.id.txtdni, R.id.txtApellidoPaterno,
			R.id.txtApellidoMaterno, R.id.txtnombres, R.id.txtcargo, R.id.txtobservacion };

	/**
	 * Saves one assistance record through the form: the ubigeo is typed first, then the province
	 * and district, if any, are chosen.
	 */
	static void registrarAsistencia(String provincia, String distrito, String ubigeo) throws Exception {
		// Item 1 of the new-record dialog opens this form, and the saved row records 1 as
		// codigoRegistro.
		AsistenciaTecnicaActivity asistencia = abrirFormulario(1, AsistenciaTecnicaActivity.class);
		// Typed first because choosing a province hides the ubigeo field. Once a district is
		// chosen, the district's code replaces the typed one: for HUAURA and HUALMAY the test
		// expects 150805, not 150504.
		escribir(asistencia, R.id.txtubigeo, ubigeo);
		if (provincia != null) {
			elegir(asistencia, R.id.spProvincia, provincia);
			elegir(asistencia, R.id.spDistrito, distrito);
		}
		elegir(asistencia, R.id.spTipoAsistencia, "ORIENTACION");
		llenar(asistencia, CAMPOS, "Cercado", "Municipalidad", "41234567", "Huaman", "Torres", "Carlos", "Alcalde", "Reunion");
		// The form saves with the position of the latest fix, so a fix is delivered before save;
		// the logbook test reads it back in latitud.
		fijarGps(-11.1, -77.6);
		shadowOf(asistencia).clickMenuItem(R.id.menu_guardar);
		// A successful save opens the pending list; siguiente asserts that and shows it.
		siguiente(asistencia, ReporteActivity.class);
	}

	/**
	 * Returns the named columns of the row whose _id is codigo, as strings and in the order asked,
	 * so a test compares them in one assertion.
	 */
	static List<String> columnas(int codigo, String... nombres) {
		Cursor fila = fila(codigo);
		String[] valores = new String[nombres.length];
		for (int i = 0; i < nombres.length; i++) {
			valores[i] = columna(fila, nombres[i]);
		}
		return Arrays.asList(valores);
	}

	static <T extends Activity> T abrirModificar(Class<T> clase, int codigo) {
		// The edit screens read the row number as a String extra named codigoVisita.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), clase).putExtra("codigoVisita", String.valueOf(codigo));
		// setup runs create, start and resume, so the saved values are loaded into the fields
		// before the assertions.
		T activity = Robolectric.buildActivity(clase, intent).setup().get();
		esperar();
		return activity;
	}

	@Test
	public void registrarAsistenciaConProvinciaYDistritoOUbigeoEscrito() throws Exception {
		AsistenciaTecnicaActivity asistencia = abrirFormulario(1, AsistenciaTecnicaActivity.class);
		// The department comes from the logged-in user and is shown read-only, without a spinner.
		assertEquals("LIMA", texto(asistencia, R.id.txtDepartamento));
		assertEquals(View.VISIBLE, asistencia.findViewById(R.id.txtubigeo).getVisibility());
		elegir(asistencia, R.id.spProvincia, "HUAURA");
		// Choosing a province switches the form to the province and district path, which hides the
		// typed-ubigeo field and shows the district list.
		assertEquals(View.INVISIBLE, asistencia.findViewById(R.id.txtubigeo).getVisibility());
		assertEquals(View.VISIBLE, asistencia.findViewById(R.id.spDistrito).getVisibility());
		// The district list is filled for the chosen province, with HUALMAY at position 2.
		assertEquals("HUALMAY", ((Spinner) asistencia.findViewById(R.id.spDistrito)).getItemAtPosition(2));

		// Two records: one through province and district, one with the ubigeo typed and no
		// province chosen.
		registrarAsistencia("HUAURA", "HUALMAY", "150504");
		registrarAsistencia(null, null, "150504");
		// Text values are stored in upper case ("Cercado" becomes CERCADO), and the ubigeo comes
		// from the district.
		assertEquals(Arrays.asList("1", "2", "ORIENTACION", "LIMA", "HUAURA", "HUALMAY", "150805", "CERCADO", "41234567", "ALCALDE"),
				columnas(1, "codigoRegistro", "codigoAsistenciaTecnica", "descripcionAsistenciaTecnica", "nombreDepartamento",
						"nombreProvincia", "nombreDistrito", "ubigeo", "centroPoblado", "dni", "cargo"));
		// With no province chosen, the placeholder is stored as the province name and the typed
		// ubigeo is kept.
		assertEquals(Arrays.asList("1", "...:::SELECCIONAR:::...", "150504"), columnas(2, "codigoRegistro", "nombreProvincia", "ubigeo"));
	}

	@Test
	public void validarAsistenciaMuestraElPrimerFaltante() throws Exception {
		AsistenciaTecnicaActivity asistencia = abrirFormulario(1, AsistenciaTecnicaActivity.class);
		fijarGps(-11.1, -77.6);
		// Columns: province, district, typed ubigeo, village, assistance type, entity, DNI,
		// father's and mother's surnames, names, post, remark, expected message. Each case breaks
		// one field, and the cases follow the form's order of checks.
		String[][] casos = {
			{ "", "", "", "C", "ORIENTACION", "E", "41234567", "P", "M", "N", "K", "O", "Ingrese Ubigeo." },
			{ "", "", "15050", "C", "ORIENTACION", "E", "41234567", "P", "M", "N", "K", "O", "El Ubigeo debe de ser de 6 digitos." },
			{ "LIMA", "...:::SELECCIONAR:::...", "", "C", "ORIENTACION", "E", "41234567", "P", "M", "N", "K", "O", "Seleccionar Distrito." },
			{ "LIMA", "LIMA", "", "", "ORIENTACION", "E", "41234567", "P", "M", "N", "K", "O", "Ingrese Centro Poblado." },
			{ "LIMA", "LIMA", "", "C", "...:::SELECCIONAR:::...", "E", "41234567", "P", "M", "N", "K", "O", "Seleccionar Asistencia." },
			{ "LIMA", "LIMA", "", "C", "ORIENTACION", "", "41234567", "P", "M", "N", "K", "O", "Ingrese Entidad." },
			{ "LIMA", "LIMA", "", "C", "ORIENTACION", "E", "", "P", "M", "N", "K", "O", "Ingrese DNI." },
			{ "LIMA", "LIMA", "", "C", "ORIENTACION", "E", "4123456", "P", "M", "N", "K", "O", "El DNI debe de ser de 8 digitos." },
			{ "LIMA", "LIMA", "", "C", "ORIENTACION", "E", "41234567", "", "M", "N", "K", "O", "Ingrese Apellido Paterno." },
			{ "LIMA", "LIMA", "", "C", "ORIENTACION", "E", "41234567", "P", "", "N", "K", "O", "Ingrese Apellido Materno." },
			{ "LIMA", "LIMA", "", "C", "ORIENTACION", "E", "41234567", "P", "M", "", "K", "O", "Ingrese Nombres." },
			{ "LIMA", "LIMA", "", "C", "ORIENTACION", "E", "41234567", "P", "M", "N", "", "O", "Ingrese Cargo." },
			{ "LIMA", "LIMA", "", "C", "ORIENTACION", "E", "41234567", "P", "M", "N", "K", "", "Ingrese Observación." },
		};
		for (String[] caso : casos) {
			// An empty province means the typed-ubigeo path: position 0 undoes the previous case's
			// province so the ubigeo field shows again.
			if (caso[0].isEmpty()) {
				((Spinner) asistencia.findViewById(R.id.spProvincia)).setSelection(0);
				esperar();
				escribir(asistencia, R.id.txtubigeo, caso[2]);
			} else {
				elegir(asistencia, R.id.spProvincia, caso[0]);
				elegir(asistencia, R.id.spDistrito, caso[1]);
			}
			elegir(asistencia, R.id.spTipoAsistencia, caso[4]);
			// caso[4] is the assistance type, chosen above, so the text fields take caso[3] and
			// then caso[5] to caso[11] in CAMPOS order.
			llenar(asistencia, CAMPOS, caso[3], caso[5], caso[6], caso[7], caso[8], caso[9], caso[10], caso[11]);
			shadowOf(asistencia).clickMenuItem(R.id.menu_guardar);
			assertEquals("\n" + caso[12] + "\n", mensajeDialogo());
		}
		// No case was saved, so the form never opened the pending list.
		assertNull(shadowOf(asistencia).getNextStartedActivity());
	}

	@Test
	public void modificarAsistenciaAbreAmbosTiposYGuarda() throws Exception {
		// The first record goes through province and district only, the second through a typed
		// ubigeo only.
		registrarAsistencia("HUAURA", "HUALMAY", null);
		registrarAsistencia(null, null, "150504");

		ModificarAsistenciaTecnicaActivity conDistrito = abrirModificar(ModificarAsistenciaTecnicaActivity.class, 1);
		// Back first asks, and No keeps the edit screen open with its loaded values.
		atrasPreguntaYNoSale(conDistrito, "\nDesea salir del registro de asistencia t\u00e9cnica?\n");
		assertEquals("HUAURA", ((Spinner) conDistrito.findViewById(R.id.spProvincia)).getSelectedItem());
		assertEquals("HUALMAY", ((Spinner) conDistrito.findViewById(R.id.spDistrito)).getSelectedItem());
		assertEquals("ORIENTACION", ((Spinner) conDistrito.findViewById(R.id.spTipoAsistencia)).getSelectedItem());
		// A record saved with a district reopens on the district path, with the ubigeo field
		// hidden.
		assertEquals(View.INVISIBLE, conDistrito.findViewById(R.id.txtubigeo).getVisibility());
		assertEquals(Arrays.asList("LIMA", "CERCADO", "MUNICIPALIDAD", "41234567", "HUAMAN", "TORRES", "CARLOS", "ALCALDE", "REUNION"),
				Arrays.asList(texto(conDistrito, R.id.txtDepartamento), texto(conDistrito, R.id.txtCentroPoblado),
						texto(conDistrito, R.id.txtEntidad), texto(conDistrito, R.id.txtdni), texto(conDistrito, R.id.txtApellidoPaterno),
						texto(conDistrito, R.id.txtApellidoMaterno), texto(conDistrito, R.id.txtnombres),
						texto(conDistrito, R.id.txtcargo), texto(conDistrito, R.id.txtobservacion)));
		elegir(conDistrito, R.id.spDistrito, "HUACHO");
		escribir(conDistrito, R.id.txtcargo, "regidor");
		shadowOf(conDistrito).clickMenuItem(R.id.menu_guardar);
		siguiente(conDistrito, ReporteActivity.class);
		// Changing the district also replaces the stored ubigeo with the new district's code, and
		// the new post is stored in upper case.
		assertEquals(Arrays.asList("HUACHO", "150801", "REGIDOR"), columnas(1, "nombreDistrito", "ubigeo", "cargo"));

		ModificarAsistenciaTecnicaActivity conUbigeo = abrirModificar(ModificarAsistenciaTecnicaActivity.class, 2);
		assertEquals(View.VISIBLE, conUbigeo.findViewById(R.id.txtubigeo).getVisibility());
		// A record saved with a typed ubigeo reopens on that path, with the district list hidden.
		assertEquals(View.INVISIBLE, conUbigeo.findViewById(R.id.spDistrito).getVisibility());
		assertEquals("150504", texto(conUbigeo, R.id.txtubigeo));
		escribir(conUbigeo, R.id.txtubigeo, "");
		shadowOf(conUbigeo).clickMenuItem(R.id.menu_guardar);
		// The edit screen applies the same ubigeo check as the new form.
		assertEquals("\nIngrese Ubigeo.\n", mensajeDialogo());
		escribir(conUbigeo, R.id.txtubigeo, "150131");
		shadowOf(conUbigeo).clickMenuItem(R.id.menu_guardar);
		siguiente(conUbigeo, ReporteActivity.class);
		assertEquals(Arrays.asList("150131"), columnas(2, "ubigeo"));

		// A typed-ubigeo record can be moved to the district path; it then stores the province,
		// the district and that district's code.
		ModificarAsistenciaTecnicaActivity aDistrito = abrirModificar(ModificarAsistenciaTecnicaActivity.class, 2);
		elegir(aDistrito, R.id.spProvincia, "HUAURA");
		elegir(aDistrito, R.id.spDistrito, "HUACHO");
		shadowOf(aDistrito).clickMenuItem(R.id.menu_guardar);
		siguiente(aDistrito, ReporteActivity.class);
		assertEquals(Arrays.asList("HUAURA", "HUACHO", "150801"), columnas(2, "nombreProvincia", "nombreDistrito", "ubigeo"));
	}

	@Test
	public void registrarBitacoraYValidarPlaca() throws Exception {
		// Item 2 of the new-record dialog opens the logbook, and its rows get codigoRegistro 2.
		BitacoraActivity bitacora = abrirFormulario(2, BitacoraActivity.class);
		escribir(bitacora, R.id.txtMonto, "120.50");
		escribir(bitacora, R.id.txtGrifo, "Grifo Norte");
		((RadioButton) bitacora.findViewById(R.id.rdRecorridoFin)).setChecked(true);
		fijarGps(-12.0, -77.0);
		// Each case leaves one field bad. After the loop the mileage keeps 15230 from the last
		// case, so only the plate needs fixing before the save at the end.
		for (String[] caso : new String[][] { { "", "abc-123", "Ingrese Kilometraje." }, { "15230", "", "Ingrese Placa." },
				{ "15230", "abc123", "El Placa debe de ser de 7 digitos." } }) {
			escribir(bitacora, R.id.txtKilometraje, caso[0]);
			escribir(bitacora, R.id.txtPlaca, caso[1]);
			shadowOf(bitacora).clickMenuItem(R.id.menu_guardar);
			assertEquals("\n" + caso[2] + "\n", mensajeDialogo());
		}
		escribir(bitacora, R.id.txtPlaca, "abc-123");
		shadowOf(bitacora).clickMenuItem(R.id.menu_guardar);

		siguiente(bitacora, ReporteActivity.class);
		// The logbook stores a DNI of eight zeros, the plate and station in upper case, and
		// recorrido 1 for the end-of-trip option; the latitude comes from the fix.
		assertEquals(Arrays.asList("2", "00000000", "ABC-123", "15230", "120.50", "GRIFO NORTE", "1", "-12.0"),
				columnas(1, "codigoRegistro", "dni", "placa", "kilometraje", "monto", "grifo", "recorrido", "latitud"));
	}

	@Test
	public void modificarBitacoraRecuperaYGuarda() throws Exception {
		BitacoraActivity bitacora = abrirFormulario(2, BitacoraActivity.class);
		escribir(bitacora, R.id.txtPlaca, "ABC-123");
		escribir(bitacora, R.id.txtKilometraje, "15230");
		escribir(bitacora, R.id.txtMonto, "120.50");
		escribir(bitacora, R.id.txtGrifo, "GRIFO NORTE");
		((RadioButton) bitacora.findViewById(R.id.rdRecorridoFin)).setChecked(true);
		fijarGps(-12.0, -77.0);
		shadowOf(bitacora).clickMenuItem(R.id.menu_guardar);
		siguiente(bitacora, ReporteActivity.class);

		ModificarBitacoraActivity modificar = abrirModificar(ModificarBitacoraActivity.class, 1);
		assertEquals(Arrays.asList("ABC-123", "15230", "120.50", "GRIFO NORTE"), Arrays.asList(texto(modificar, R.id.txtPlaca),
				texto(modificar, R.id.txtKilometraje), texto(modificar, R.id.txtMonto), texto(modificar, R.id.txtGrifo)));
		// The trip option is restored from the stored recorrido.
		assertTrue(((RadioButton) modificar.findViewById(R.id.rdRecorridoFin)).isChecked());
		atrasPreguntaYNoSale(modificar, "\nDesea salir del registro de bit\u00e1cora?\n");
		escribir(modificar, R.id.txtKilometraje, "");
		shadowOf(modificar).clickMenuItem(R.id.menu_guardar);
		assertEquals("\nIngrese Kilometraje.\n", mensajeDialogo());
		escribir(modificar, R.id.txtKilometraje, "15400");
		((RadioButton) modificar.findViewById(R.id.rdRecorridoInicio)).setChecked(true);
		shadowOf(modificar).clickMenuItem(R.id.menu_guardar);
		siguiente(modificar, ReporteActivity.class);
		// Choosing the start-of-trip option stores recorrido 0.
		assertEquals(Arrays.asList("15400", "0"), columnas(1, "kilometraje", "recorrido"));
	}

	@Test
	public void gpsYSalirEnAsistenciaYBitacora() throws Exception {
		// Only logs in; each form below is built directly, not through the new-record dialog.
		entrar();
		Class<?>[] clases = { AsistenciaTecnicaActivity.class, BitacoraActivity.class };
		String[] preguntas = { "\nDesea salir del registro de asistencia t\u00e9cnica?\n", "\nDesea salir del registro de bit\u00e1cora?\n" };
		for (int i = 0; i < clases.length; i++) {
			ActivityController<? extends Activity> pantalla = Robolectric.buildActivity(clases[i].asSubclass(Activity.class)).setup();
			Activity formulario = pantalla.get();
			// With no fix yet, the GPS menu leaves exactly one location listener registered.
			shadowOf(formulario).clickMenuItem(R.id.menu_gps);
			assertEquals(1, oyentesGps());
			fijarGps(-12.5, -76.5);
			// After a fix, the same menu item shows the coordinates it received.
			shadowOf(formulario).clickMenuItem(R.id.menu_gps);
			assertEquals("\nLatitude : -12.5\n\nLongitude : -76.5\n", mensajeDialogo());
			// No keeps the form open; the negative button below leaves it and returns to the
			// pending list.
			atrasPreguntaYNoSale(formulario, preguntas[i]);
			pulsarAtras(formulario);
			ultimoDialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			esperar();
			assertTrue(formulario.isFinishing());
			assertEquals(ReporteActivity.class.getName(), shadowOf(formulario).getNextStartedActivity().getComponent().getClassName());
			// Destroying the form must unregister its listener, or the next form would find two.
			pantalla.pause().stop().destroy();
			assertEquals(0, oyentesGps());
		}
	}
}
