/*
 * Lists only the item and creature names in a fixed set of new additions, drawn from the item
 * database. getItems walks every row, builds a note for each new name, and keeps the row only when
 * newItemsAndDinos contains that name. Tapping a row opens the item info screen, passing the
 * adapter's id for that position as the "itemselect" extra. An ad banner is attached once the list
 * is in place.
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
import com.galdaren.arkguidecraft.advertise.AdmobHelper;
import com.galdaren.arkguidecraft.fragment.activity_items_03_info;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_items_new_items extends Activity {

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
		setContentView(R.layout.activity_items_ad);
		lv = (ListView) findViewById(R.id.items_listview);
		tv = (TextView) findViewById(R.id.items_title);
		tv.setText(getResources().getString(R.string.new_items_title));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("REELEGIDO", "pos: " + position + "\n" + "POS ADAP: "
						+ lv.getAdapter().getItemId(position) + "\n OTRO: "
						+ "\nMod Mia: " + provList.get(position));

				// The item is identified by the adapter's id for the row, not by its position.
				Intent i = new Intent(activity_items_new_items.this,
						activity_items_03_info.class);
				i.putExtra("itemselect",
						String.valueOf(lv.getAdapter().getItemId(position)));
				startActivity(i);

			}

		});
		db = new AdaptadorDB(activity_items_new_items.this);

		// db must be created first, since getItems opens it.
		ArrayList<List> list_items = getItems();
		adapter = new ListAdapter(this, list_items);
		lv.setAdapter(adapter);
		
		AdmobHelper adHelper = new AdmobHelper(activity_items_new_items.this);
		adHelper.adMobBannerCT("ca-app-pub-0000000000000000/0000000000", 45);
		

	}

	/**
	 * Reads id from column 0, level from 1, name from 5, note from 6, detail from 8 and image from
	 * 9. Returns one List entry per distinct name in the fixed set, in cursor order.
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

				// Every distinct name goes into provList, including those later left out by the
				// fixed-set check, so a repeated name is skipped either way.
				if (!provList.contains(c.getString(5))) {
					Long id;
					String str_name, str_detail, str_note, str_image;
					String str_level = c.getString(1);
					provList.add(c.getString(5));
					id = Long.valueOf(c.getLong(0));
					str_name = c.getString(5);
					str_note = c.getString(6);
					str_detail = c.getString(8);
					// With no note, the detail fills in. For a level other than "-1", note "" with
					// detail "12" becomes the necessary-points label, a space and 12. At level
					// "-1" the detail alone is used.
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

					// An empty column 9 falls back to the ic_no_image drawable name.
					str_image = "drawable/" + c.getString(9);
					if (str_image.equalsIgnoreCase("drawable/")) {
						str_image = "drawable/ic_no_image";
					}
					try {
						// Matching is exact and case-sensitive, so a name stored with different
						// letter case is not listed.
						if (newItemsAndDinos().contains(str_name)) {
							list_items
									.add(new List(id, str_name, str_note, str_image));
						}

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
	 * Builds a new list of 27 names on each call; getItems checks each distinct row name against
	 * it.
	 */
	private ArrayList<String> newItemsAndDinos() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("Industrial Forge");
		list.add("Wooden Table");
		list.add("Ghillie Mask");
		list.add("Ghillie Leggings");
		list.add("Ghillie Chestpiece");
		list.add("Ghillie Gauntlets");
		list.add("Ghillie Boots");
		list.add("Bunk Bed");
		list.add("Industrial Cooker");
		list.add("Oviraptor");
		list.add("Wooden Cage");
		list.add("Stone Fireplace");
		list.add("Megalania");
		list.add("Thylacoleo");
		list.add("Mistletoe");
		list.add("Holiday Lights");
		list.add("Holiday Stocking");
		list.add("Wreath");
		list.add("Gift Box");
		list.add("Holiday Tree");
		list.add("Snowman");
		list.add("Santa hat Skin");
		list.add("Dino Santa Hat");
		list.add("Candy Cane Club Skin");
		list.add("Megaloceros Reindeer Costume");
		list.add("Procoptodon");
		list.add("Ammonite");
		return list;
		

	}

}
