/*
 * Lists saddles from the item database, one per distinct name, each labelled with what it needs.
 * getItems keeps rows whose type column contains "Saddle" and whose level is not "0". It shows the
 * saddle_shortcut_nec_lvl label followed by the note, or by the level when the note is empty.
 * Tapping a row opens the item info screen with the adapter id as the "itemselect" extra.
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
import android.widget.ListView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.fragment.activity_items_03_info;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_items_saddle extends Activity {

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
	protected TextView tv;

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
		setContentView(R.layout.activity_items);
		// The "level" extra is stored here; getItems filters on the row's own level column.
		level = getIntent().getStringExtra("level");
		lv = (ListView) findViewById(R.id.items_listview);
		tv = (TextView) findViewById(R.id.items_title);
		tv.setText(getResources().getString(R.string.saddle_title));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("REELEGIDO", "pos: " + position + "\n" + "POS ADAP: "
						+ lv.getAdapter().getItemId(position) + "\n OTRO: "
						+ "\nMod Mia: " + provList.get(position));

				Intent i = new Intent(activity_items_saddle.this,
						activity_items_03_info.class);
				i.putExtra("itemselect",
						String.valueOf(lv.getAdapter().getItemId(position)));
				startActivity(i);

			}

		});
		db = new AdaptadorDB(activity_items_saddle.this);

		// Built after db is created, since getItems opens the database.
		ArrayList<List> list_items = getItems();
		ListAdapter adapter = new ListAdapter(this, list_items);
		lv.setAdapter(adapter);

	}

	/**
	 * Reads id from column 0, level from 1, type from 2, name from 5, note from 6 and image from
	 * 9.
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
				// The "Saddle" test is case-sensitive, and rows at level "0" are left out even
				// when they are saddles.
				if (c.getString(2).contains("Saddle") && !c.getString(1).equalsIgnoreCase("0")) {
					// Only the first qualifying row for each name is listed.
					if (!provList.contains(c.getString(5))) {
						String str_name, str_detail, str_note, str_image;
						String str_level = c.getString(1);
						provList.add(c.getString(5));
						Long id;
						id = Long.valueOf(c.getLong(0));
						str_name = c.getString(5);
						str_note = c.getString(6);
						str_detail = c.getString(3);
						// Without a note, the required level is shown
						if (str_note
								.equalsIgnoreCase("")) {

							// For example, a saddle at level "40" with an empty note shows the
							// label followed by 40.
							str_note = str_level;
						}

						// An empty image column falls back to ic_no_image.
						str_image = "drawable/" + c.getString(9);
						if (str_image.equalsIgnoreCase("drawable/")) {
							str_image = "drawable/ic_no_image";
						}
						try {
							list_items.add(new List(id, str_name,
									getResources().getString(
											R.string.saddle_shortcut_nec_lvl) + str_note,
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
