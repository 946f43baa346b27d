package com.galdaren.arkguidecraft.dynamicmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdaren.arkguidecraft.helper.AdaptadorDBPosMark;

/**
 * Map helper of DynamicMap and DynamicMapReal: game coordinates (0..100) to map pixels, and the
 * dialogs that add and list the user's markers (MiBD_pos).
 */
public class map_helper {
	private final Activity activity;

	public map_helper(Activity a) {
		activity = a;
	}

	// The size is read at each call: the helper is made before the activity calls setSize.
	public double getPixelLon(double lon) {
		return lon / 100 * ((TileViewActivity) activity).getTileView().getBaseWidth();
	}

	public double getPixelLat(double lat) {
		return lat / 100 * ((TileViewActivity) activity).getTileView().getBaseHeight();
	}

	/**
	 * Asks name, lat, lon and icon name, stores them and reopens the map, which then shows the
	 * new marker with the saved ones. A lat or lon that isn't a number is refused with a toast.
	 */
	public void addPosDB(final Activity a) {
		LinearLayout form = new LinearLayout(a);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText name = addField(form, "Name");
		final EditText lat = addField(form, "Lat (0 - 100)");
		final EditText lon = addField(form, "Lon (0 - 100)");
		final EditText icon = addField(form, "Icon: home, blue, pin, red_point, start...");
		new AlertDialog.Builder(a).setTitle("Add marker").setView(form)
				.setPositiveButton("Add", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Double.parseDouble(lat.getText().toString());
							Double.parseDouble(lon.getText().toString());
						} catch (NumberFormatException e) {
							Toast.makeText(a, "Lat and lon must be numbers", Toast.LENGTH_SHORT).show();
							return;
						}
						AdaptadorDBPosMark ap = new AdaptadorDBPosMark(a);
						ap.abrir();
						ap.insertarDato(name.getText().toString(), lat.getText().toString(), lon.getText().toString(),
								icon.getText().toString(), "", "", "");
						ap.cerrar();
						a.recreate();
					}
				}).setNegativeButton("Cancel", null).show();
	}

	private EditText addField(LinearLayout form, String hint) {
		EditText field = new EditText(form.getContext());
		field.setHint(hint);
		form.addView(field);
		return field;
	}

	/** Lists the saved markers as "name - lat / lon". */
	public void getAllListOfMarkers(Activity a) {
		AdaptadorDBPosMark ap = new AdaptadorDBPosMark(a);
		ap.abrir();
		Cursor c = ap.obtenerTodosLosDatos();
		String[] rows = new String[c.getCount()];
		while (c.moveToNext()) {
			rows[c.getPosition()] = c.getString(1) + " - " + c.getString(2) + " / " + c.getString(3);
		}
		c.close();
		ap.cerrar();
		new AlertDialog.Builder(a).setTitle("Markers").setItems(rows, null).setPositiveButton("OK", null).show();
	}
}
