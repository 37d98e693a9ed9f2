/*
 * Fills each row of the platform's select-dialog item layout with a label and puts the drawable
 * resource id at the same index to the left of the text.
 */
package pe.allenia.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A dialog list whose items each show their icon left of the text.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

	/**
	 * Read by the same position as the items, so it needs at least as many entries; an entry of 0
	 * shows no icon.
	 */
	private final Integer[] imagenes;

	public ArrayAdapterWithIcon(Context context, String[] items, Integer[] imagenes) {
		super(context, android.R.layout.select_dialog_item, items);
		this.imagenes = imagenes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		textView.setCompoundDrawablesWithIntrinsicBounds(imagenes[position], 0, 0, 0);
		// Gap in pixels between the icon and the text.
		textView.setCompoundDrawablePadding(12);
		return view;
	}
}
