/*
 * Shows the crafting requirements of one item, picked by the id in the launching intent and scaled
 * by a quantity the user types. getItems reads that item's row and adds one entry for each filled
 * ingredient slot, handing the list to arrayListAdap after each entry. It then calls
 * addAllResources, which folds the list into three parallel lists of name, quantity and drawable,
 * merged by name without regard to case. Those lists feed the totals dialog, and the quantity
 * button rebuilds all of this from item_quantity. A confirm dialog adds the item to a separate
 * item-list table or increases it there, and tapping a row opens that row's item profile.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.fragment.activity_items_03_info;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.AdaptadorDBItemList;
import com.galdaren.arkguidecraft.helper.ArrayListAdapter;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * State lives in fields set up in onCreate, and getItems needs db, arrayListAdap and the three
 * itemList lists to exist before it runs.
 */
public class activity_tool_crafting_requeriments extends Activity {

    protected ListView lv;
    protected AdaptadorDB db;
    protected TextView tv;
    protected Button btn, btn_add2list, btn_viewlist, btn_allres;
    protected EditText et;
    protected ListAdapter adapter;
    /**
     * itemselected is the numeric item id carried as text in the intent and parsed with
     * Long.parseLong on every getItems call; itemname is only shown as the title.
     */
    private String itemselected, itemname;
    private String quant_req;
    /**
     * Column 5 of the selected row, set by getItems and later used by addItems2List as the key in
     * the item-list table.
     */
    private String full_name;
    /**
     * Multiplier for every requirement; it starts at 1 and goes back to 1 whenever the typed value
     * fails to parse.
     */
    private int item_quantity = 1;
    /**
     * itemListName, itemListQuant and itemListDraw are parallel: index i in each describes the
     * same resource, so they are cleared and grown together.
     */
    private ArrayList<String> actualItemList, itemListName, itemListDraw;
    private ArrayList<Long> actualItemList_id;
    private ArrayList<Integer> actualItemList_pos, actualItemList_quantity, itemListQuant;
    /**
     * Kept in a field so the close label's listener, which is created before the dialog, can
     * dismiss it.
     */
    private AlertDialog allResourcesDialog;
    ArrayListAdapter arrayListAdap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ajustamos la orientacion segun la preferencia de bloqueo de pantalla
        try {
            // Any exception from the preference check is swallowed, and the orientation is then
            // left as it was.
            ShaPref shaPref = new ShaPref();
            if ( shaPref.isScreenLocked(getApplicationContext()) )
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception ex) {}

        // Cargamos el contenido de la pestaña
        setContentView(R.layout.activity_tool_crafting_requeriments);
        // Must exist before the getItems call at the end of onCreate, which uses it for every
        // ingredient.
        arrayListAdap = new ArrayListAdapter(this);
        // Obtenemos el valor ID del item que se clickeó anteriormente y lo cargamos en un variable STRING
        Intent intent 			= getIntent();
        // If this extra is absent, itemselected is null and Long.parseLong throws inside getItems.
        itemselected	 		= intent.getStringExtra("itemselect");
        itemname				= intent.getStringExtra("itemname");
        //Cargamos los objetos y demás componentes del activity
        lv 						= (ListView) findViewById(R.id.items_listview);
        tv						= (TextView) findViewById(R.id.items_title);
        et						= (EditText) findViewById(R.id.items_quantity);
        btn						= (Button) findViewById(R.id.items_ok_quantity);
        btn_add2list			= (Button) findViewById(R.id.items_add_list);
        btn_viewlist			= (Button) findViewById(R.id.items_view_list);
        btn_allres				= (Button) findViewById(R.id.items_view_list_sum);

        //Insertamos NOMBRE LANG del item al objeto Titulo del activity
        tv.setText(itemname);
        // Obtenemos el string de Cantidad requerida
        quant_req				= getResources().getString(R.string.act03_info_quantity_req);

        // Definimos que accion tomar al seleccionar un item de la lista
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Muestra las opciones del item seleccionado
                dialogGetComponents(position);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num1 = et.getText().toString();
                Log.i("num1", num1);
                // Drops everything from the first dot and writes the whole part back to the field,
                // so "2.7" becomes "2".
                if (num1.contains(".")) {
                    num1 = num1.substring(0, num1.indexOf("."));
                    et.setText(String.valueOf(num1));
                }
                Log.i("num2", num1);
                // The catch covers both the parse and the rebuild: for "" or "abc" it shows a
                // toast, sets the quantity back to 1 and rebuilds the list with that value.
                try {
                    item_quantity	 			= Integer.parseInt(num1);
                    // Se crea la lista que contendra los items
                    final ArrayList<List>	Items;

                    Items			= getItems();

                    // A new adapter is built on each press, not an update of the old one.
                    ListAdapter adapter = new ListAdapter(activity_tool_crafting_requeriments.this, Items);
                    lv.setAdapter(adapter);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(activity_tool_crafting_requeriments.this, "Wrong numer", Toast.LENGTH_SHORT).show();
                    item_quantity	 			= 1;
                    // Se crea la lista que contendra los items
                    final ArrayList<List>	Items;

                    Items			= getItems();

                    ListAdapter adapter = new ListAdapter(activity_tool_crafting_requeriments.this, Items);
                    lv.setAdapter(adapter);
                }

            }
        });

        btn_add2list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddItem2List();
            }
        });

        btn_viewlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the saved list screen with no extras.
                Intent myIntent = new Intent(activity_tool_crafting_requeriments.this, activity_tool_crafting_requeriments_list.class);
                startActivity(myIntent);
            }
        });

        btn_allres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSumAllResources();
            }
        });

        // These lists and db must be set before the first getItems below: getItems opens db, and
        // addAllResources clears and fills the lists.
        itemListName    = new ArrayList<String>();
        itemListQuant   = new ArrayList<Integer>();
        itemListDraw    = new ArrayList<String>();

        db                      = new AdaptadorDB(activity_tool_crafting_requeriments.this);

        actualItemList = new ArrayList<String>();

        // Se crea la lista que contendra los items
        final ArrayList<List>	Items;

        Items			= getItems();

        ListAdapter adapter = new ListAdapter(this, Items);
        lv.setAdapter(adapter);
    }

    /**
     * Reads the selected row, builds the display list for the current item_quantity and, as a side
     * effect, sets full_name and rebuilds the totals lists.
     */
    private ArrayList<List> getItems(){
        // Se crea la lista que contendra los items
        final ArrayList<List>	Items;

        Items	 			= new ArrayList<List>();

        db.abrir();
        // Column layout used below: 5 is the full name, 14 to 33 are ten pairs of quantity text
        // and ingredient full name, and 34 is a divisor.
        Cursor cursor		= db.obtenerDato(Long.parseLong(itemselected));
        full_name			= cursor.getString(5);
////////////////////////////////////////////////////
        String r1_q			= cursor.getString(14);
        String r1_n			= cursor.getString(15);
        String r2_q			= cursor.getString(16);
        String r2_n			= cursor.getString(17);
        String r3_q			= cursor.getString(18);
        String r3_n			= cursor.getString(19);
        String r4_q			= cursor.getString(20);
        String r4_n			= cursor.getString(21);
        String r5_q			= cursor.getString(22);
        String r5_n			= cursor.getString(23);
        String r6_q			= cursor.getString(24);
        String r6_n			= cursor.getString(25);
        String r7_q			= cursor.getString(26);
        String r7_n			= cursor.getString(27);
        String r8_q			= cursor.getString(28);
        String r8_n			= cursor.getString(29);
        String r9_q			= cursor.getString(30);
        String r9_n			= cursor.getString(31);
        String r10_q		= cursor.getString(32);
        String r10_n		= cursor.getString(33);
        String apd			= cursor.getString(34);

        // An empty divisor column leaves apdmulti at 0, so quantities are used whole; any other
        // text must parse as a double.
        Double apdmulti = (double) 0;
        if ( apd.equalsIgnoreCase("") ){

        } else {
            apdmulti 		= Double.valueOf(apd);
        }

        /////////////////////////////////////////////////////////
        if ( r1_q.equalsIgnoreCase("") ){

        } else if ( apdmulti == 0){
            int to_req 		= Integer.parseInt(r1_q) * item_quantity;
            // The ingredient id is found by name; if no row matches it is 0, and getDrawable is
            // then queried with id 0.
            Long recipe_id 	= getItemId(r1_n);
            Items.add(new List(recipe_id, r1_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id) ) );
            // Called after the entry is added and with the same list, so whatever this call puts
            // into Items follows this ingredient's entry.
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        } else if ( apdmulti != 0 ){
            // With a divisor, the quantity is divided first and the product is then cut toward
            // zero: 10 / 3 × 2 = 6.67, which gives 6.
            Double t_req_mult = Double.parseDouble(r1_q) / apdmulti;
            int to_req = (int) (t_req_mult*item_quantity);
            Long recipe_id 	= getItemId(r1_n);
            Items.add(new List(recipe_id, r1_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id) ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        }

        // Slots 2 to 10 repeat slot 1's logic with their own column pair, in slot order.
        if ( r2_q.equalsIgnoreCase("") ){

        } else if ( apdmulti == 0 ){
            int to_req 		= Integer.parseInt(r2_q) * item_quantity;
            Long recipe_id 	= getItemId(r2_n);
            Items.add(new List(recipe_id, r2_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id) ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        } else if ( apdmulti != 0 ){
            Double t_req_mult = Double.parseDouble(r2_q) / apdmulti;
            int to_req = (int) (t_req_mult*item_quantity);
            Long recipe_id 	= getItemId(r2_n);
            Items.add(new List(recipe_id, r2_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id) ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        }

        if ( r3_q.equalsIgnoreCase("") ){

        } else if ( apdmulti == 0 ){
            int to_req 		= Integer.parseInt(r3_q) * item_quantity;
            Long recipe_id 	= getItemId(r3_n);
            Items.add(new List(recipe_id, r3_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id) ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        } else if ( apdmulti != 0 ){
            Double t_req_mult = Double.parseDouble(r3_q) / apdmulti;
            int to_req = (int) (t_req_mult*item_quantity);
            Long recipe_id 	= getItemId(r3_n);
            Items.add(new List(recipe_id, r3_n, quant_req+ " "  +String.valueOf(to_req), getDrawable(recipe_id) ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        }

        if ( r4_q.equalsIgnoreCase("") ){

        } else if ( apdmulti == 0 ){
            int to_req 		= Integer.parseInt(r4_q) * item_quantity;
            Long recipe_id 	= getItemId(r4_n);
            Items.add(new List(recipe_id, r4_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id) ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        } else if ( apdmulti != 0 ){
            Double t_req_mult = Double.parseDouble(r4_q) / apdmulti;
            int to_req = (int) (t_req_mult*item_quantity);
            Long recipe_id 	= getItemId(r4_n);
            Items.add(new List(recipe_id, r4_n, quant_req+ " "  +String.valueOf(to_req), getDrawable(recipe_id) ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        }

        if ( r5_q.equalsIgnoreCase("") ){

        } else if ( apdmulti == 0 ){
            int to_req 		= Integer.parseInt(r5_q) * item_quantity;
            Long recipe_id 	= getItemId(r5_n);
            Items.add(new List(recipe_id, r5_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        } else if ( apdmulti != 0 ){
            Double t_req_mult = Double.parseDouble(r5_q) / apdmulti;
            int to_req = (int) (t_req_mult*item_quantity);
            Long recipe_id 	= getItemId(r5_n);
            Items.add(new List(recipe_id, r5_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        }

        if ( r6_q.equalsIgnoreCase("") ){

        } else if ( apdmulti == 0 ){
            int to_req 		= Integer.parseInt(r6_q) * item_quantity;
            Long recipe_id 	= getItemId(r6_n);
            Items.add(new List(recipe_id, r6_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        } else if ( apdmulti != 0 ){
            Double t_req_mult = Double.parseDouble(r6_q) / apdmulti;
            int to_req = (int) (t_req_mult*item_quantity);
            Long recipe_id 	= getItemId(r6_n);
            Items.add(new List(recipe_id, r6_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        }

        if ( r7_q.equalsIgnoreCase("") ){

        } else if ( apdmulti == 0 ){
            int to_req 		= Integer.parseInt(r7_q) * item_quantity;
            Long recipe_id 	= getItemId(r7_n);
            Items.add(new List(recipe_id, r7_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        } else if ( apdmulti != 0 ){
            Double t_req_mult = Double.parseDouble(r7_q) / apdmulti;
            int to_req = (int) (t_req_mult*item_quantity);
            Long recipe_id 	= getItemId(r7_n);
            Items.add(new List(recipe_id, r7_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        }

        if ( r8_q.equalsIgnoreCase("") ){

        } else if ( apdmulti == 0 ){
            int to_req 		= Integer.parseInt(r8_q) * item_quantity;
            Long recipe_id 	= getItemId(r8_n);
            Items.add(new List(recipe_id, r8_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        } else if ( apdmulti != 0 ){
            Double t_req_mult = Double.parseDouble(r8_q) / apdmulti;
            int to_req = (int) (t_req_mult*item_quantity);
            Long recipe_id 	= getItemId(r8_n);
            Items.add(new List(recipe_id, r8_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        }

        if ( r9_q.equalsIgnoreCase("") ){

        } else if ( apdmulti == 0 ){
            int to_req 		= Integer.parseInt(r9_q) * item_quantity;
            Long recipe_id 	= getItemId(r9_n);
            Items.add(new List(recipe_id, r9_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        } else if ( apdmulti != 0 ){
            Double t_req_mult = Double.parseDouble(r9_q) / apdmulti;
            int to_req = (int) (t_req_mult*item_quantity);
            Long recipe_id 	= getItemId(r9_n);
            Items.add(new List(recipe_id, r9_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        }

        if ( r10_q.equalsIgnoreCase("") ){

        } else if ( apdmulti == 0 ){
            int to_req 		= Integer.parseInt(r10_q) * item_quantity;
            Long recipe_id 	= getItemId(r10_n);
            Items.add(new List(recipe_id, r10_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        } else if ( apdmulti != 0 ){
            Double t_req_mult = Double.parseDouble(r10_q) / apdmulti;
            int to_req = (int) (t_req_mult*item_quantity);
            Long recipe_id 	= getItemId(r10_n);
            Items.add(new List(recipe_id, r10_n, quant_req + " " +String.valueOf(to_req), getDrawable(recipe_id)  ) );
            arrayListAdap.getItemsFromThisItem(Items, recipe_id, to_req, quant_req, "");
        }

        ////////////////////////////////////////////////////
        cursor.close();
        // Closed before addAllResources, which needs no database.
        db.cerrar();
        // The totals are rebuilt from the list just built, so the totals dialog matches the rows
        // on screen.
        addAllResources(Items);
        return Items;
    }

    /**
     * Scans every row and compares column 5 without regard to case. There is no break, so the last
     * matching row wins, and 0 is returned when none match. Each call opens its own connection, so
     * one getItems call with ten slots scans the table up to ten times.
     */
    private Long getItemId(String full_name_loc){
        Long item_id = (long) 0;
        AdaptadorDB db = new AdaptadorDB(activity_tool_crafting_requeriments.this);
        db.abrir();
        Cursor cursor_l = db.obtenerTodosLosDatos();
        if (cursor_l.moveToFirst()) {
            //recorre el cursor hasta que no haya más registros
            do {
                //Obtenemos el nombre completo del registro
                String full_name = cursor_l.getString(5);
                if (full_name_loc.equalsIgnoreCase(full_name)) {
                    // The id is stored as text in column 0 and parsed here.
                    item_id = Long.parseLong(cursor_l.getString(0));
                }
            } while(cursor_l.moveToNext());
        }
        cursor_l.close();
        db.cerrar();
        Log.i("ID:", String.valueOf(item_id));
        return item_id;
    }

    /**
     * Builds a resource path string "drawable/" plus column 9 of the given row, and uses
     * ic_no_image when that column is empty.
     */
    private String getDrawable(Long item_id_val){
        AdaptadorDB db = new AdaptadorDB(activity_tool_crafting_requeriments.this);
        db.abrir();
        Cursor cursor				= db.obtenerDato(item_id_val);
        String drawable				= "drawable/"+cursor.getString(9);
        if (drawable.equalsIgnoreCase("drawable/")){
            drawable				= "drawable/ic_no_image";
        }
        cursor.close();
        db.cerrar();
        return drawable;
    }

    private void addRequerimentsComponent() {

    }

    /**
     * A one-option menu; choice 0 opens the profile of the item at the tapped position.
     */
    private void dialogGetComponents(final int position){
        final ArrayList<String>	MyOption = new ArrayList<String>(Arrays.asList("View item profile"));
        CharSequence[] MyTempArr = MyOption.toArray(new CharSequence[MyOption.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity_tool_crafting_requeriments.this);
        builder.setItems(MyTempArr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent	= new Intent(activity_tool_crafting_requeriments.this, activity_items_03_info.class);
                        // Sends the adapter's id for that position as text, the same format this
                        // activity reads from its own "itemselect" extra.
                        intent.putExtra("itemselect", String.valueOf(lv.getAdapter().getItemId(position)));
                        startActivity(intent);
                        break;
                }
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation before addItems2List writes to the item-list table.
     */
    private void dialogAddItem2List(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.items_dialog_add_list_summ)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        addItems2List();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Adds full_name with item_quantity to the item-list table, or adds item_quantity to the
     * stored quantity when the name is already there.
     */
    private void addItems2List(){

        // Valores del item existente, usados para editarlo
        Long item_edit_id           = (long) 0;
        String item_edit_name       = "";
        String item_edit_quant      = "";
        // Valores usados para agregar el item normalmente
        String name2add 			= full_name;
        int quant2add 				= item_quantity;

        AdaptadorDBItemList db_list 	= new AdaptadorDBItemList(activity_tool_crafting_requeriments.this);
        db_list.abrir();
        Cursor cursor_l = db_list.obtenerTodosLosDatos();

        boolean item_exist = false;
        if (cursor_l.moveToFirst()) {
            //recorre el cursor hasta que no haya más registros
            do {
                // Names are compared in column 1 without regard to case; with no break, the last
                // matching row is the one edited.
                if ( cursor_l.getString(1).equalsIgnoreCase(full_name) ){
                    item_exist = true;

                    item_edit_id                = Long.parseLong(cursor_l.getString(0));
                    item_edit_name              = cursor_l.getString(1);
                    item_edit_quant             = cursor_l.getString(2);
                }
            } while(cursor_l.moveToNext());
        }

        if ( item_exist ){
            // The stored quantity text must parse as an int: a stored "4" with quantity 3 becomes
            // 7.
            int neww_val = Integer.parseInt(item_edit_quant) + quant2add;
            db_list.actualizarDato(item_edit_id, item_edit_name, String.valueOf(neww_val));
            Toast.makeText(getApplicationContext(), "Upadted Item: "+String.valueOf(neww_val), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Added Item: "+String.valueOf(quant2add), Toast.LENGTH_SHORT).show();
            // New rows store the current full name and quantity, both as strings.
            db_list.insertarDato(name2add, String.valueOf(quant2add));
        }

        cursor_l.close();
        db_list.cerrar();
    }

    /**
     * Shows the merged totals from the itemList lists in a custom dialog with its own close label.
     */
    private void dialogSumAllResources(){
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_show_all_resources, null);
        TextView close                                  = (TextView) dialog_view.findViewById(R.id.dialog_allresneed_close);
        final ListView lv_view                          = (ListView) dialog_view.findViewById(R.id.dialog_allresneed_lv);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allResourcesDialog is assigned below before show(), so it is set by the time
                // this click can happen.
                allResourcesDialog.dismiss();
            }
        });


        // Se crea la lista que contendra los items
        try{
            final ArrayList<List>	Items;

            Items			= getTotalItemList();
            ListAdapter adapter = new ListAdapter(activity_tool_crafting_requeriments.this, Items);
            lv_view.setAdapter(adapter);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        allResourcesDialog = new AlertDialog.Builder(this).setView(dialog_view).create();
        allResourcesDialog.show();
    }

    /**
     * Rebuilds the totals lists from the display list, merging entries whose cleaned names match
     * without regard to case.
     */
    private void addAllResources(ArrayList<List> list){
        //names, quantity and image

        itemListName.clear();
        itemListQuant.clear();
        itemListDraw.clear();

        int to_add          = list.size();
        for (int a=0;a<to_add;a++){
            // The text from getNameLang is treated as the quantity label and the text from getName
            // as the resource name.
            String quant        = list.get(a).getNameLang();
            String name         = list.get(a).getName();
            String draw         = list.get(a).getImg_dra();
            Log.i("Draw", "" + draw);

            String name_proc    = returnValue(name);
            String quant_proc   = returnValue(quant);

            try {
                // The label must reduce to an int in returnValue; "Quantity requirement: 15" adds
                // 15 under its name.
                addItemsIntoFullList(name_proc, Integer.parseInt(quant_proc), draw);
            } catch (Exception e1) {
                e1.printStackTrace();
                // An unparsable quantity counts as 0 with an empty drawable; if the name is
                // already listed, 0 is added and the earlier drawable stays.
                addItemsIntoFullList(name_proc, 0, "");
            }
        }
    }

    /**
     * Strips tabs, leading dashes and the quantity label prefix, so that names from nested entries
     * merge and labels turn into plain numbers.
     */
    private String returnValue(String Val){
        // Each of the three patterns matches a tab character, so every tab is removed.
        String filtered = Val.replaceAll("\t", "");
        filtered = filtered.replaceAll("\\t", "");
        filtered = filtered.replaceAll("\\\t", "");

        // Only the first four characters, or three, or the whole string when it is shorter, are
        // checked for dashes, so only leading dashes count.
        int length = filtered.length();
        Log.i("value_leng", String.valueOf(length));
        String to_take = filtered;
        if ( length >= 4 )
            to_take = filtered.substring(0, 4);
        else if ( length >= 3 )
            to_take = filtered.substring(0, 3);

        // "--Wood" and "---Wood" become "Wood". replaceFirst removes the first run of dashes, which
        // must lie inside the inspected prefix.
        if (to_take.contains("--")){
            filtered = filtered.replaceFirst("-+", "");
            Log.i("ReturnVal--", filtered.replace(" ", "_"));
        } else if (to_take.contains("-") && !filtered.contains("Quantity requirement")){
            filtered = filtered.replaceFirst("-", "");
            Log.i("ReturnVal-", filtered.replace(" ", "_"));
        } else if (filtered.contains("Quantity requirement: ")){
            if ( filtered.contains("-") )
                filtered = filtered.replace("-Quantity requirement: ", "").replaceAll(" ", "");
            else
                filtered = filtered.replace("Quantity requirement: ", "").replaceAll(" ", "");
            Log.i("ReturnVal_C", filtered.replace(" ", "_"));
        } else {
            Log.i("ReturnVal_na", filtered.replace(" ", "_"));
        }
        return filtered;

    }

    /**
     * Merges by name: a duplicate adds its quantity to the first occurrence and keeps that entry's
     * drawable, while a new name is appended to all three lists.
     */
    private void addItemsIntoFullList(String item, int quantity, String draw){
        int dup_pos = existOnItemListName(item);
        if ( dup_pos != -1 ){
            updateItemValue(dup_pos, quantity);
        } else {
            itemListName.add(item);
            itemListQuant.add(quantity);
            itemListDraw.add(draw);
        }
    }

    /**
     * Returns the first index whose name matches without regard to case, or -1; the scan is
     * linear, so merging n entries takes quadratic time.
     */
    private int existOnItemListName(String value){
        int pos_val = -1;
        for (int j=0;j<itemListName.size();j++){
            String tmp_val = itemListName.get(j);
            if ( tmp_val.equalsIgnoreCase(value) ){
                pos_val = j;
                break;
            }
        }

        return pos_val;
    }

    /**
     * Adds to the quantity stored at the position: 5 plus 3 stores 8.
     */
    private void updateItemValue(int position, int value2add){
        int tmp_quant       = itemListQuant.get(position);
        int sum2update      = tmp_quant + value2add;
        itemListQuant.set(position, sum2update);
    }

    /**
     * Turns the totals lists into display entries that use the list index as the id, not a
     * database id, and rebuild the label as quant_req, a space and the total.
     */
    private ArrayList<List> getTotalItemList(){
        final ArrayList<List>   itemList        =   new ArrayList<List>();
        int total_list_cnt                      =   itemListName.size();
        for (int r=0;r<total_list_cnt;r++){
            String obtained_name                =   itemListName.get(r);
            String obtained_quant               =   String.valueOf(itemListQuant.get(r));
            String obtained_draw                =   itemListDraw.get(r);
            itemList.add( new List(r, obtained_name, quant_req + " " + obtained_quant, obtained_draw) );
        }
        return itemList;
    }
}
