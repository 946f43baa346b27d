/*
 * Lists every distinct item from the item database and narrows the list with a text search.
 * onCreate fills the list through getItems. The button runs getItemsSearched on the EditText's
 * text and swaps in a new adapter with the result. Both methods rebuild provList and open and
 * close the database on each call. Tapping a row opens the item info screen with the adapter id as
 * the "itemselect" extra.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.fragment.activity_items_03_info;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_items_search extends Activity {

	// APP
	private ArrayList<String> provList;
	private ArrayList<String> provReList;
	private String level;

	// DB
	protected AdaptadorDB db;

	// LIST
	protected ListView lv;
	protected ListAdapter adapter;

	// XTRA
	protected Button btn;
	protected EditText et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			ShaPref shaPref = new ShaPref();
			if (shaPref.isScreenLocked(getApplicationContext())) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.fragment_items_search);
		level = getIntent().getStringExtra("level");
		lv = (ListView) findViewById(R.id.items_listview);
		et = (EditText) findViewById(R.id.items_search_et);
		btn = (Button) findViewById(R.id.items_search_btn);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("REELEGIDO", "pos: " + position + "\n" + "POS ADAP: "
						+ lv.getAdapter().getItemId(position) + "\n OTRO: "
						+ "\nMod Mia: " + provList.get(position));

				Intent i = new Intent(activity_items_search.this,
						activity_items_03_info.class);
				i.putExtra("itemselect",
						String.valueOf(lv.getAdapter().getItemId(position)));
				startActivity(i);

			}

		});

		// Each press runs a fresh query and replaces the adapter; the earlier result is not kept.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<List> list_item = getItemsSearched(et.getText()
						.toString());

				adapter = new ListAdapter(activity_items_search.this, list_item);
				lv.setAdapter(adapter);
			}
		});
		db = new AdaptadorDB(activity_items_search.this);

		// db is assigned before this call, since getItems opens it.
		ArrayList<List> list_items = getItems();
		adapter = new ListAdapter(this, list_items);
		lv.setAdapter(adapter);
	}

	/**
	 * Reads id from column 0, level from 1, name from 5, note from 6, detail from 8 and image from
	 * 9. Returns one entry per distinct name.
	 */
	private ArrayList<List> getItems() {
		provList = new ArrayList<String>();
		ArrayList<List> list_items = new ArrayList<List>();
		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();
		// Nos aseguramos de que existe al menos un registro

		// Loop a través de todas filas y las añadimos a la lista
		if (c.moveToFirst()) {
			do {

				if (!provList.contains(c.getString(5))) {
					Long id;
					String str_name, str_detail, str_note, str_image;
					String str_level = c.getString(1);
					provList.add(c.getString(5));
					id = Long.valueOf(c.getLong(0));
					str_name = c.getString(5);
					str_note = c.getString(6);
					str_detail = c.getString(8);
					// An empty note takes the necessary-points label plus the detail, or the bare
					// detail when the level is "-1".
					if (str_note.equalsIgnoreCase("")
							&& !str_detail.equalsIgnoreCase("")
							&& !str_level.equalsIgnoreCase("-1")) {

						str_note = getResources().getString(
								R.string.act02_necesary_points)
								+ " " + str_detail;
					} else if (str_note.equalsIgnoreCase("")
							&& !str_detail.equalsIgnoreCase("")
							&& str_level.equalsIgnoreCase("-1")) {
						str_note = str_detail;
					}

					str_image = "drawable/" + c.getString(9);
					if (str_image.equalsIgnoreCase("drawable/")) {
						str_image = "drawable/ic_no_image";
					}
					try {
						list_items
								.add(new List(id, str_name, str_note, str_image));
					} catch (Exception e) {
					}

				}
			} while (c.moveToNext());
		}
		c.close();
		db.cerrar();
		return list_items;
	}

	/**
	 * Same row-to-entry mapping as getItems, limited to rows whose name or note contains the
	 * search text, ignoring case.
	 */
	private ArrayList<List> getItemsSearched(String search) {
		provList = new ArrayList<String>();
		ArrayList<List> list_items = new ArrayList<List>();
		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();
		// Nos aseguramos de que existe al menos un registro
		search = search.toLowerCase();
		// Loop a través de todas filas y las añadimos a la lista
		if (c.moveToFirst()) {
			do {
				if (c.getString(5).toLowerCase().contains(search)
						|| c.getString(6).toLowerCase().contains(search)) {

					// The first matching row per name wins; later matches with that name are
					// skipped.
					if (!provList.contains(c.getString(5))) {
						Long id;
						String str_name, str_detail, str_note, str_image;
						String str_level = c.getString(1);
						provList.add(c.getString(5));
						id = Long.valueOf(c.getLong(0));
						str_name = c.getString(5);
						str_note = c.getString(6);
						str_detail = c.getString(8);
						// Unlike getItems, a level of "0" also skips the points label. Such a row
						// keeps its empty note, so level "0" with detail "5" shows no note.
						if (str_note.equalsIgnoreCase("")
								&& !str_detail.equalsIgnoreCase("")
								&& !str_level.equalsIgnoreCase("-1")
								&& !str_level.equalsIgnoreCase("0")) {

							str_note = getResources().getString(
									R.string.act02_necesary_points)
									+ " " + str_detail;
						} else if (str_note.equalsIgnoreCase("")
								&& !str_detail.equalsIgnoreCase("")
								&& str_level.equalsIgnoreCase("-1")) {
							str_note = str_detail;
						}

						// An empty image column falls back to ic_no_image.
						str_image = "drawable/" + c.getString(9);
						if (str_image.equalsIgnoreCase("drawable/")) {
							str_image = "drawable/ic_no_image";
						}
						try {
							list_items.add(new List(id, str_name, str_note,
									str_image));
						} catch (Exception e) {
						}

					}
				}
			} while (c.moveToNext());
		}
		c.close();
		db.cerrar();
		return list_items;
	}
}
