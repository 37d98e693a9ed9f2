/*
 * Builds a dialog that the user cannot cancel, with no title and a transparent window. Its content
 * is a centered vertical stack with an indeterminate progress wheel above the message in white.
 */
package pe.allenia.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning wheel and a message over a see-through window, shown while a task runs.
 */
public class TransparentProgressDialog extends Dialog {

	public TransparentProgressDialog(Context context, String mensaje) {
		super(context);
		// Has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back and outside touches do not close it; the code that shows it must dismiss it.
		setCancelable(false);

		LinearLayout contenido = new LinearLayout(context);
		contenido.setOrientation(LinearLayout.VERTICAL);
		contenido.setGravity(Gravity.CENTER);
		contenido.addView(new ProgressBar(context));
		TextView texto = new TextView(context);
		texto.setText(mensaje);
		texto.setTextColor(Color.WHITE);
		contenido.addView(texto);
		setContentView(contenido);
	}
}
