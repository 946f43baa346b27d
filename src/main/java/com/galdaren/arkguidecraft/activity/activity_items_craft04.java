/*
 * Lists the entries under a chosen first, second and third category, read from the three
 * "catselect" extras, and opens the info screen for the entry that is tapped. getItems keeps the
 * rows whose columns 2, 3 and 4 all match the selections, and labels each one by column 5, the
 * column the other levels read as the item name. The click handler asks catSelected03 for a next
 * level. That method always returns an empty string, so every tap starts activity_items_03_info
 * with the row id.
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

public class activity_items_craft04 extends Activity {

    protected ListView lv;
    protected AdaptadorDB db;
    protected TextView tv;
    protected ListAdapter adapter;
    private ArrayList<String> provReList;
    private ArrayList<String> provList;
    private ArrayList<String> items_cat01;
    private ArrayList<String> items_cat02;
    private ArrayList<String> items_cat03;
    private ArrayList<String> items_cat04;
    private String cat_selected01;
    private String cat_selected02;
    private String cat_selected03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from the preference check is swallowed, so the orientation stays as it is
        // and setup continues.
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
        cat_selected01 = i.getStringExtra("catselect01");
        cat_selected02 = i.getStringExtra("catselect02");
        // A missing extra becomes null. Null matches no row in getItems and shows as "null" in the
        // title.
        cat_selected03 = i.getStringExtra("catselect03");
        //Las inicializamos
        lv = (ListView) this.findViewById(R.id.items_listview);

        tv = (TextView) this.findViewById(R.id.items_title);
        tv.setText(cat_selected01 + " / " + cat_selected02 + " / " + cat_selected03);


        //Asignamos un listener al evento clic sobre lista
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: " + lv.getAdapter().getItemId(position) + "\n OTRO: " + "\nMod Mia: // + provList.get(position)");
                // The adapter's item id for the position is treated as the database row id.
                String selection = catSelected03(lv.getAdapter().getItemId(position));
                if(selection.equalsIgnoreCase("")){
                    //Item Selected, open info frag
                    Intent i = new Intent(activity_items_craft04.this, activity_items_03_info.class);
                    // The row id is sent as text under "itemselect".
                    i.putExtra("itemselect", String.valueOf(lv.getAdapter().getItemId(position)));

                    startActivity(i);
                }else{
                    //Sub Category selected, open activity categories
                    Intent i = new Intent(activity_items_craft04.this, activity_items_craft04.class);
                    i.putExtra("catselect01", cat_selected01);
                    i.putExtra("catselect02", cat_selected02);
                    i.putExtra("catselect03", selection);
                    startActivity(i);
                }

            }
        });

        // The helper must be created before getItems opens it.
        db = new AdaptadorDB(this);
        ArrayList<List> array = getItems();
        ListAdapter adapter = new ListAdapter(this,array);
        lv.setAdapter(adapter);

    }

    /**
     * Builds one entry per distinct column-5 label among rows that match all three selections,
     * ignoring case. Example: with "Weapons / Guns / Rifles" selected, rows 21 and 22 labelled
     * "Alpha" and row 23 labelled "Beta" give "Alpha" with id 21 and "Beta" with id 23. Each entry
     * is subtitled "Weapons / Guns / Rifles".
     */
    private ArrayList<List> getItems()
    {
        provList = new ArrayList<String>();
        items_cat01 = new ArrayList<String>();
        items_cat02 = new ArrayList<String>();
        items_cat03 = new ArrayList<String>();
        items_cat04 = new ArrayList<String>();
        ArrayList<List> array = new ArrayList<List>();
        db.abrir();

        Cursor cursor = db.obtenerTodosLosDatos();
        if (cursor.moveToFirst()) {
            //if cursor has result
            do {
                String cat1 = cursor.getString(2);
                String cat2 = cursor.getString(3);
                String cat3 = cursor.getString(4);
                // Column 5 is used as it is. Unlike the upper levels, an empty value gets no "- "
                // prefix and no substitute label.
                String cat4 = cursor.getString(5);
                if(cat1.equalsIgnoreCase(cat_selected01) && cat2.equalsIgnoreCase(cat_selected02) && cat3.equalsIgnoreCase(cat_selected03)){
                    // The duplicate check is case-sensitive, and only the first row for each label
                    // keeps its id.
                    if(!items_cat04.contains(cat4)) {
                        items_cat04.add(cat4);
                        // Column 0 text is parsed as the entry id, which is handed back on click.
                        Long _id = Long.parseLong(cursor.getString(0));
                        String lvl = cursor.getString(1);
                        String aux = cursor.getString(6);
                        if (aux.equalsIgnoreCase("")) {
                        }
                        String imagename = "drawable/" + cursor.getString(9);
                        // An empty column 9 falls back to ic_no_image.
                        if (imagename.equalsIgnoreCase("drawable/")) {
                            imagename = "drawable/ic_no_image";
                        }
                        try {
                            // The subtitle uses the row's own category text, joined with " / ".
                            array.add(new List(_id, cat4, cat1 + " / " + cat2 + " / " + cat3, imagename));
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
     * Opens a helper, fetches the row for id, then reads and logs its column 4. It returns an
     * empty string whatever that column holds, which sends every tap to the info screen.
     */
    private String catSelected03(long id){
        AdaptadorDB db =  new  AdaptadorDB( this );
        db.abrir();
        Cursor c = db.obtenerDato(id);
        //Obtener Datos
        String catT = c.getString(4);
        c.close();
        db.cerrar();
        Log.i("CAT03", "ID: " + String.valueOf(id) + "CAT: " + catT);
        return "";
    }
}
