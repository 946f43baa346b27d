/*
 * Lists the distinct level values found in column 1 of the records read through AdaptadorDB,
 * leaving out "0" and "-1", with one row per level and a fixed engram icon. getItems fills
 * provList in step with the adapter rows. A tap looks up the level at the tapped position in
 * provList and starts activity_items_02 with it as the "level" extra.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_items_01 extends Activity {

    protected ListView lv;
    protected ListAdapter adapter;
    protected AdaptadorDB db;

    private ArrayList<String> provList;
    private ArrayList<String> provReList;
    private String sType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Any exception from the preference lookup is ignored so the layout still loads; when
            // isScreenLocked returns true the requested orientation becomes unspecified.
            if (new ShaPref().isScreenLocked(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (Exception e) {

        }

        setContentView(R.layout.fragment_items);

        lv = (ListView) findViewById(R.id.items_listview);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: " + lv.getAdapter().getItemId(position) + "\n OTRO: \nMod Mia: " + provList.get(position));

                Intent iViaje = new Intent(activity_items_01.this, activity_items_02.class);
                // provList and the adapter rows are appended in the same branch of getItems, so
                // the tapped position picks the matching level; the next screen filters on this
                // level string, not on a row id.
                iViaje.putExtra("level", provList.get(position));
                startActivity(iViaje);
            }
        });

        // db has to exist before getItems runs, because getItems opens it straight away.
        db = new AdaptadorDB(this);
        ArrayList<List> pre = getItems();
        ListAdapter adaptador = new ListAdapter(this, pre);
        lv.setAdapter(adaptador);

    }

    private ArrayList<List> getItems(){

        provList = new ArrayList<String>();
        ArrayList<List> item  = new ArrayList<List>();

        db.abrir();

        Cursor c = db.obtenerTodosLosDatos();
        if (c.moveToFirst()) {
            //Recorremos el cursor hasta que no haya más registros
            do {
                // Deduplicates by level: the first record with a given column-1 value supplies the
                // row id, and later records with that level are skipped. For column-1 values 3, 3,
                // 0, 5 the rows are 3 and 5.
                if(!provList.contains(c.getString(1)) && !c.getString(1).equalsIgnoreCase("0") && !c.getString(1).equalsIgnoreCase("-1")) {
                    Log.v("ITEMS", c.getString(1) + " -Dra: " + c.getString(7));

                    Long id = c.getLong(0);
                    String name = c.getString(1);
                    provList.add(c.getString(1));

                    try {
                        // Title and description come from string resources plus the level; for
                        // level 5 the title is the string_levels text followed by ": 5".
                        String tit = getResources().getString(R.string.string_levels) + ": " + name;
                        String desc = getResources().getString(R.string.act01_info) + " " + name;

                        String url = "drawable/ic_engram";
                        item.add(new List(id, tit, desc, url) );
                    }catch (Exception ex){}
                }
            } while(c.moveToNext());
        }

        // The cursor and the database are closed only after the cursor has been fully read.
        c.close();
        db.cerrar();
        return item;
    }
}
