package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.galdaren.arkguidecraft.adapter.List;

import java.util.ArrayList;

/**
 * One-level variant that adds only the direct ingredients of an item, with no yield division and
 * no recursion.
 */
public class ArrayListAdapter_c {

	public Activity a;
	public Context c;

	public ArrayListAdapter_c(Activity a) {
		this.a = a;
		c = a.getApplicationContext();
	}

	/**
	 * With this constructor a stays null. The methods below only use c.
	 */
	public ArrayListAdapter_c(Context c) {
		this.c = c;
	}

	/**
	 * Añade a la lista los ingredientes directos del item.
	 */
	public void getItemsFromThisItem(ArrayList<List> lista, Long ID, int multiplier,
			String quant_req) {
		// el nombre como debe aparecer en el listview
		String recipe_name = "\t\t-" + quant_req;
		// Every row gets the fixed second-level prefix "\t\t--", and recipe_name is always
		// prefixed because this version has no contains check.
		String nombre2 = "\t\t--";

		ArrayList<String> nombres_obtenidos = new ArrayList<String>();

		AdaptadorDB db = new AdaptadorDB(c);

		db.abrir();
		Cursor datos_item = db.obtenerDato(ID);
		// los ingredientes
		String cantidad_receta = datos_item.getString(14);
		// Only seven pairs are read here, columns 14 to 27. Later columns are ignored.
		String cratfin1 = datos_item.getString(15);
		String cantidad_receta2 = datos_item.getString(16);
		String cratfin2 = datos_item.getString(17);
		String cantidad_receta3 = datos_item.getString(18);
		String cratfin3 = datos_item.getString(19);
		String cantidad_receta4 = datos_item.getString(20);
		String cratfin4 = datos_item.getString(21);
		String cantidad_receta5 = datos_item.getString(22);
		String cratfin5 = datos_item.getString(23);

		String cantidad_receta6 = datos_item.getString(24);
		String cratfin6 = datos_item.getString(25);
		String cantidad_receta7 = datos_item.getString(26);
		String cratfin7 = datos_item.getString(27);

		if (!cantidad_receta.equalsIgnoreCase("")) {
			// This is plain multiplication, so multiplier 2 and quantity "4" give 8. The quantity
			// must parse as an integer, and with no catch here a NumberFormatException reaches the
			// caller.
			int cantidad = multiplier * Integer.parseInt(cantidad_receta);
			Long idItem = getItemId(cratfin1);
			lista.add(new List(idItem, nombre2 + cratfin1, recipe_name + " "
					+ String.valueOf(cantidad), getDrawable(idItem)));

		}
		if (!cantidad_receta2.equalsIgnoreCase("")) {
			int cantidad = multiplier * Integer.parseInt(cantidad_receta2);
			Long idItem = getItemId(cratfin2);
			lista.add(new List(idItem, nombre2 + cratfin2, recipe_name + " "
					+ String.valueOf(cantidad), getDrawable(idItem)));

		}
		if (!cantidad_receta3.equalsIgnoreCase("")) {
			int cantidad = multiplier * Integer.parseInt(cantidad_receta3);
			Long idItem = getItemId(cratfin3);
			lista.add(new List(idItem, nombre2 + cratfin3, recipe_name + " "
					+ String.valueOf(cantidad), getDrawable(idItem)));

		}
		if (!cantidad_receta4.equalsIgnoreCase("")) {
			int cantidad = multiplier * Integer.parseInt(cantidad_receta4);
			Long idItem = getItemId(cratfin4);
			lista.add(new List(idItem, nombre2 + cratfin4, recipe_name + " "
					+ String.valueOf(cantidad), getDrawable(idItem)));
		}
		if (!cantidad_receta5.equalsIgnoreCase("")) {
			int cantidad = multiplier * Integer.parseInt(cantidad_receta5);
			Long idItem = getItemId(cratfin5);
			lista.add(new List(idItem, nombre2 + cratfin5, recipe_name + " "
					+ String.valueOf(cantidad), getDrawable(idItem)));
		}

		if (!cantidad_receta6.equalsIgnoreCase("")) {
			int cantidad = multiplier * Integer.parseInt(cantidad_receta6);
			Long idItem = getItemId(cratfin6);
			lista.add(new List(idItem, nombre2 + cratfin6, recipe_name + " "
					+ String.valueOf(cantidad), getDrawable(idItem)));

		}
		if (!cantidad_receta7.equalsIgnoreCase("")) {
			int cantidad = multiplier * Integer.parseInt(cantidad_receta7);
			Long idItem = getItemId(cratfin7);
			lista.add(new List(idItem, nombre2 + cratfin7, recipe_name + " "
					+ String.valueOf(cantidad), getDrawable(idItem)));
		}

		db.cerrar();

	}

	/**
	 * Busca el ID del item cuyo nombre coincide; 0 si no existe.
	 */
	private Long getItemId(String Nombre) {
		Long idItem = 0L;
		AdaptadorDB db = new AdaptadorDB(c);

		db.abrir();
		Cursor todasLasFilas = db.obtenerTodosLosDatos();
		if (todasLasFilas.moveToFirst()) {
			do {
				String NombreItem = todasLasFilas.getString(5);
				if (Nombre.equalsIgnoreCase(NombreItem)) {
					idItem = Long.parseLong(todasLasFilas.getString(0));
				}
			} while (todasLasFilas.moveToNext());
		}
		db.cerrar();
		// Stays 0 when no row matches. When several rows match, the last one wins.
		Log.i("ID:", String.valueOf(idItem));
		return idItem;
	}

	/**
	 * Devuelve la ruta del drawable del item, o la imagen por defecto.
	 */
	private String getDrawable(Long ID) {

		AdaptadorDB db = new AdaptadorDB(c);
		db.abrir();
		Cursor todasLasFilas = db.obtenerDato(ID);
		// A null column gives "drawable/null", so only an empty string or a missing row (an
		// unknown ingredient has ID 0) maps to ic_no_image.
		String image = "drawable/" + (todasLasFilas.getCount() > 0 ? todasLasFilas.getString(9) : "");
		if (image.equalsIgnoreCase("drawable/")) {
			image = "drawable/ic_no_image";
		}
		db.cerrar();
		return image;
	}
}
