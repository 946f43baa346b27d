/*
 * Shows one row per named creature entry that has a taming food, read from the local database
 * through AdaptadorDB, and opens the calculator screen for a tapped row. onCreate builds the list
 * once: getItemsAll scans every database row, keeps top-level rows with a non-empty food column,
 * and turns each into a List item that ListAdapter renders. provList is filled during that scan
 * and stays in step with the adapter's rows, so a click position indexes both. The tapped row's
 * database id travels to activity_tool_taming_dino_info as the string extra "itemselect".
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
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_tool_taming_dino extends Activity {
	protected ListView lv;
	protected ListAdapter adapter;
	protected TextView tv;
	protected AdaptadorDB db;
	private ArrayList<String> provList;
	private ArrayList<String> provReList;
	private String level;
	private String temperament = "all";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Any exception while reading the orientation setting is swallowed, so the screen is still
		// laid out and filled.
		try {
			ShaPref mySettings = new ShaPref();
			if(mySettings.isScreenLocked(getApplicationContext())){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {}		
		
		setContentView(R.layout.activity_taming_calculator_dino_list);
		
		level = getIntent().getStringExtra("level");
		
		lv = (ListView)findViewById(R.id.items_listview);
		tv = (TextView)findViewById(R.id.items_title);
		
		tv.setText(getResources().getString(R.string.taming_calculator_title));
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener (){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Log.i("REELEGIDO", "pos: "+position+"\nPOS ADAP: "+lv.getAdapter().getItemId(position)+"\n OTRO: \nMod Mia: "+provList.get(position));
            	Intent intent = new Intent(activity_tool_taming_dino.this, activity_tool_taming_dino_info.class);
        		// getItemId returns the item's stored database id, not the position; it is sent as
        		// text because the info screen parses it back with Integer.parseInt.
        		intent.putExtra("itemselect", String.valueOf(lv.getAdapter().getItemId(position)));
        		startActivity(intent);
            }      
        });
		
		// The adapter must exist before getItemsAll, which opens and closes it around its scan.
		db = new AdaptadorDB(this);
		ArrayList<List> myItems = getItemsAll();
		
		ListAdapter myadapter = new ListAdapter(this, myItems);
        lv.setAdapter(myadapter);
	}
	
	// Top-level entries (parent -1) with a taming food, one per name
	private ArrayList<List> getItemsAll(){
		provList = new ArrayList<String>();
		ArrayList<List> myItems = new ArrayList<List>();
		
		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();
        if(c.moveToFirst()){
            do{
            	// A name is recorded only once its row qualifies, so the first qualifying row for
            	// a name wins, and a non-qualifying row does not hide a later qualifying one with
            	// the same name.
            	if(!provList.contains(c.getString(5))){
            		// Columns used here: 0 id, 1 parent id, 3 subtitle, 5 name, 6 second name, 9
            		// image name, 14 taming food.
            		if(c.getString(1).equalsIgnoreCase("-1")){
            			if(!c.getString(14).equalsIgnoreCase("")){
            				provList.add(c.getString(5));
            				Long _id2 = c.getLong(0);
    	                    String _name2 = c.getString(5);
    	                    String _namelang2 = c.getString(6);
    	                    // The second line shows column 3 when it has text and falls back to
    	                    // column 6 otherwise.
    	                    if(c.getString(3).equalsIgnoreCase(""))_namelang2 = _namelang2;  //txtsubname
    	                    else _namelang2 = c.getString(3);
    	                    // An image name such as raptor becomes drawable/raptor; an empty
    	                    // column leaves just drawable/, which is swapped for the placeholder.
    	                    String _img_dra2 = "drawable/"+c.getString(9);
    	                    if(_img_dra2.equalsIgnoreCase("drawable/"))_img_dra2 = "drawable/ic_no_image";
    	                    try{
    	                    	myItems.add(new List(_id2, _name2, _namelang2, _img_dra2));
    	                    }catch(Exception e){}	
            			}
            		}
            	}
            }while(c.moveToNext());
        }
		// The cursor is closed before the database connection is released.
		c.close();
		db.cerrar();
		return myItems;
	}
	
	private ArrayList<List> getItemsTemperament(String temperament){
		provList = new ArrayList<String>();
		ArrayList<List> myItems = new ArrayList<List>();
		
		db.abrir();
		Cursor c = db.obtenerTodosLosDatos();
        if(c.moveToFirst()){
            do{
            	if(!provList.contains(c.getString(5))){
        			String id_parent = c.getString(1);
        			String temper = c.getString(6);
        			if(id_parent.equalsIgnoreCase("-1")){
        				if(temper.equalsIgnoreCase(temperament)){
            				provList.add(c.getString(5));
            				Long _id2 = c.getLong(0);
    	                    String _name2 = c.getString(5);
    	                    String _namelang2 = c.getString(6);
    	                    if(c.getString(3).equalsIgnoreCase(""))_namelang2 = _namelang2;  //txtsubname
    	                    else _namelang2 = c.getString(3);
    	                    String _img_dra2 = "drawable/"+c.getString(9);
    	                    if(_img_dra2.equalsIgnoreCase("drawable/"))_img_dra2 = "drawable/ic_no_image";
    	                    try{
    	                    	myItems.add(new List(_id2, _name2, _namelang2, _img_dra2));
    	                    }catch(Exception e){}	
            			}
        			}
        		}                
            }while(c.moveToNext());
        }
		db.cerrar();
		return myItems;
	}
}
