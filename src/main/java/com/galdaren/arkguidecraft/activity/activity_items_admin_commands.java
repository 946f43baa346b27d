/*
 * Shows admin commands in two tabs, MAC and LAC, each listing rows from AdaptadorDBMisc whose
 * device column matches the tab. loadList repaints the tab headers and swaps in a new adapter,
 * while getItems rebuilds provList alongside the entries, keeping one title per entry in the same
 * order. Tapping an entry looks its row up again by id and shows a dialog with the command text,
 * title and notes.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.helper.AdaptadorDBMisc;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_items_admin_commands extends Activity {

    protected ListView lv;
    protected ListAdapter adapter;
    protected AdaptadorDBMisc db;

    private ArrayList<List> itemsLista;

    /**
     * Holds the titles already added for the current tab, in list order; getItems uses it to skip
     * repeats, and the click log reads it by position.
     */
    private ArrayList<String> provList;
    private ArrayList<String> provReList;

    protected TextView mac;
    protected TextView lac;

    private String level;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (new ShaPref().isScreenLocked(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
        catch(Exception e){

        }


        setContentView(R.layout.activity_items_commands);

        lv = (ListView) findViewById(R.id.items_listview);
        mac = (TextView) findViewById(R.id.items_title_mac);
        lac = (TextView) findViewById(R.id.items_title_lac);


        // Each header calls loadList with its tab number: 1 for MAC and 2 for LAC.
        mac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadList(1);

            }
        });

        lac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadList(2);
            }
        });



        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {

                Log.i("REELEGIDO", "pos: " + posicion
                        + "\nPOS ADAP: " + lv.getAdapter().getItemId(posicion)
                        + "\n OTRO: "
                        + "\nMod Mia: " + provList.get(posicion));


                // The adapter's item id is passed as a string and parsed back to a long in
                // dialogInfo; the returned builder is shown directly, so each tap builds a new
                // dialog.
                dialogInfo(String.valueOf(lv.getAdapter().getItemId(posicion))).show();




            }
        });




        db = new AdaptadorDBMisc(this);

        // The MAC tab is selected when the screen opens.
        loadList(1);




    }


   /**
    * The chosen tab gets the yellow shape and the other the white one; any tab number other than 1
    * or 2 changes nothing.
    */
   private void loadList(int tab){

       if (tab==1){
           mac.setBackground(getResources().getDrawable(R.drawable.shape_yellow));
           lac.setBackground(getResources().getDrawable(R.drawable.shape_white));

           itemsLista = getItems("MAC");
           ListAdapter adapter = new ListAdapter(this, itemsLista);
           lv.setAdapter(adapter);



       }
       else if (tab==2){

           mac.setBackground(getResources().getDrawable(R.drawable.shape_white));
           lac.setBackground(getResources().getDrawable(R.drawable.shape_yellow));

           itemsLista = getItems("LAC");
           ListAdapter adapter = new ListAdapter(this, itemsLista);
           lv.setAdapter(adapter);

       }
      


   }





   private ArrayList<List> getItems(String deviceselect){


       // Recreated on every call, so titles from the other tab do not suppress entries here.
       provList = new ArrayList<String>();
       provList.clear();
       ArrayList<List> list = new ArrayList<List>();
       db.abrir();
       Cursor cursor = db.obtenerTodosLosDatos();



       if (cursor.moveToFirst()){


           do{

               // Only the first matching row with a given column-1 value is listed; for example,
               // two MAC rows with the same command text produce one entry, carrying the id of the
               // first.
               if (provList.contains(cursor.getString(1))){

               }
               else {


                   // Column 2 is compared ignoring case, so "mac" and "MAC" both match tab 1.
                   if (deviceselect.equalsIgnoreCase(cursor.getString(2))){
                       provList.add(cursor.getString(1));
                       // Column 0 is the id later passed to dialogInfo; column 3 becomes the
                       // subtitle.
                       Long _id  = cursor.getLong(0);
                       String title = cursor.getString(1);
                       String subtitle = cursor.getString(3);
                       try{
                           Log.i("ADDING", title);
                           list.add(new List(_id, title, subtitle, "drawable/ic_no_image"));
                       }catch (Exception e){

                       }
                   }
                   else if (deviceselect.equalsIgnoreCase(cursor.getString(2))){
                       provList.add(cursor.getString(1));
                       Long _id  = cursor.getLong(0);
                       String title = cursor.getString(1);
                       String subtitle = cursor.getString(3);
                       try{
                           Log.i("ADDING", title);
                           list.add(new List(_id, title, subtitle, "drawable/ic_no_image"));
                       }catch (Exception e){

                       }

                   }


               }


           } while (cursor.moveToNext());
       }

       cursor.close();
       db.cerrar();

       return list;
   }

    public AlertDialog.Builder dialogInfo(String id){

        AdaptadorDBMisc adcb = new AdaptadorDBMisc(this);
        adcb.abrir();
        // Columns 1, 3 and 4 supply the command, title and notes; the cursor and database are
        // closed before the view is built.
        Cursor cursor = adcb.obtenerDato(Long.parseLong(id));


        String command = cursor.getString(1);
        String title = cursor.getString(3);
        String obs = cursor.getString(4);
        cursor.close();
        adcb.cerrar();


        LayoutInflater in = LayoutInflater.from(this);
        // Inflated with no parent, because the AlertDialog supplies its own container.
        View vista_dialog = in.inflate(R.layout.activity_info_admin_comand, null);

        TextView t_command = (TextView) vista_dialog.findViewById(R.id.info_tv_comand);
        TextView t_title = (TextView) vista_dialog.findViewById(R.id.info_tv_tittle);
        TextView t_obs = (TextView) vista_dialog.findViewById(R.id.info_tv_obs);

        t_command.setText(command);
        t_title.setText(title);
        t_obs.setText(obs);



        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        // CLOSE cancels the dialog; no positive button is set.
        ad.setView(vista_dialog).setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });


        return ad;
    }






}
