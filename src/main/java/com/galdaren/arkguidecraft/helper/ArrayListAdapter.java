/*
 * Builds an indented, depth-first list of crafting ingredients for one item by reading the item's
 * database row and then recursing into each ingredient's own row. getItemsFromThisItem reads up to
 * ten quantity and ingredient-name pairs plus a yield, and scales each quantity by the caller's
 * multiplier. For each ingredient it resolves an ID by name through getItemId and an image path
 * through getDrawable, appends a List entry, and recurses with the computed count. Each method
 * opens and closes its own AdaptadorDB on the shared context c, so one of the constructors must
 * set c before any call.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.galdaren.arkguidecraft.adapter.List;

import java.util.ArrayList;

/**
 * Holds only the context used to open database connections and the activity it may have come from.
 */
public class ArrayListAdapter {

	public Activity a;
	/**
	 * Both constructors set this field, and every helper passes it to a new AdaptadorDB.
	 */
	public Context c;

	public ArrayListAdapter(Activity a) {
		this.a = a;
		// The database work uses the application context instead of the activity.
		c = a.getApplicationContext();
	}
	
	public ArrayListAdapter(Context c){
		// This constructor leaves a null, and none of the methods read a.
		this.c = c;
	}

	/**
	 * Añade a la lista los ingredientes del item y, de forma recursiva,
	 * los ingredientes de cada uno de ellos.
	 */
	public void getItemsFromThisItem(ArrayList<List> lista, Long ID, int multiplier,
			String quant_req, String name) {
		// generar el nombre con los "-"
		String name2 = name + "-";
		// el nombre como debe aparecer en el listview
		AdaptadorDB db = new AdaptadorDB(c);
		// Each recursion level has its own try, so a failure inside a child call is caught there
		// and the parent continues with its next slot.
		try {

			String recipe_name = quant_req;
			// The prefix is added once. Recursive calls pass recipe_name back in as quant_req, and
			// this check keeps the prefix from doubling.
			if (quant_req.contains("\t\t-") == false) {
				recipe_name = "\t\t-" + quant_req;
			}

			ArrayList<String> nombres_obtenidos = new ArrayList<String>();

			db.abrir();
			// This connection stays open while recursive calls open their own, so one connection
			// per nesting level is open at the same time.
			Cursor datos_item = db.obtenerDato(ID);
			// los ingredientes
			String cantidad_receta = datos_item.getString(14);
			// Columns 14 to 33 are read as ten pairs: the even column is parsed as a number and
			// the odd column is passed to getItemId as a name.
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
			String cantidad_receta8 = datos_item.getString(28);
			String cratfin8 = datos_item.getString(29);

			String cantidad_receta9 = datos_item.getString(30);
			String cratfin9 = datos_item.getString(31);
			String cantidad_receta10 = datos_item.getString(32);
			String cratfin10 = datos_item.getString(33);

			String yeld = datos_item.getString(34);
			// All values are copied into strings first, so the cursor can be closed before any
			// recursion starts.
			datos_item.close();
			// Zero means no yield, which sends every slot to the integer branch. If the yield
			// column is null, equalsIgnoreCase throws NullPointerException, the catch handles it,
			// and this item adds no entries.
			Double rendimiento_receta = 0.0;
			// Validar el rendimiento de la misma
			if (!yeld.equalsIgnoreCase("")) {
				// A yield that is not numeric throws NumberFormatException before any slot is
				// read.
				rendimiento_receta = Double.valueOf(yeld);
			}

			// An empty quantity marks an unused slot. The slots are checked independently, so an
			// empty slot in the middle does not skip the later ones.
			if (!cantidad_receta.equalsIgnoreCase("")) {
				if (rendimiento_receta != 0.0) {
					// The quantity is scaled per unit of yield. For example, quantity 3, yield 2
					// and multiplier 5 give 3 / 2 * 5 = 7.5, which is truncated to 7.
					Double calculo = Double.parseDouble(cantidad_receta)
							/ rendimiento_receta;
					// Small ratios truncate to zero. For example, quantity 1, yield 3 and
					// multiplier 2 give 0.67, which becomes 0, so the entry shows 0 and its whole
					// subtree is computed with multiplier 0.
					int calculo2 = (int) (calculo * multiplier);
					// getItemId returns 0 when no row has this name, and the entry is still added
					// with that ID.
					Long idItem = getItemId(cratfin1);
					// The name prefix grows by one dash per level. The top call with name "" shows
					// "\t\t-Wood", and Wood's own ingredients get name "-" and show "\t\t--Stone".
					lista.add(new List(idItem, "\t\t" + name2 + cratfin1,
							recipe_name + " " + String.valueOf(calculo2),
							getDrawable(idItem)));
					// The scaled count becomes the child's multiplier, so the sub-ingredient
					// amounts are totals for this many units. Passing recipe_name back in as
					// quant_req keeps the same label at every depth.
					getItemsFromThisItem(lista, idItem, calculo2, recipe_name,
							name2);
				} else {
					// Without a yield the quantity must be an integer string. For example, multiplier 5
					// and "3" give 15, but "1.5" throws NumberFormatException and stops the remaining
					// slots.
					int cantidad = multiplier * Integer.parseInt(cantidad_receta);
					Long idItem = getItemId(cratfin1);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin1,
							recipe_name + " " + String.valueOf(cantidad),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, cantidad, recipe_name,
							name2);
				}
			}
			// Slots 2 to 10 repeat slot 1's logic, each on its own column pair, in column order.
			// That order sets the order of the entries in lista.
			if (!cantidad_receta2.equalsIgnoreCase("")) {
				if (rendimiento_receta != 0.0) {
					Double calculo = Double.parseDouble(cantidad_receta2)
							/ rendimiento_receta;
					int calculo2 = (int) (calculo * multiplier);
					Long idItem = getItemId(cratfin2);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin2,
							recipe_name + " " + String.valueOf(calculo2),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, calculo2, recipe_name,
							name2);
				} else {
					int cantidad = multiplier * Integer.parseInt(cantidad_receta2);
					Long idItem = getItemId(cratfin2);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin2,
							recipe_name + " " + String.valueOf(cantidad),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, cantidad, recipe_name,
							name2);

				}
			}
			if (!cantidad_receta3.equalsIgnoreCase("")) {
				if (rendimiento_receta != 0.0) {
					Double calculo = Double.parseDouble(cantidad_receta3)
							/ rendimiento_receta;
					int calculo2 = (int) (calculo * multiplier);
					Long idItem = getItemId(cratfin3);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin3,
							recipe_name + " " + String.valueOf(calculo2),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, calculo2, recipe_name,
							name2);
				} else {
					int cantidad = multiplier * Integer.parseInt(cantidad_receta3);
					Long idItem = getItemId(cratfin3);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin3,
							recipe_name + " " + String.valueOf(cantidad),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, cantidad, recipe_name,
							name2);
				}
			}
			if (!cantidad_receta4.equalsIgnoreCase("")) {
				if (rendimiento_receta != 0.0) {
					Double calculo = Double.parseDouble(cantidad_receta4)
							/ rendimiento_receta;
					int calculo2 = (int) (calculo * multiplier);
					Long idItem = getItemId(cratfin4);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin4,
							recipe_name + " " + String.valueOf(calculo2),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, calculo2, recipe_name,
							name2);
				} else {
					int cantidad = multiplier * Integer.parseInt(cantidad_receta4);
					Long idItem = getItemId(cratfin4);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin4,
							recipe_name + " " + String.valueOf(cantidad),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, cantidad, recipe_name,
							name2);
				}
			}
			if (!cantidad_receta5.equalsIgnoreCase("")) {
				if (rendimiento_receta != 0.0) {
					Double calculo = Double.parseDouble(cantidad_receta5)
							/ rendimiento_receta;
					int calculo2 = (int) (calculo * multiplier);
					Long idItem = getItemId(cratfin5);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin5,
							recipe_name + " " + String.valueOf(calculo2),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, calculo2, recipe_name,
							name2);
				} else {
					int cantidad = multiplier * Integer.parseInt(cantidad_receta5);
					Long idItem = getItemId(cratfin5);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin5,
							recipe_name + " " + String.valueOf(cantidad),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, cantidad, recipe_name,
							name2);
				}
			}

			if (!cantidad_receta6.equalsIgnoreCase("")) {
				if (rendimiento_receta != 0.0) {
					Double calculo = Double.parseDouble(cantidad_receta6)
							/ rendimiento_receta;
					int calculo2 = (int) (calculo * multiplier);
					Long idItem = getItemId(cratfin6);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin6,
							recipe_name + " " + String.valueOf(calculo2),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, calculo2, recipe_name,
							name2);
				} else {
					int cantidad = multiplier * Integer.parseInt(cantidad_receta6);
					Long idItem = getItemId(cratfin6);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin6,
							recipe_name + " " + String.valueOf(cantidad),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, cantidad, recipe_name,
							name2);
				}
			}
			if (!cantidad_receta7.equalsIgnoreCase("")) {
				if (rendimiento_receta != 0.0) {
					Double calculo = Double.parseDouble(cantidad_receta7)
							/ rendimiento_receta;
					int calculo2 = (int) (calculo * multiplier);
					Long idItem = getItemId(cratfin7);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin7,
							recipe_name + " " + String.valueOf(calculo2),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, calculo2, recipe_name,
							name2);
				} else {
					int cantidad = multiplier * Integer.parseInt(cantidad_receta7);
					Long idItem = getItemId(cratfin7);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin7,
							recipe_name + " " + String.valueOf(cantidad),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, cantidad, recipe_name,
							name2);
				}
			}
			if (!cantidad_receta8.equalsIgnoreCase("")) {
				if (rendimiento_receta != 0.0) {
					Double calculo = Double.parseDouble(cantidad_receta8)
							/ rendimiento_receta;
					int calculo2 = (int) (calculo * multiplier);
					Long idItem = getItemId(cratfin8);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin8,
							recipe_name + " " + String.valueOf(calculo2),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, calculo2, recipe_name,
							name2);
				} else {
					int cantidad = multiplier * Integer.parseInt(cantidad_receta8);
					Long idItem = getItemId(cratfin8);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin8,
							recipe_name + " " + String.valueOf(cantidad),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, cantidad, recipe_name,
							name2);
				}
			}
			if (!cantidad_receta9.equalsIgnoreCase("")) {
				if (rendimiento_receta != 0.0) {
					Double calculo = Double.parseDouble(cantidad_receta9)
							/ rendimiento_receta;
					int calculo2 = (int) (calculo * multiplier);
					Long idItem = getItemId(cratfin9);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin9,
							recipe_name + " " + String.valueOf(calculo2),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, calculo2, recipe_name,
							name2);
				} else {
					int cantidad = multiplier * Integer.parseInt(cantidad_receta9);
					Long idItem = getItemId(cratfin9);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin9,
							recipe_name + " " + String.valueOf(cantidad),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, cantidad, recipe_name,
							name2);
				}
			}
			if (!cantidad_receta10.equalsIgnoreCase("")) {
				if (rendimiento_receta != 0.0) {
					Double calculo = Double.parseDouble(cantidad_receta10)
							/ rendimiento_receta;
					int calculo2 = (int) (calculo * multiplier);
					Long idItem = getItemId(cratfin10);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin10,
							recipe_name + " " + String.valueOf(calculo2),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, calculo2, recipe_name,
							name2);
				} else {
					int cantidad = multiplier * Integer.parseInt(cantidad_receta10);
					Long idItem = getItemId(cratfin10);
					lista.add(new List(idItem, "\t\t" + name2 + cratfin10,
							recipe_name + " " + String.valueOf(cantidad),
							getDrawable(idItem)));
					getItemsFromThisItem(lista, idItem, cantidad, recipe_name,
							name2);
				}
			}

		} catch (Exception e) {

			// Entries added before the failure stay in lista, so the caller gets a partial list
			// rather than an error.
			e.printStackTrace();
		} finally {
			// The finally block closes this level's connection on both the normal and the failing
			// path.
			db.cerrar();
		}

	}

	/**
	 * Busca el ID del item cuyo nombre coincide; 0 si no existe.
	 */
	private Long getItemId(String Nombre) {
		// This value is returned when the table is empty or no name matches.
		Long idItem = 0L;
		AdaptadorDB db = new AdaptadorDB(c);

		db.abrir();
		// Every row is scanned on each lookup, which opens a separate connection for each
		// ingredient.
		Cursor todasLasFilas = db.obtenerTodosLosDatos();
		if (todasLasFilas.moveToFirst()) {
			do {
				String NombreItem = todasLasFilas.getString(5);
				// The match ignores case and the loop never breaks, so when several rows match,
				// the last one scanned wins. A null Nombre throws NullPointerException to the
				// caller.
				if (Nombre.equalsIgnoreCase(NombreItem)) {
					// Column 0 must hold a decimal integer string, or Long.parseLong throws.
					idItem = Long.parseLong(todasLasFilas.getString(0));
				}
			} while (todasLasFilas.moveToNext());
		}
		todasLasFilas.close();
		db.cerrar();
		// Each lookup is logged, including misses that log 0.
		Log.i("ID:", String.valueOf(idItem));
		return idItem;
	}

	/**
	 * Devuelve la ruta del drawable del item, o la imagen por defecto.
	 */
	private String getDrawable(Long ID) {

		// Each image lookup opens and closes its own connection, separate from the caller's.
		AdaptadorDB db = new AdaptadorDB(c);
		db.abrir();
		Cursor todasLasFilas = db.obtenerDato(ID);
		// Concatenating a null column gives "drawable/null", so only an empty string or a missing
		// row (an unknown ingredient has ID 0) falls back to ic_no_image.
		String image = "drawable/" + (todasLasFilas.getCount() > 0 ? todasLasFilas.getString(9) : "");
		if (image.equalsIgnoreCase("drawable/")) {
			image = "drawable/ic_no_image";
		}
		// The cursor and the connection are closed before returning, so no database state outlives
		// the call.
		todasLasFilas.close();
		db.cerrar();
		return image;
	}
}
