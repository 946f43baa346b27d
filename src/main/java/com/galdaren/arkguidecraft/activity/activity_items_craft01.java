/*
 * Shows the top level of the crafting guide: one entry per distinct column-2 value in the
 * AdaptadorDB table. Tapping an entry reads that column again for the tapped id and passes it as
 * the "catselect01" extra to activity_items_craft02.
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

public class activity_items_craft01 extends Activity {

    protected ListView lv;
    protected ListAdapter adapter;
    protected AdaptadorDB db;
    protected TextView tv;

    private ArrayList<String> provList;
    private ArrayList<String> provReList;

    private ArrayList<String> items_cat01;
    private ArrayList<String> items_cat02;
    private ArrayList<String> items_cat03;

    private String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a locked-screen setting changes the orientation, to unspecified; any exception is
        // ignored.
        try {
            if (new ShaPref().isScreenLocked(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
        catch(Exception e){

        }


        setContentView(R.layout.activity_items);

        lv = (ListView) findViewById(R.id.items_listview);
        tv = (TextView) findViewById(R.id.items_title);

        tv.setText(getResources().getString(R.string.craft_title));



        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {

                Log.i("REELEGIDO", "pos: " + posicion
                        +"\nPOS ADAP: " + lv.getAdapter().getItemId(posicion)
                        +"\n OTRO: "
                        +"\nMod Mia: // + provList.get(position)");


                        Intent intent = new Intent(activity_items_craft01.this, activity_items_craft02.class);
                        // The category string is looked up by item id rather than kept in memory,
                        // so each tap opens its own database connection.
                        intent.putExtra("catselect01", catSelected(lv.getAdapter().getItemId(posicion)));
                        startActivity(intent);


            }
        });






        // Must exist before getItems, which opens and closes it.
        db = new AdaptadorDB(this);

        ArrayList<List> itemsLista = getItems();
        ListAdapter adapter = new ListAdapter(this, itemsLista);
        lv.setAdapter(adapter);
    }



    private ArrayList<List> getItems(){


        provList = new ArrayList<String>();
        items_cat01 = new ArrayList<String>();
        items_cat02 = new ArrayList<String>();
        items_cat03 = new ArrayList<String>();

        ArrayList<List> list = new ArrayList<List>();
        db.abrir();
        Cursor cursor = db.obtenerTodosLosDatos();



        if (cursor.moveToFirst()){

            do{


                String craft = cursor.getString(2);
                String title = cursor.getString(3);
                String subtitle = cursor.getString(4);


                // Only the first row for each column-2 value produces an entry, so a category with
                // ten rows shows once, with the id and image of its first row.
                if (items_cat01.contains(craft)){



                }
                else{

                    items_cat01.add(craft);

                    // Column 0 holds the id as text and must parse as a long; this id is what
                    // catSelected later looks up.
                    Long _id  = Long.parseLong(cursor.getString(0));
                    String lvl = cursor.getString(1);
                    String name = cursor.getString(5);
                    String note = cursor.getString(6);


                    if (note.equalsIgnoreCase("")){
                        subtitle = lvl;
                    }


                    //context, title, subtitle, image-name

                    String imagename = "drawable/"+cursor.getString(9);

                    // An empty column 9 leaves just "drawable/", which is replaced with the
                    // placeholder image.
                    if (imagename.equalsIgnoreCase("drawable/")){
                        imagename = "drawable/ic_no_image";
                    }


                    try{
                        // The title is the category from column 2 and the subtitle comes from
                        // column 3; an entry that throws is silently left out.
                        list.add(new List(_id, craft, title, imagename));
                    }catch (Exception e){

                    }
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.cerrar();

        return list;
    }


    /**
     * Looks up the row by id and returns its column 2, the same value that grouped the entries in
     * getItems.
     */
    private String catSelected(long item_num_cat){

        AdaptadorDB db2 = new AdaptadorDB(this);
        String catselected = "";


        db2.abrir();
        Cursor cursor = db2.obtenerDato(item_num_cat);
        catselected  = cursor.getString(2);

        cursor.close();
        db2.cerrar();

        return  catselected;




    }





}
