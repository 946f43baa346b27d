/*
 * Lists help options: three fixed request entries, followed by every database item tagged for
 * help. Tapping an entry whose id is below 5000 opens the item info screen with that id as the
 * "itemselect" extra. Ids from 5000 up, which are the ones addOtherItems assigns, instead start an
 * email with a canned subject and body through Helper.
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
import com.galdaren.arkguidecraft.helper.Helper;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_helper_ineedhelp extends Activity {

    protected ListView lv;
    protected ListAdapter adapter;
    protected AdaptadorDB db;
    protected TextView tv;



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


        setContentView(R.layout.activity_helper_ineedhelp);

        lv = (ListView) findViewById(R.id.items_listview);
        tv = (TextView) findViewById(R.id.items_title);



        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {

                Log.i("REELEGIDO", "pos: " + posicion
                        +"\nPOS ADAP: " + lv.getAdapter().getItemId(posicion)
                        +"\n OTRO: "
                        +"\nMod Mia: // + provList.get(position)");

                // The adapter id is narrowed to int; if reading it fails, over becomes -1, which
                // falls into the below-5000 branch.
                int over = 0;
                try{
                    over = (int) lv.getAdapter().getItemId(posicion);
                }catch (Exception e){
                    e.printStackTrace();
                    over=-1;
                }

                // Database rows must keep ids below 5000 to reach the info screen, since this
                // threshold is all that separates them from the request entries.
                if (over < 5000) {
                    Intent intent = new Intent(activity_helper_ineedhelp.this, activity_items_03_info.class);
                    intent.putExtra("itemselect", String.valueOf(lv.getAdapter().getItemId(posicion)));
                    startActivity(intent);
                }
                else{

                    sendEmail(over);
                }



            }
        });




        // Created before getItems, which opens and closes it.
        db = new AdaptadorDB(this);

        ArrayList<List> itemsLista = getItems();
        ListAdapter adapter = new ListAdapter(this, itemsLista);
        lv.setAdapter(adapter);
    }





    private ArrayList<List> getItems(){

        ArrayList<List> list = new ArrayList<List>();

        // The request entries go in first, so they appear above the database rows.
        addOtherItems(list);

        db.abrir();
        Cursor cursor = db.obtenerTodosLosDatos();



        // An empty table leaves only the three request entries in the list.
        if (cursor.moveToFirst()){



            do{


                // Only rows whose column 13 equals "ineedhelp", ignoring case, are listed; every
                // other row is skipped.
                if (cursor.getString(13).equalsIgnoreCase("ineedhelp")){


                    // Column 0 holds the row id as text and must parse as a long.
                    Long _id  = Long.parseLong(cursor.getString(0));
                    String category = cursor.getString(1);
                    String title = cursor.getString(5);
                    String subtitle = cursor.getString(6);
                    String cat = cursor.getString(2);

                    if (subtitle.equalsIgnoreCase("")){
                        subtitle = category;
                    }


                    //context, title, subtitle, image-name

                    String imagename = "drawable/"+cursor.getString(9);
                    // An empty image column yields just "drawable/", which is replaced with the
                    // placeholder image.
                    if (imagename.equalsIgnoreCase("drawable/")){
                        imagename = "drawable/ic_no_image";
                    }



                    try{
                        // The subtitle shows column 2 with a "Category: " prefix; an entry that
                        // throws is logged and left out.
                        list.add(new List(_id, title, "Category: "+cat, imagename));
                    }catch (Exception e){

                        e.printStackTrace();

                    }
                }


            } while (cursor.moveToNext());
        }

        cursor.close();
        db.cerrar();

        return list;
    }



    private void addOtherItems(ArrayList<List> lista){
        // These ids start at 5000 so the click handler can tell them apart from database rows.
        lista.add(new List(5000, "Write a taming guide", "Request: ask for the base of a taming guide", "drawable/ic_help_information"));
        lista.add(new List(5001, "Write another guide", "Request: ask for the base of a guide", "drawable/ic_help_information"));
        lista.add(new List(5002, "Ask for help", "Request: ask for help with something", "drawable/ic_help_information"));
    }

    private void sendEmail(int over){

        Helper helper = new Helper(this);


        // 5000 and 5001 send prepared requests for a guide template; every other id, including
        // 5002, sends the generic subject with an empty body.
        if (over == 5000){  //taming
            helper.sendEmail("ARK Guide: How to taming!", "I want create a taming guide, please send me the base to create the guide.");

        }
        else if (over ==5001){ // other guide
            helper.sendEmail("ARK Guide: Other ", "I want create my own guide, please send me the base to create a guide.");

        }
        else if ( over == 5002){
            helper.sendEmail("ARK Guide, I want help with: ", "");
        }
        else if (over == 5003) {
            helper.sendEmail("ARK Guide, I want help with: ", "");
        }
        else if (over == 5004) {
            helper.sendEmail("ARK Guide, I want help with: ", "");
        }
        else{
            helper.sendEmail("ARK Guide, I want help with: ", "");
        }




    }

}
