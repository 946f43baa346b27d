/*
 * Shows a list of dinosaur rows read through AdaptadorDB and lets the user narrow it with a row of
 * filter tabs. onCreate binds the views, wires each tab to a query method and loads the unfiltered
 * list. Each tab click records its filter in temperament, highlights itself and replaces the
 * ListView adapter with a new ListAdapter built from the query result. The three getItems methods
 * share one scan: open the database, walk every row, keep rows whose column 1 is "-1" once per
 * name, then close. Tapping a row opens activity_items_03_info, and a separate tab opens
 * DownloadDinoDossierActivity.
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
import com.galdaren.arkguidecraft.download.DownloadDinoDossierActivity;
import com.galdaren.arkguidecraft.fragment.activity_items_03_info;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_items_dino extends Activity {

	protected ListView lv;
	protected TextView tv_all, tv_agre, tv_doc, tv_land, tv_air, tv_see,
			tv_amphibious, tv_tame, tv_ride, tv_online_dossier;
	protected TextView tv;

	protected ListAdapter adapter;

	/**
	 * Names of the rows placed in the list by the latest getItems call, replaced at the start of
	 * each call; the scans use it to skip a name already listed.
	 */
	private ArrayList<String> provList;
	private ArrayList<String> provReList;

	/**
	 * Filter value of the last tab tapped, starting as "all"; each tab handler sets it and passes
	 * it to the matching query.
	 */
	private String temperament = "all";
	private String level;

	protected AdaptadorDB db;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure while reading the screen-lock preference is ignored, and the activity keeps
		// its default orientation.
		try {
			if (new ShaPref().isScreenLocked(getApplicationContext())) {
				setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_items_dino);

		// Extra "level" from the launching intent; null when the sender set none.
		level = getIntent().getStringExtra("level");

		lv = (ListView) findViewById(R.id.items_listview);
		tv = (TextView) findViewById(R.id.items_title);

		tv_all = (TextView) findViewById(R.id.items_dino_all);
		tv_agre = (TextView) findViewById(R.id.items_dino_agresive);
		tv_doc = (TextView) findViewById(R.id.items_dino_pasive);
		tv_land = (TextView) findViewById(R.id.items_dino_land);
		tv_air = (TextView) findViewById(R.id.items_dino_air);
		tv_see = (TextView) findViewById(R.id.items_dino_see);
		tv_amphibious = (TextView) findViewById(R.id.items_dino_amphibious);
		tv_tame = (TextView) findViewById(R.id.items_dino_tameable);
		tv_ride = (TextView) findViewById(R.id.items_dino_rideable);

		tv_online_dossier = (TextView) findViewById(R.id.items_dino_dossier);

		tv.setText(getResources().getString(R.string.dino_title));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// provList is rebuilt by whichever getItems* call ran last, so position indexes the
				// list currently shown.
				Log.i("REELEGIDO", "pos: " + position + "\n" + "POS ADAP: "
						+ lv.getAdapter().getItemId(position) + "\n OTRO: " + "\n"
						+ "Mod Mia: " + provList.get(position));

				// The adapter's item id for the tapped row is sent as a string under the key
				// "itemselect".
				Intent intent = new Intent(activity_items_dino.this,
						activity_items_03_info.class);
				intent.putExtra("itemselect",
						String.valueOf(lv.getAdapter().getItemId(position)));
				startActivity(intent);
			}

		});

		tv_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tab handler follows the same order: store the filter, highlight the tab,
				// query, then swap in a new adapter, so the list shown matches the last tab
				// tapped.
				temperament = "all";
				setBackgroundColorClicked(tv_all);

				ArrayList<List> ite = getItemsAll();

				// Crear el adaptador y asignarlo a la lista
				ListAdapter ada = new ListAdapter(activity_items_dino.this, ite);
				lv.setAdapter(ada);

			}

		});

		tv_agre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The temperament tabs, and also the tameable and rideable tabs, go to
				// getItemsTemperament, which looks for the value as a substring of column 6.
				temperament = "aggressive";
				setBackgroundColorClicked(tv_agre);

				ArrayList<List> ite = getItemsTemperament(temperament);

				// Crear el adaptador y asignarlo a la lista
				ListAdapter ada = new ListAdapter(activity_items_dino.this, ite);
				lv.setAdapter(ada);
			}

		});

		tv_doc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				temperament = "docile";
				setBackgroundColorClicked(tv_doc);

				ArrayList<List> ite = getItemsTemperament(temperament);

				// Crear el adaptador y asignarlo a la lista
				ListAdapter ada = new ListAdapter(activity_items_dino.this, ite);
				lv.setAdapter(ada);
			}

		});

		tv_land.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The Land, Air, Sea and Amphibious tabs go to getItemsDinoTypes, which compares
				// the whole of column 3 with the value.
				temperament = "Land";
				setBackgroundColorClicked(tv_land);

				ArrayList<List> ite = getItemsDinoTypes(temperament);

				// Crear el adaptador y asignarlo a la lista
				ListAdapter ada = new ListAdapter(activity_items_dino.this, ite);
				lv.setAdapter(ada);
			}

		});

		tv_air.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				temperament = "Air";
				setBackgroundColorClicked(tv_air);

				ArrayList<List> ite = getItemsDinoTypes(temperament);

				// Crear el adaptador y asignarlo a la lista
				ListAdapter ada = new ListAdapter(activity_items_dino.this, ite);
				lv.setAdapter(ada);
			}

		});

		tv_see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				temperament = "Sea";
				setBackgroundColorClicked(tv_see);

				ArrayList<List> ite = getItemsDinoTypes(temperament);

				// Crear el adaptador y asignarlo a la lista
				ListAdapter ada = new ListAdapter(activity_items_dino.this, ite);
				lv.setAdapter(ada);
			}

		});

		tv_amphibious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				temperament = "Amphibious";
				setBackgroundColorClicked(tv_amphibious);

				ArrayList<List> ite = getItemsDinoTypes(temperament);

				// Crear el adaptador y asignarlo a la lista
				ListAdapter ada = new ListAdapter(activity_items_dino.this, ite);
				lv.setAdapter(ada);
			}

		});

		tv_tame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				temperament = "tameable";
				setBackgroundColorClicked(tv_tame);

				ArrayList<List> ite = getItemsTemperament(temperament);

				// Crear el adaptador y asignarlo a la lista
				ListAdapter ada = new ListAdapter(activity_items_dino.this, ite);
				lv.setAdapter(ada);
			}

		});

		tv_ride.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				temperament = "rideable";
				setBackgroundColorClicked(tv_ride);

				ArrayList<List> ite = getItemsTemperament(temperament);

				// Crear el adaptador y asignarlo a la lista
				ListAdapter ada = new ListAdapter(activity_items_dino.this, ite);
				lv.setAdapter(ada);
			}

		});
		
		// The dossier tab changes no filter and is not reset by setBackgroundColorClicked, so the
		// current list and highlight stay as they are.
		tv_online_dossier.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(activity_items_dino.this, DownloadDinoDossierActivity.class);
				startActivity(in);
			}

		});

		// db must exist before the first query; the click handlers above only run after onCreate
		// returns, by which time db is set.
		db = new AdaptadorDB(this);
		ArrayList<List> ite = getItemsAll();

		// Crear el adaptador y asignarlo a la lista
		ListAdapter ada = new ListAdapter(activity_items_dino.this, ite);
		lv.setAdapter(ada);
	}

	/**
	 * Builds the unfiltered list: every row whose column 1 equals "-1" (ignoring case), keeping
	 * the first occurrence of each name in column 5, in cursor order.
	 */
	private ArrayList<List> getItemsAll() {

		provList = new ArrayList<String>();
		ArrayList<List> list = new ArrayList<List>();

		// The database is opened here and closed again at the end of the query, after the cursor
		// is closed.
		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();

		if (c.moveToFirst()) {
			// Recorrer el cursor
			do {

				// A later row whose name is already in provList is skipped, even if its other
				// columns differ.
				if (!provList.contains(c.getString(5))) {

					String parentname = c.getString(1);

					if (parentname.equalsIgnoreCase("-1")) {

						provList.add(c.getString(5));

						long IT_ID = c.getLong(0);
						String IT_NAME = c.getString(5);
						String IT_CODNAME = c.getString(6);
						// Display text is column 3, or column 6 when column 3 is empty; for
						// example, column 3 "" and column 6 "docile" gives "docile".
						String IT_TEMP = c.getString(3);
						if (IT_TEMP.equalsIgnoreCase(""))
							IT_TEMP = IT_CODNAME;
						// The image path is "drawable/" plus column 9; an empty column 9 leaves
						// exactly "drawable/", which is replaced by the ic_no_image placeholder.
						String IT_IMAGE = "drawable/" + c.getString(9);

						if (IT_IMAGE.equalsIgnoreCase("drawable/"))
							IT_IMAGE = "drawable/ic_no_image";

						// If building the List entry throws, the row is left out of the list, but
						// its name is already in provList, so later rows with that name are
						// skipped too.
						try {
							list.add(new List(IT_ID, IT_NAME, IT_TEMP,
									IT_IMAGE));

						} catch (Exception e) {
						}

					}

				}

			} while (c.moveToNext());
		}

		c.close();
		db.cerrar();

		return list;
	}

	/**
	 * Same as getItemsAll, plus a case-sensitive substring test of filter against column 6. A
	 * value holding several words therefore matches each of them.
	 */
	private ArrayList<List> getItemsTemperament(final String filter) {

		provList = new ArrayList<String>();
		ArrayList<List> list = new ArrayList<List>();

		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();

		if (c.moveToFirst()) {
			// Recorrer el cursor
			do {

				if (!provList.contains(c.getString(5))) {

					String parentname = c.getString(1);
					// Column 6 is both the filter target here and the display fallback when column
					// 3 is empty.
					String temper = c.getString(6);

					// Example: filter "docile" keeps a row whose column 6 is "docile tameable" but
					// not one whose column 6 is "Docile".
					if (parentname.equalsIgnoreCase("-1")
							&& temper.contains(filter)) {

						provList.add(c.getString(5));

						long IT_ID = c.getLong(0);
						String IT_NAME = c.getString(5);
						String IT_CODNAME = c.getString(6);
						String IT_TEMP = c.getString(3);
						if (IT_TEMP.equalsIgnoreCase(""))
							IT_TEMP = IT_CODNAME;
						String IT_IMAGE = "drawable/" + c.getString(9);

						if (IT_IMAGE.equalsIgnoreCase("drawable/"))
							IT_IMAGE = "drawable/ic_no_image";

						try {
							list.add(new List(IT_ID, IT_NAME, IT_TEMP,
									IT_IMAGE));

						} catch (Exception e) {
						}

					}

				}

			} while (c.moveToNext());
		}

		c.close();
		db.cerrar();

		return list;
	}
	
	/**
	 * Same as getItemsAll, plus an exact, case-insensitive match of filter against column 3.
	 */
	private ArrayList<List> getItemsDinoTypes(final String filter) {

		provList = new ArrayList<String>();
		ArrayList<List> list = new ArrayList<List>();

		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();

		if (c.moveToFirst()) {
			// Recorrer el cursor
			do {

				if (!provList.contains(c.getString(5))) {

					String parentname = c.getString(1);
					// Column 3 is also the display text, so every row listed here shows the filter
					// word in the row's own casing, and the column 6 fallback never applies.
					String temper = c.getString(3);

					if (parentname.equalsIgnoreCase("-1")
							&& temper.equalsIgnoreCase(filter)) {

						provList.add(c.getString(5));

						long IT_ID = c.getLong(0);
						String IT_NAME = c.getString(5);
						String IT_CODNAME = c.getString(6);
						String IT_TEMP = c.getString(3);
						if (IT_TEMP.equalsIgnoreCase(""))
							IT_TEMP = IT_CODNAME;
						String IT_IMAGE = "drawable/" + c.getString(9);

						if (IT_IMAGE.equalsIgnoreCase("drawable/"))
							IT_IMAGE = "drawable/ic_no_image";

						try {
							list.add(new List(IT_ID, IT_NAME, IT_TEMP,
									IT_IMAGE));

						} catch (Exception e) {
						}

					}

				}

			} while (c.moveToNext());
		}

		c.close();
		db.cerrar();

		return list;
	}

	/**
	 * Resets the nine filter tabs to the blue shape, then gives txt the yellow one; the reset must
	 * come first or it would overwrite the highlight. tv_online_dossier is not touched.
	 */
	private void setBackgroundColorClicked(final TextView txt) {

		tv_all.setBackground(getResources().getDrawable(
				R.drawable.shape_blue_trans));
		tv_agre.setBackground(getResources().getDrawable(
				R.drawable.shape_blue_trans));
		tv_doc.setBackground(getResources().getDrawable(
				R.drawable.shape_blue_trans));
		tv_land.setBackground(getResources().getDrawable(
				R.drawable.shape_blue_trans));
		tv_air.setBackground(getResources().getDrawable(
				R.drawable.shape_blue_trans));
		tv_see.setBackground(getResources().getDrawable(
				R.drawable.shape_blue_trans));
		tv_amphibious.setBackground(getResources().getDrawable(
				R.drawable.shape_blue_trans));
		tv_tame.setBackground(getResources().getDrawable(
				R.drawable.shape_blue_trans));
		tv_ride.setBackground(getResources().getDrawable(
				R.drawable.shape_blue_trans));

		txt.setBackground(getResources()
				.getDrawable(R.drawable.shape_yellow_trans));
	}

}
