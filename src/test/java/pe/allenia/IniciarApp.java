package pe.allenia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher would, with the sync stand-in of stubs/ up, and
 * prints what its first screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp extends Escenario {

	@Test
	public void iniciar() throws Exception {
		prepararDispositivo();
		String paquete = RuntimeEnvironment.getApplication().getPackageName();
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(paquete);
		Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		Activity pantalla = Robolectric.buildActivity(clase, lanzador).setup().get();
		esperar();
		System.out.println("== " + clase.getSimpleName());
		mostrar(pantalla.getWindow().getDecorView());
	}

	private static void mostrar(View vista) {
		if (vista instanceof TextView && vista.isShown()) {
			TextView texto = (TextView) vista;
			System.out.println(vista.getClass().getSimpleName() + ": " + texto.getText()
					+ (texto.getHint() != null ? " [" + texto.getHint() + "]" : ""));
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				mostrar(((ViewGroup) vista).getChildAt(i));
			}
		}
	}
}
