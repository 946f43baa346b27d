/*
 * Lists the keyboard controls read from the AdaptadorDBMisc table. Tapping a row shows that
 * control's extra information in a toast. getItems builds the adapter rows together with a
 * parallel list of info strings, so a list position selects the matching info entry.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.helper.AdaptadorDBMisc;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_tool_keyboard extends Activity {

	protected AdaptadorDBMisc db;
	protected ListView lv;
	protected TextView tv;
	protected ListAdapter adapter;
	/**
	 * Holds the extra info for each row in the same order as the adapter list. The click handler
	 * indexes it by list position.
	 */
	private ArrayList<String> keyInformation;
	private ArrayList<String> provList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leave the orientation unspecified when the screen lock setting is on
		boolean orien;
		ShaPref sha = new ShaPref();
		try {
			orien = sha.isScreenLocked(getApplicationContext());
			if (orien) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_items);
		lv = (ListView) findViewById(R.id.items_listview);
		tv = (TextView) findViewById(R.id.items_title);
	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
	        public void onItemClick(AdapterView<?> parent, final View view,
	            int position, long id) {
	         	try {
					Log.i("REELEGIDO", "pos: " + position);
					// An empty info string shows a fixed fallback message. An index or other error
					// is caught and only logged.
					if (!keyInformation.get(position).equalsIgnoreCase("")) {
						Toast.makeText(activity_tool_keyboard.this,keyInformation.get(position),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(activity_tool_keyboard.this,"No information available!",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    });
		tv.setText(getResources().getString(R.string.controls_title));
		db = new AdaptadorDBMisc(this);
		ArrayList<List> itemlist = getItems();
		ListAdapter adapter = new ListAdapter(this,itemlist);
		lv.setAdapter(adapter);
	}
	
	private ArrayList<List> getItems() {
		provList = new ArrayList<String>();
		keyInformation = new ArrayList<String>();
		ArrayList<List> itemsLista = new ArrayList<List>();
		db.abrir();

		Cursor cursor = db.obtenerTodosLosDatos();
				
		if (cursor.moveToFirst()) {
			do {
				//DB Indice 2 KEYBOARD
				if (cursor.getString(2).contains("KEYBOARD") && !provList.contains(cursor.getString(1))) {
					provList.add(cursor.getString(1));
					Long id = cursor.getLong(0);
	        		String name = cursor.getString(1);
	        		String info = cursor.getString(3);
	        		
	        		String info1 = cursor.getString(4);
	        		String imagename = "drawable/" + cursor.getString(7);
		    		if (imagename.equalsIgnoreCase("drawable/")) {
		    			imagename = "drawable/ic_no_image";
					}
	        		try {
	        			// Info comes from column 4, while column 3 becomes the row's visible text.
	        			// Both lists must grow together so that positions stay aligned.
	        			keyInformation.add(info1);
		        		itemsLista.add(new List(id,name,info,imagename));
					} catch (Exception e) {
					}
		        
				}
		        } while(cursor.moveToNext());
		}
		
		cursor.close();
		db.cerrar();
		return itemsLista;
		
	}

}
