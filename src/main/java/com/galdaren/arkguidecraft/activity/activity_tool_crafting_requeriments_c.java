/*
 * Shows the crafting requirements for one database item, whose id arrives as the "itemselect"
 * intent extra, and lets the user set a quantity, add the item to a saved item list, open that
 * list, or view summed resources. onCreate wires the views and listeners, then calls getItems.
 * getItems reads the item's record, stores its name in full_name, and has addAllResources rebuild
 * three parallel lists of resource names, quantities and drawable paths. Those lists are the
 * shared state behind the totals dialog. addItems2List uses full_name and item_quantity to insert
 * or increment a row in the item-list table, so getItems must run first, as onCreate ensures.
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

public class activity_tool_crafting_requeriments_c extends Activity {
    protected ListView lv;
    protected TextView tv;
    protected EditText et;
    protected Button btn,btn_add2list,btn_viewlist,btn_allres;
    /**
     * itemselected is the record id from the intent; full_name is the record's name column, set by
     * getItems and used as the key in the item-list table.
     */
    private String itemselected,full_name,itemname;
    protected AdaptadorDB db;
    private ArrayList<String> actualItemList;
    private ArrayList<Long> actualItemList_id;
    private ArrayList<Integer> actualItemList_quantity;
    private ArrayList<Integer> actualItemList_pos;
    /**
     * Quantity added to the item list; starts at 1 and returns to 1 whenever the entered text
     * fails to parse.
     */
    private int item_quantity = 1;
    /**
     * Parallel lists of resource name, summed quantity and drawable path; index i in each
     * describes the same resource.
     */
    private ArrayList<String> itemListName;private ArrayList<Integer> itemListQuant;private ArrayList<String> itemListDraw;
    private String quant_req;
    /**
     * Kept as a field so the close text inside its own layout can dismiss it.
     */
    private AlertDialog allResourcesDialog;
    protected  ListAdapter adapter;
    ArrayListAdapter arrayListAdap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the lock preference is best effort: any exception leaves the orientation as it
        // is and the screen still loads.
        try{
            ShaPref shaPref = new ShaPref();
            boolean screenLocked = shaPref.isScreenLocked(getApplicationContext());
            if (screenLocked){
                this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }catch (Exception e){
        }
        setContentView(R.layout.activity_tool_crafting_requeriments);


        arrayListAdap = new ArrayListAdapter(this);

        Intent intent = getIntent();

        // itemselected must be a decimal id string because getItems parses it with Long.parseLong;
        // dialogGetComponents sends the same key to the info screen.
        itemselected = intent.getStringExtra("itemselect");
        itemname = intent.getStringExtra("itemname");

        lv = (ListView) findViewById(R.id.items_listview);
        tv = (TextView) findViewById(R.id.items_title);
        et = (EditText) findViewById(R.id.items_quantity);
        btn =(Button) findViewById(R.id.items_ok_quantity);
        btn_add2list =(Button) findViewById(R.id.items_add_list);
        btn_viewlist =(Button) findViewById(R.id.items_view_list);
        btn_allres =(Button) findViewById(R.id.items_view_list_sum);

        tv.setText(itemname);

        quant_req = getResources().getString(R.string.act03_info_quantity_req);

        // Row click action (opens the options dialog)
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                dialogGetComponents(position);
            }
        });

        // Get components quantity
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = et.getText().toString();
                Log.i("num1",num);
                // Everything from the first dot onward is dropped and written back to the field,
                // so "2.7" becomes "2" and item_quantity becomes 2; the value is truncated, not
                // rounded.
                if (num.contains(".")){
                    int cut= num.indexOf(".");
                    num= num.substring(0,cut);
                    et.setText(String.valueOf(num));
                }
                Log.i("num2",num);
                try {
                    item_quantity = Integer.parseInt(num);
                    ArrayList<List> list = getItems();
                    ListAdapter adapter=new ListAdapter(activity_tool_crafting_requeriments_c.this,list);
                    lv.setAdapter(adapter);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(activity_tool_crafting_requeriments_c.this,"Wrong numer",Toast.LENGTH_SHORT).show();
                    item_quantity = 1;
                    ArrayList<List> list = getItems();
                    ListAdapter adapter=new ListAdapter(activity_tool_crafting_requeriments_c.this,list);
                    lv.setAdapter(adapter);
                }
            }
        });
        // Add items for requirement into list
        btn_add2list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddItem2List();
            }
        });

        // View the requirements list
        btn_viewlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity_tool_crafting_requeriments_c.this, activity_tool_crafting_requeriments_list.class);
                startActivity(intent);
            }
        });

        // View all resources needed
        btn_allres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSumAllResources();
            }
        });


        // These three lists must exist before the first getItems call below, because it reaches
        // addAllResources, which clears them.
        itemListName = new ArrayList<String>();
        itemListQuant = new ArrayList<Integer>();
        itemListDraw = new ArrayList<String>();

        // Get SQL database information

        db = new AdaptadorDB(this);

        //lista de componentes del script
        actualItemList = new ArrayList<String>();

        // Initial fill; this also sets full_name, which addItems2List relies on.
        ArrayList<List> list = getItems();

        ListAdapter adapter=new ListAdapter(this,list);
        lv.setAdapter(adapter);

    }

    // Obtener la informacion de la base de datos, buscando esos items por pos
    private ArrayList<List> getItems(){

        ArrayList<List> itemInfo = new ArrayList<>();

        db.abrir();
        //Condicion que hace referencia a la posicion en el listado
        Long itemSelectedSQL = Long.parseLong(itemselected);
        Cursor reg = db.obtenerDato(itemSelectedSQL);

        // Column 5 holds the name used as the key in the item-list table; columns 14 through 27
        // are read but their values are not kept.
        full_name = reg.getString(5);
        reg.getString(14);
        reg.getString(15);
        reg.getString(16);
        reg.getString(17);
        reg.getString(18);
        reg.getString(19);
        reg.getString(20);
        reg.getString(21);
        reg.getString(22);
        reg.getString(23);
        reg.getString(24);
        reg.getString(25);
        reg.getString(26);
        reg.getString(27);

        reg.close();
        db.cerrar();

        //Recolecion de datos
        addAllResources(itemInfo);
        // itemInfo is what addAllResources just used to rebuild the totals, and the caller also
        // shows it in the main list.
        return itemInfo;
    }

    // Obtener el ID de ese item SQL
    private Long getItemId(String namItem){
        // Scans every row and compares column 5 ignoring case. There is no break, so when several
        // rows match the last one's id wins, and 0 is returned when none match.
        Long itemIDget=0L;
        AdaptadorDB cadb=new AdaptadorDB(this);
        cadb.abrir();
        Cursor c=cadb.obtenerTodosLosDatos();
        if (c.moveToFirst())
        {
            do{
                // recoge todos los items, de principio a fin
                if (namItem.equalsIgnoreCase(c.getString(5))){
                    itemIDget = Long.parseLong(c.getString(0));
                }
            }while(c.moveToNext());
        }
        cadb.cerrar();

        Log.i("ID:",String.valueOf(itemIDget));
        return itemIDget;
    }

    // Obtencion de la direccion en formato String desde la base de datos
    private String getDrawable(Long id) {
        String full_draw="";
        AdaptadorDB db=new AdaptadorDB(this);
        db.abrir();

        Cursor reg = db.obtenerDato(id);
        full_draw = "drawable/" + reg.getString(9);

        // An empty column 9 yields exactly "drawable/", which is swapped for the placeholder; a
        // value such as "ic_wood" gives "drawable/ic_wood".
        if (full_draw.equalsIgnoreCase("drawable/")){
            full_draw = "drawable/ic_no_image";
        }
        db.cerrar();
        return full_draw;
    }

    private void addRequerimentsComponent(){
    }

    // Dialog with the options for a selected row
    private void dialogGetComponents(final int position)
    {
        ArrayList<String> option=new ArrayList<String>();
        option.add("View item profile");
        // Construimos el cuadro de dialogo
        final CharSequence[] items = option.toArray(new String[option.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only one option exists, so index 0 is the sole case; the row's adapter id is
                // sent as a string under the same "itemselect" key this screen reads.
                if (which == 0)
                {
                    Intent intent = new Intent(activity_tool_crafting_requeriments_c.this, activity_items_03_info.class);
                    intent.putExtra("itemselect", String.valueOf(lv.getAdapter().getItemId(position)));
                    startActivity(intent);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // Dialog add item to List
    private void dialogAddItem2List(){
        // Crear un objeto Alert Builder para generar la alerta
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Asignar un mensaje, identificando un id en en el archivo strings con la oración
        builder.setMessage(R.string.items_dialog_add_list_summ)
                // Asignar los botones positivo y negativo que se mostrarán, así como sus manejadores
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        addItems2List(); // método que se ejecutará commit sqlite si se da clic en aceptar
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface obj, int id) {
                        obj.cancel(); // cierra el dialogo si se da clic en cancelar
                    }
                });
        // Obtener el objeto AlertDialog, pasando el builder
        AlertDialog dialogo = builder.create();
        dialogo.show();
    }

    // Insercion e actualizacion del SQL a traves del dialog de seleccion
    private void addItems2List(){
        boolean exists = false;
        Long existing_id=0L;
        String existing_name="";
        String existing_quant="";
        int new_quantity=0;

        AdaptadorDBItemList cadb=new AdaptadorDBItemList(this);
        cadb.abrir();
        Cursor c=cadb.obtenerTodosLosDatos();
        if (c.moveToFirst())
        {
            // Compares column 1 (the stored name) with full_name ignoring case, without breaking,
            // so the last matching row is the one updated.
            do{
                // compara si el nombre del item ya se encuentra en la base de datos
                if (c.getString(1).equalsIgnoreCase(full_name)){
                    exists = true;
                    existing_id = Long.parseLong(c.getString(0));
                    existing_name = c.getString(1);
                    existing_quant= c.getString(2);
                }
            }while(c.moveToNext());
        }

        if (exists){
            //obtener el item y comparar si existe su item
            new_quantity = Integer.parseInt(existing_quant) + item_quantity;
            // The stored quantity is text in column 2; for example "3" plus an item_quantity of 2
            // is written back as "5".
            cadb.actualizarDato(existing_id,existing_name,String.valueOf(new_quantity));
            Toast.makeText(getApplicationContext(),"Upadted Item: "+ String.valueOf(new_quantity), Toast.LENGTH_SHORT).show();
        }else{
            //si item no existe, solamente lo agrego
            Toast.makeText(getApplicationContext(),"Added Item: "+ String.valueOf(item_quantity), Toast.LENGTH_SHORT).show();
            // item_quantity is whatever the quantity button last set, or 1 if it was never
            // pressed.
            cadb.insertarDato(full_name, String.valueOf(item_quantity));
        }
        c.close();
        cadb.cerrar();
    }

    // Muestra en un dialogo la suma de todos los recursos necesarios
    private void dialogSumAllResources()
    {
        // Allocate Layout and Call elements
        LayoutInflater li = LayoutInflater.from(this);
        View v = li.inflate(R.layout.dialog_show_all_resources, null);
        TextView dialog_h_allres = (TextView) v.findViewById(R.id.dialog_allresneed_close);
        ListView dialog_h_adapter = (ListView) v.findViewById(R.id.dialog_allresneed_lv);

        // Closing ListView
        dialog_h_allres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is assigned below before show(), and this click can only happen once
                // the dialog is showing, so it is set by then.
                allResourcesDialog.dismiss();
            }
        });

        // If building the list fails, the trace is printed and the dialog still opens with an
        // empty list.
        try {
            ArrayList<List> list = getTotalItemList();
            ListAdapter adapter=new ListAdapter(this,list);
            dialog_h_adapter.setAdapter(adapter);
        }catch (Exception e) {
            e.printStackTrace();
        }

        allResourcesDialog = new AlertDialog.Builder(this)
                .setView(v)
                .create();
        allResourcesDialog.show();
    }

    // Obtener los recursos de arreglo y sumarlos
    private void addAllResources(ArrayList<List> items_extracted){
        // Totals are rebuilt from scratch on every call rather than carried across calls; the
        // three lists stay index-aligned, with one entry per distinct resource name.
        itemListName.clear();
        itemListQuant.clear();
        itemListDraw.clear();
        int i=0;
        int SizeitemList_pos = items_extracted.size();
        while (i < (SizeitemList_pos)) {
            // getNameLang carries the quantity text and getName the resource name; both go through
            // returnValue before use.
            String quant = items_extracted.get(i).getNameLang();
            String name = items_extracted.get(i).getName();
            String img_dra_req = items_extracted.get(i).getImg_dra();

            Log.i("Draw", "" +img_dra_req);

            String name_proc = returnValue(name);
            String quant_proc = returnValue(quant);

            try{
                addItemsIntoFullList(name_proc, Integer.parseInt(quant_proc), img_dra_req);
            }catch (Exception e){
                e.printStackTrace();
                // A quantity that still fails to parse after cleaning counts as 0 with no
                // drawable. This keeps the name in the totals without changing an existing sum.
                addItemsIntoFullList(name_proc, 0, "");
            }
            i++;
        }
    }

    // Devolver valor de la quantity requeriment
    private String returnValue(String quant_clean){
        String cleaned_value = quant_clean;
        // Under regex rules each of the three patterns matches a tab character, so all tabs are
        // removed.
        cleaned_value = cleaned_value.replaceAll("\t", "");
        cleaned_value = cleaned_value.replaceAll("\\t", "");
        cleaned_value = cleaned_value.replaceAll("\\\t", "");

        Log.i("value_leng", String.valueOf(cleaned_value.length()));
        String prefix = cleaned_value;
        // Only the first four characters, or three, or the whole string if shorter, are checked
        // for leading dashes.
        if (cleaned_value.length() >= 4 ){
            prefix = cleaned_value.substring(0,4);
        } else if (cleaned_value.length() >= 3 ){
            prefix = cleaned_value.substring(0,3);
        }

        // Worked cases: "--Wood" becomes "Wood" and "-Stone" becomes "Stone". "-Quantity
        // requirement: 12" skips the single-dash branch because of the label and becomes "12".
        // "Quantity requirement: 1 0" loses its spaces and becomes "10".
        if (prefix.contains("--")){
            cleaned_value = cleaned_value.replaceFirst("--", "");
            Log.i("ReturnVal--", cleaned_value.replace(" ", "_"));
        } else if (prefix.contains("-") && !cleaned_value.contains("Quantity requirement")) {
            cleaned_value = cleaned_value.replaceFirst("-", "");
            Log.i("ReturnVal-", cleaned_value.replace(" ", "_"));
        } else if (cleaned_value.contains("Quantity requirement: ")){
            // This checks for a dash anywhere in the string, not only before the label.
            if (cleaned_value.contains("-")) {
                cleaned_value = cleaned_value.replace("-Quantity requirement: ", "");
                cleaned_value = cleaned_value.replaceAll(" ","");
            } else {
                cleaned_value = cleaned_value.replace("Quantity requirement: ", "");
                cleaned_value = cleaned_value.replaceAll(" ","");
            }
            Log.i("ReturnVal_C", cleaned_value.replace(" ", "_"));
        } else {
            Log.i("ReturnVal_na", cleaned_value.replace(" ", "_"));
        }

        return cleaned_value;
    }
    // Anadir al ArrayList de nombres y valores de cantidad
    private void addItemsIntoFullList(String nResourc, int NVal, String path_draw){
        // Names merge ignoring case; the first spelling and drawable seen are kept, and later
        // quantities are added to that entry's sum.
        int exists = existOnItemListName(nResourc);
        if (exists != -1) {
            updateItemValue(exists, NVal);
        } else {
            itemListName.add(nResourc);
            itemListQuant.add(NVal);
            itemListDraw.add(path_draw);
        }
    }

    // Checa si existe dentro de ArrayList Names (-1 si no existe)
    private int existOnItemListName (String nResource){
        int i=0;
        int position = -1;
        // Linear scan that returns the first match, so each added resource costs one pass over the
        // names.
        while (i < (itemListName.size())){
            if (itemListName.get(i).equalsIgnoreCase(nResource)){
                position = i;
                break;
            }
            i++;
        }
        return position;
    }

    // Suma un nuevo valor de cantidad a ArrayList Values
    private void updateItemValue(int ItemPos, int ValToUpdate){
        int OldValue = itemListQuant.get(ItemPos);
        int NewValue = OldValue + ValToUpdate;
        itemListQuant.set(ItemPos, NewValue);
    }

    // Crea un listado completo de todos los recursos
    private ArrayList<List> getTotalItemList(){
        ArrayList<List> itemsFinal = new ArrayList<>();

        int i=0;
        while (i < (itemListName.size())) {
            String rn = itemListName.get(i);
            String sv = String.valueOf(itemListQuant.get(i));
            String img_dra_req = itemListDraw.get(i);
            // The row id is the list index. The third argument is the quant_req label, a space and
            // the total, so a sum of 5 shows as that label followed by " 5".
            itemsFinal.add(new List(i, rn, quant_req + " " + sv, img_dra_req));
            i++;
        }
        return itemsFinal;
    }


}
