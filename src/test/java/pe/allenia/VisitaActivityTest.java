/*
 * Tests the visit form VisitaActivity and its edit screen ModificarVisitaActivity, saving through
 * the menu and then checking the stored row, the photos and the GPS handling. jpeg() makes a real
 * JPEG, tomarFoto answers the camera intent by writing that JPEG where the form asked for it, and
 * CAMPOS gives the text fields in the order llenar fills them. A save that should succeed needs a
 * GPS fix set with fijarGps beforehand; without one, saving only shows a waiting message.
 */
package pe.allenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pe.allenia.activity.ModificarVisitaActivity;
import pe.allenia.activity.R;
import pe.allenia.activity.ReporteActivity;
import pe.allenia.activity.VisitaActivity;
import pe.allenia.dao.SQLController;
import pe.allenia.model.Visita;

@RunWith(RobolectricTestRunner.class)
public class VisitaActivityTest extends Escenario {

	/**
	 * A blank 64×48 RGB image encoded by ImageIO, so the app receives bytes that a JPEG decoder
	 * can read.
	 */
	static byte[] jpeg() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
		return bytes.toByteArray();
	}

	static VisitaActivity abrirVisita() throws Exception {
		// Item 0 of the new-record dialog is the visit form, the same order ReporteActivityTest
		// checks.
		return abrirFormulario(0, VisitaActivity.class);
	}

	/** Takes a picture with the camera button of slot n, as the camera app answers. */
	static void tomarFoto(Activity activity, int boton) throws Exception {
		// The click must start ACTION_IMAGE_CAPTURE for a result, with EXTRA_OUTPUT set. The JPEG
		// is written to that path, creating its folders, before RESULT_OK is delivered, so the
		// file already exists when the form handles the result.
		activity.findViewById(boton).performClick();
		Intent camara = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
		Uri salida = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File archivo = new File(salida.getPath());
		archivo.getParentFile().mkdirs();
		java.nio.file.Files.write(archivo.toPath(), jpeg());
		shadowOf(activity).receiveResult(camara, Activity.RESULT_OK, null);
	}

	/** The visit form's text fields, in screen order. */
	static final int[] CAMPOS = { R.id.txtdni, R.id.txtApellidoPaterno, R.id.txtApellidoMaterno, R.id.txtnombres,
			R.id.txtdistrito, R.id.txtcentroPoblado, R.id.txtobservacion };

	@Test
	public void registrarVisitaConFotosYGps() throws Exception {
		VisitaActivity visita = abrirVisita();
		Spinner condicion = visita.findViewById(R.id.spCondicion);
		// The condition options depend on the radio group. With the default group, item 1 is
		// FALLECIDO; after choosing the visit condition, item 2 is SEGUIMIENTO.
		assertEquals("FALLECIDO", condicion.getItemAtPosition(1));
		visita.findViewById(R.id.rdCondicionBeneficiarioVisitas).performClick();
		assertEquals("SEGUIMIENTO", condicion.getItemAtPosition(2));
		condicion.setSelection(2);

		escribir(visita, R.id.txtApellidoPaterno, "QUISPE");
		// Checking chkEsUsuario disables and clears the paternal surname. With it checked, the
		// save below goes through with empty surnames and names, which the validation test rejects
		// when it is unchecked.
		visita.findViewById(R.id.chkEsUsuario).performClick();
		assertFalse(visita.findViewById(R.id.txtApellidoPaterno).isEnabled());
		assertEquals("", texto(visita, R.id.txtApellidoPaterno));
		llenar(visita, CAMPOS, "45678912", "", "", "", "Miraflores", "Santa Cruz", "Visita de control");
		((CheckBox) visita.findViewById(R.id.chkEnHogar)).setChecked(true);
		((RadioButton) visita.findViewById(R.id.rdDiscapacidadNo)).setChecked(true);
		((RadioButton) visita.findViewById(R.id.rdSaberesNoSeSabe)).setChecked(true);

		// Photos fill slots 1 and 3. Slot 3's show button becomes visible and opens a dialog
		// holding the image, while deleting slot 1 sets its show button to INVISIBLE.
		tomarFoto(visita, R.id.imgbtnfoto1);
		tomarFoto(visita, R.id.imgbtnfoto3);
		assertEquals(View.VISIBLE, visita.findViewById(R.id.imgbtnmostrar3).getVisibility());
		visita.findViewById(R.id.imgbtnmostrar3).performClick();
		assertNotNull(((android.widget.ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imgfoto)).getDrawable());
		visita.findViewById(R.id.imgbtnelimina1).performClick();
		assertEquals(View.INVISIBLE, visita.findViewById(R.id.imgbtnmostrar).getVisibility());

		// This first save has no GPS fix and only shows the waiting message. After fijarGps, the
		// second save stores the record and opens the list.
		shadowOf(visita).clickMenuItem(R.id.menu_guardar);
		assertEquals("\nEspere un momento, obteniendo coordenadas GPS\n", mensajeDialogo());
		fijarGps(-12.1211, -77.0297);
		shadowOf(visita).clickMenuItem(R.id.menu_guardar);

		ReporteActivity reporte = siguiente(visita, ReporteActivity.class);
		assertEquals("Total de Registros : 1", texto(reporte, R.id.txt_totalRegistro));
		Cursor fila = fila(1);
		// Text is stored upper-cased (Miraflores becomes MIRAFLORES), and the latitude is stored
		// as the fix's text.
		assertEquals(Arrays.asList("45678912", "3", "4", "1", "SEGUIMIENTO", "41", "0", "-12.1211", "MIRAFLORES"),
				Arrays.asList(columna(fila, "dni"), columna(fila, "codigoRegistro"), columna(fila, "codigoTipoCondicion"),
						columna(fila, "tipoCondicion"), columna(fila, "descripcionCondicion"), columna(fila, "flag"),
						columna(fila, "indicadorAspirante"), columna(fila, "latitud"), columna(fila, "distrito")));
		// The deleted slot 1 is stored as an empty blob, while slot 3 holds the picture.
		assertEquals(0, fila.getBlob(fila.getColumnIndexOrThrow("foto1")).length);
		assertTrue(fila.getBlob(fila.getColumnIndexOrThrow("foto3")).length > 0);
		// Saving also leaves exactly one file in Pictures/Visitas whose name starts with the DNI
		// and an underscore.
		File exportadas = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Visitas");
		assertEquals(1, exportadas.list((carpeta, nombre) -> nombre.startsWith("45678912_")).length);
	}

	@Test
	public void validarMuestraElPrimerFaltanteYNoGuarda() throws Exception {
		VisitaActivity visita = abrirVisita();
		fijarGps(-12.1211, -77.0297);
		Spinner condicion = visita.findViewById(R.id.spCondicion);
		// Columns 0–3 and 5–7 are the seven text fields, column 4 is the spinner position (0 is
		// not a valid choice), and column 8 is the expected message. Each case leaves exactly one
		// value bad, in the order validation reports them; a 7-digit DNI fails the 8-digit rule.
		String[][] casos = {
			{ "", "QUISPE", "ROJAS", "ROSA", "1", "LIMA", "CERCADO", "OBS", "Ingrese DNI." },
			{ "1234567", "QUISPE", "ROJAS", "ROSA", "1", "LIMA", "CERCADO", "OBS", "El DNI debe de ser de 8 digitos." },
			{ "12345678", "", "ROJAS", "ROSA", "1", "LIMA", "CERCADO", "OBS", "Ingrese Apellido Paterno." },
			{ "12345678", "QUISPE", "", "ROSA", "1", "LIMA", "CERCADO", "OBS", "Ingrese Apellido Materno." },
			{ "12345678", "QUISPE", "ROJAS", "", "1", "LIMA", "CERCADO", "OBS", "Ingrese Nombres." },
			{ "12345678", "QUISPE", "ROJAS", "ROSA", "0", "LIMA", "CERCADO", "OBS", "Seleccione Condición Beneficiario Ocurrencias." },
			{ "12345678", "QUISPE", "ROJAS", "ROSA", "1", "", "CERCADO", "OBS", "Ingrese Distrito." },
			{ "12345678", "QUISPE", "ROJAS", "ROSA", "1", "LIMA", "", "OBS", "Ingrese Centro Poblado." },
			{ "12345678", "QUISPE", "ROJAS", "ROSA", "1", "LIMA", "CERCADO", "", "Ingrese Observación." },
		};
		for (String[] caso : casos) {
			// Every round refills all fields and the spinner, so each case differs from a valid
			// form only by its one gap.
			llenar(visita, CAMPOS, caso[0], caso[1], caso[2], caso[3], caso[5], caso[6], caso[7]);
			condicion.setSelection(Integer.parseInt(caso[4]));
			shadowOf(visita).clickMenuItem(R.id.menu_guardar);
			assertEquals("\n" + caso[8] + "\n", mensajeDialogo());
		}
		// After switching to the visit condition group, no condition counts as chosen, so the save
		// asks for one under that group's name.
		visita.findViewById(R.id.rdCondicionBeneficiarioVisitas).performClick();
		shadowOf(visita).clickMenuItem(R.id.menu_guardar);
		assertEquals("\nSeleccione Condición Beneficiario Visitas.\n", mensajeDialogo());
		// None of the failed saves started another screen.
		assertNull(shadowOf(visita).getNextStartedActivity());
	}

	@Test
	public void modificarVisitaRecuperaYGuardaLosCambios() throws Exception {
		// The record is written directly and then opened by code "1", the first code given in an
		// empty database.
		entrar();
		Visita guardada = new Visita();
		guardada.setDni("45678912");
		guardada.setApellidoPaterno("QUISPE");
		guardada.setApellidoMaterno("ROJAS");
		guardada.setNombres("ROSA");
		guardada.setDistrito("MIRAFLORES");
		guardada.setCentroPoblado("SANTA CRUZ");
		guardada.setObservacion("PRIMERA");
		guardada.setIndicadorAspirante(1);
		guardada.setEnHogar(1);
		guardada.setTipoCondicion(1);
		guardada.setDescripcionCondicion("SEGUIMIENTO");
		// The edit screen shows discapacidad 32 as rdDiscapacidadNo and saberes 8 as
		// rdSaberesNoSeSabe, as the assertions below check.
		guardada.setDiscapacidad(32);
		guardada.setSaberes(8);
		// Slot 1 is empty and slot 2 holds a real JPEG, so only slot 2's show button should be
		// visible.
		guardada.setFotoUno(new byte[0]);
		guardada.setFotoDos(jpeg());
		guardada.setUserId("OPERADOR1");
		guardada.setFechaGps("2026-12-01 10:00:00");
		guardada.setVersionAplicacion("1.0");
		guardada.setLatitude("-12.1");
		guardada.setLongitud("-77.0");
		guardada.setImei(IMEI);
		SQLController sql = new SQLController(RuntimeEnvironment.getApplication()).open();
		sql.grabarVisita(guardada);
		sql.close();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModificarVisitaActivity.class).putExtra("codigoVisita", "1");
		ModificarVisitaActivity modificar = Robolectric.buildActivity(ModificarVisitaActivity.class, intent).setup().get();
		esperar();
		// Loading the record must close the buscarVisita cursor.
		assertFalse(cursoresAbiertos().contains("buscarVisita"));
		// The edit screen asks the same exit question as the new-visit form.
		atrasPreguntaYNoSale(modificar, "\nDesea salir del registro de visita?\n");
		assertEquals("1", texto(modificar, R.id.tvCodigoVisita));
		assertEquals(Arrays.asList("45678912", "QUISPE", "ROJAS", "ROSA", "MIRAFLORES", "SANTA CRUZ", "PRIMERA"),
				Arrays.asList(texto(modificar, R.id.txtdni), texto(modificar, R.id.txtApellidoPaterno),
						texto(modificar, R.id.txtApellidoMaterno), texto(modificar, R.id.txtnombres),
						texto(modificar, R.id.txtdistrito), texto(modificar, R.id.txtcentroPoblado), texto(modificar, R.id.txtobservacion)));
		assertTrue(((RadioButton) modificar.findViewById(R.id.rdCondicionBeneficiarioVisitas)).isChecked());
		assertEquals("SEGUIMIENTO", ((Spinner) modificar.findViewById(R.id.spCondicion)).getSelectedItem());
		assertTrue(((CheckBox) modificar.findViewById(R.id.chkEnHogar)).isChecked());
		assertFalse(((CheckBox) modificar.findViewById(R.id.chkEsUsuario)).isChecked());
		assertTrue(((RadioButton) modificar.findViewById(R.id.rdDiscapacidadNo)).isChecked());
		assertTrue(((RadioButton) modificar.findViewById(R.id.rdSaberesNoSeSabe)).isChecked());
		assertEquals(View.INVISIBLE, modificar.findViewById(R.id.imgbtnmostrar).getVisibility());
		assertEquals(View.VISIBLE, modificar.findViewById(R.id.imgbtnmostrar2).getVisibility());

		// The changes are an observation in lower case (stored as SEGUNDA), saberes switched to
		// Sí, and photo 2 deleted.
		escribir(modificar, R.id.txtobservacion, "segunda");
		((RadioButton) modificar.findViewById(R.id.rdSaberesSi)).setChecked(true);
		modificar.findViewById(R.id.imgbtnelimina2).performClick();
		shadowOf(modificar).clickMenuItem(R.id.menu_guardar);

		siguiente(modificar, ReporteActivity.class);
		Cursor fila = fila(1);
		// After the edit, flag reads 34 and conFoto reads 0. DNI and condition code are kept, and
		// foto2 becomes an empty blob.
		assertEquals(Arrays.asList("SEGUNDA", "34", "0", "45678912", "4"), Arrays.asList(columna(fila, "observacion"),
				columna(fila, "flag"), columna(fila, "conFoto"), columna(fila, "dni"), columna(fila, "codigoTipoCondicion")));
		assertEquals(0, fila.getBlob(fila.getColumnIndexOrThrow("foto2")).length);
	}

	@Test
	public void gpsMuestraCoordenadasSoloConUnaPosicionYSeApagaAlSalir() throws Exception {
		entrar();
		// The form is built through the controller so that the test can later pause, stop and
		// destroy it and check that the GPS listener is gone.
		ActivityController<VisitaActivity> pantalla = Robolectric.buildActivity(VisitaActivity.class).setup();
		VisitaActivity visita = pantalla.get();
		// Without a fix, the GPS menu shows no dialog but one location listener is registered.
		// With a fix, it shows latitude and longitude.
		shadowOf(visita).clickMenuItem(R.id.menu_gps);
		assertNull(ultimoDialogo());
		assertEquals(1, oyentesGps());
		fijarGps(-12.1211, -77.0297);
		shadowOf(visita).clickMenuItem(R.id.menu_gps);
		assertEquals("\nLatitude : -12.1211\n\nLongitude : -77.0297\n", mensajeDialogo());
		pantalla.pause().stop().destroy();
		assertEquals(0, oyentesGps());
	}

	@Test
	public void conGpsApagadoAvisaYNoGuarda() throws Exception {
		ReporteActivity reporte = entrar();
		LocationManager gps = (LocationManager) reporte.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is turned off before the form opens through item 0 of the list's
		// dialog, so the form warns as it starts.
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		reporte.findViewById(R.id.btn_registro).performClick();
		shadowOf(ultimoDialogo()).clickOnItem(0);
		VisitaActivity visita = siguiente(reporte, VisitaActivity.class);
		assertTrue(mensajeDialogo(), mensajeDialogo().contains("El GPS est\u00e1 desactivado"));

		// Even with a location set, saving still shows the waiting message while the provider is
		// off.
		fijarGps(-12.1211, -77.0297);
		shadowOf(visita).clickMenuItem(R.id.menu_guardar);
		assertEquals("\nEspere un momento, obteniendo coordenadas GPS\n", mensajeDialogo());
	}

	@Test
	public void salirPreguntaAntesDeVolverALaLista() throws Exception {
		VisitaActivity visita = abrirVisita();
		// Both back and the return menu ask the same question. Here the negative button confirms
		// leaving: it finishes the form and starts the list.
		atrasPreguntaYNoSale(visita, "\nDesea salir del registro de visita?\n");

		shadowOf(visita).clickMenuItem(R.id.menu_retornar);
		assertEquals("\nDesea salir del registro de visita?\n", mensajeDialogo());
		ultimoDialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		esperar();
		assertTrue(visita.isFinishing());
		assertEquals(ReporteActivity.class.getName(), shadowOf(visita).getNextStartedActivity().getComponent().getClassName());
	}
}
