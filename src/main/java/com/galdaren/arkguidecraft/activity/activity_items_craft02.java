/*
 * Shows the second-level categories found under the first-level category passed in the
 * "catselect01" extra, and sends a tap either to an item's info screen or to the next category
 * level. onCreate reads the extra, attaches the click listener, then creates the database helper
 * and fills the list from getItems. getItems scans every row once and builds the entries. On a
 * tap, catSelected02 re-reads the tapped row's second category, and whether that value is empty
 * decides where to go.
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

public class activity_items_craft02 extends Activity {

    protected ListView lv;
    protected AdaptadorDB db;
    protected TextView tv;
    protected ListAdapter adapter;
    private ArrayList<String> provReList;
    private ArrayList<String> provList;
    private ArrayList<String> items_cat01;
    private ArrayList<String> items_cat02;
    private ArrayList<String> items_cat03;
    private String cat_selected01;
    private String cat_selected02;
    private String cat_selected03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from the preference check is ignored so the layout still loads. The
        // orientation is changed to unspecified only when isScreenLocked returns true.
        try {
            ShaPref sha = new ShaPref();
            if (sha.isScreenLocked(getApplicationContext()))
                this.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }catch (Exception e){}

        //Cargar toda la configuración fijas
        this.setContentView(R.layout.activity_items);

        //Obtenemos los datos que enviamos
        Intent i =  this.getIntent();
        // This is null if the extra is missing. equalsIgnoreCase(null) returns false, so getItems
        // would then match no rows and the list would stay empty.
        cat_selected01 = i.getStringExtra("catselect01");

        //Las inicializamos
        lv = (ListView) this.findViewById(R.id.items_listview);

        tv = (TextView) this.findViewById(R.id.items_title);
        tv.setText(cat_selected01);


        //Asignamos un listener al evento clic sobre lista
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: " + lv.getAdapter().getItemId(position));
                // The adapter's item id for the position is used as the database row id. If the
                // row's second category is empty, the entry is a leaf item; any other value is a
                // sub category.
                String selection = catSelected02(lv.getAdapter().getItemId(position));
                if(selection.equalsIgnoreCase("")){
                    //Item Selected, open info frag
                    Intent i = new Intent(activity_items_craft02.this, activity_items_03_info.class);
                    // The row id is sent as a String extra, not as a long.
                    i.putExtra("itemselect", String.valueOf(lv.getAdapter().getItemId(position)));

                    startActivity(i);
                }else{
                    //Sub Category selected, open activity categories
                    Intent i = new Intent(activity_items_craft02.this, activity_items_craft03.class);
                    // Both levels are forwarded so the next screen can filter by cat1 and cat2
                    // together.
                    i.putExtra("catselect01", cat_selected01);
                    i.putExtra("catselect02", selection);
                    startActivity(i);
                }

            }
        });

        // The helper must exist before getItems, which opens and closes it.
        db = new AdaptadorDB(this);
        ArrayList<List> array = getItems();
        ListAdapter adapter = new ListAdapter(this,array);
        lv.setAdapter(adapter);

    }

    /**
     * Builds one list entry per distinct second-level label among rows whose column 2 equals the
     * selected category, ignoring case. Each entry keeps the id and image of the first row that
     * produced its label. Example: rows 5 (cat2 "Guns"), 7 (cat2 "Guns") and 9 (cat2 "", name
     * "Spear") give two entries, "Guns" with id 5 and "- Spear" with id 9. Row 7 is skipped as a
     * duplicate.
     */
    private ArrayList<List> getItems()
    {
        provList = new ArrayList<String>();
        items_cat01 = new ArrayList<String>();
        items_cat02 = new ArrayList<String>();
        items_cat03 = new ArrayList<String>();
        ArrayList<List> array = new ArrayList<List>();
        db.abrir();

        Cursor cursor = db.obtenerTodosLosDatos();
        if (cursor.moveToFirst()) {
            //if cursor has result
            do {
                String cat1 = cursor.getString(2);
                String cat2 = cursor.getString(3);
                String cat3 = cursor.getString(4);
                String name = cursor.getString(5);
                // A row without a second category is shown by its own name with a "- " prefix.
                // Each such item therefore gets its own entry instead of collapsing into one blank
                // label.
                if(cat2.equalsIgnoreCase("")){
                    cat2 = "- " + name;
                }
                if(cat1.equalsIgnoreCase(cat_selected01)){
                    // contains is case-sensitive, so labels that differ only in case each get an
                    // entry.
                    if(!items_cat02.contains(cat2)) {
                        items_cat02.add(cat2);
                        // Column 0 holds the id as text. It becomes the entry id that the click
                        // handler later passes to catSelected02.
                        Long _id = Long.parseLong(cursor.getString(0));
                        String lvl = cursor.getString(1);
                        String aux = cursor.getString(6);
                        if (aux.equalsIgnoreCase("")) {
                        }
                        String imagename = "drawable/" + cursor.getString(9);
                        // An empty image column (column 9) falls back to the ic_no_image drawable.
                        if (imagename.equalsIgnoreCase("drawable/")) {
                            imagename = "drawable/ic_no_image";
                        }
                        try {

                            if (cat2.equalsIgnoreCase("")) {
                                array.add(new List(_id, name, cat1, imagename));
                            }else{
                                // cat2 already carries the "- name" label for leaf rows. cat1 is
                                // passed as the entry's second text.
                                array.add(new List(_id, cat2, cat1, imagename));
                            }

                        } catch (Exception e) {
                        }
                    }

                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.cerrar();
        return array;

    }

    /**
     * Opens its own helper instance, fetches the row for id and returns its column 3 (the second
     * category). It reads the cursor at its current position without calling moveToFirst. An empty
     * result marks the tapped entry as a leaf item.
     */
    private String catSelected02(long id){
        AdaptadorDB db =  new  AdaptadorDB( this );
        db.abrir();
        Cursor c = db.obtenerDato(id);
        //Obtener Datos
        String catT = c.getString(3);
        c.close();
        db.cerrar();
        Log.i("CAT02", "ID: " + String.valueOf(id) + "CAT: " + catT);
        return catT;
    }
}
