/*
 * Lists the records of one level, named by the "level" extra, each as a row with a name, a
 * requirement line and an image taken from the record. getItems scans every record, keeps those
 * whose column 1 matches the level ignoring case, and drops repeated names from column 5. A tap
 * sends the adapter's item id for that position, as a string, to activity_items_03_info under
 * "itemselect", and that screen parses it back to a long.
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

public class activity_items_02 extends Activity {

    protected ListView lv;
    protected ListAdapter adapter;
    protected AdaptadorDB db;

    private ArrayList<String> provList;
    private ArrayList<String> provReList;
    private String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (new ShaPref().isScreenLocked(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (Exception e) {

        }

        setContentView(R.layout.fragment_items);
        // Null when started without the extra; equalsIgnoreCase(null) is false, so getItems then
        // keeps no records and the list is empty.
        level = getIntent().getStringExtra("level");

        lv = (ListView) findViewById(R.id.items_listview);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: " + lv.getAdapter().getItemId(position) + "\n OTRO: \nMod Mia: " + provList.get(position));

                Intent iViaje = new Intent(activity_items_02.this, activity_items_03_info.class);
                // The id travels as text, and the receiver calls Long.parseLong on it, so it must
                // stay a decimal number.
                iViaje.putExtra("itemselect", String.valueOf(lv.getAdapter().getItemId(position)));
                startActivity(iViaje);
            }
        });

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
        String reqe = "";
        if (c.moveToFirst()) {
            //Recorremos el cursor hasta que no haya más registros
            do {
                // Here provList tracks names already shown rather than levels, so a name that
                // appears twice within the level yields one row, using the first record's id.
                if(!provList.contains(c.getString(5)) && c.getString(1).equalsIgnoreCase(level)) {
                    provList.add(c.getString(5));
                    Long id = c.getLong(0);
                    String name = c.getString(5);
                    String req = c.getString(6);

                    String pts = c.getString(8);

                    // A non-empty column 6 is used as the subtitle; otherwise the subtitle is the
                    // necessary-points label plus column 8, so "10" gives that label followed by "
                    // 10". reqe is reassigned on both branches, so nothing carries over between
                    // records.
                    if(req.equalsIgnoreCase("")) {
                        reqe = getResources().getString(R.string.act02_necesary_points) + " " + pts;
                    }else{
                        reqe = req;
                    }

                    String url= "drawable/" + c.getString(9);
                    Log.i("DRA", url);
                    // An empty column 9 leaves only the "drawable/" prefix, which is replaced by
                    // the ic_no_image placeholder.
                    if(url.equalsIgnoreCase("drawable/")){
                        url = "drawable/ic_no_image";
                    }

                    try {
                        item.add(new List(id, name, reqe, url) );
                    }catch (Exception ex){}
                }
            } while(c.moveToNext());
        }

        c.close();
        db.cerrar();
        return item;
    }
}
