/*
 * Lists guide entries read from the misc database and opens a detail activity for the tapped one.
 * getItems walks every row, keeps one entry per distinct title, skips rows whose description is
 * MAC, LAC or KEYBOARD, and records each kept title in provList in the same order as the adapter
 * rows. The click handler relies on that order: the tapped position indexes provList for the
 * title, the adapter gives the id, and both go into the intent extras. The list is built in
 * onCreateView and again on every resume, each time replacing provList.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_items_guide_info;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.helper.AdaptadorDBMisc;

import java.util.ArrayList;

public class fragment_guide extends Fragment {
	protected AdaptadorDBMisc db;
	protected ListView lv;
	protected TextView tv;
	protected ListAdapter adapter;

	/**
	 * Parallel to the adapter rows, so provList.get(position) is the title of the tapped row.
	 */
	private ArrayList<String> provList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_items_2, container,
				false);
	
		lv = (ListView) view.findViewById(R.id.items_listview);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: "
						+ lv.getAdapter().getItemId(position) + "NAME: "
						+ provList.get(position));
				Intent i = new Intent(getActivity(),
						activity_items_guide_info.class);
				// The id is sent as a string, not as a long.
				i.putExtra("itemselect",
						String.valueOf(lv.getAdapter().getItemId(position)));
				i.putExtra("guideselected", provList.get(position));
				startActivity(i);
			}
		});
		// db must exist before getItems runs on the next lines, because getItems opens it.
		db = new AdaptadorDBMisc(getActivity());
		ArrayList<List> items = getItems();
		ListAdapter adapter = new ListAdapter(getActivity(), items);
		lv.setAdapter(adapter);
		return view;
	}

	private ArrayList<List> getItems() {
		provList = new ArrayList<String>();
		ArrayList<List> list = new ArrayList<List>();
		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();
		if (c.moveToFirst()) {
			// recorremos el cursor hasta que no haya más registros
			do {
				// The duplicate check is on the title in column 1, and the MAC, LAC and KEYBOARD
				// checks on column 2 ignore case.
				if (!provList.contains(c.getString(1))
						&& !c.getString(2).equalsIgnoreCase("MAC")
						&& !c.getString(2).equalsIgnoreCase("LAC")
						&& !c.getString(2).equalsIgnoreCase("KEYBOARD")) {
					// Column 0 is parsed as the row id; a value that is not a number throws
					// NumberFormatException here.
					Long i = Long.parseLong(c.getString(0));
					provList.add(c.getString(1));
					String title = c.getString(1);
					String desc = c.getString(2);
					// An empty column 7 gives just "drawable/", which is then replaced by the
					// placeholder icon.
					String iconURL = "drawable/" + c.getString(7);
					if (iconURL.equalsIgnoreCase("drawable/")) {
						iconURL = "drawable/ic_no_image";
					}
					try {
						list.add(new List(i, title, desc, iconURL));

					} catch (Exception e) {

					}
				}
			} while (c.moveToNext());
		}

		c.close();
		db.cerrar();

		return list;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			ArrayList<List> items = getItems();
			ListAdapter adapter = new ListAdapter(getActivity(), items);
			lv.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
