/*
 * Shows an item's stored data in a form so the user can describe a problem with it and mail a
 * report. onCreate reads the item number from the "itemselect" extra, wires the send button and
 * calls getStringList, which loads the database row into the fields and hides the sections that do
 * not apply. On send, setMessage rebuilds the text from the current field values and stores the
 * nickname in default shared preferences, where getUserName reads it back the next time the screen
 * opens. A level of "-1" switches both the shown sections and the message layout to the taming
 * variant.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.advertise.AdmobHelper;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.Helper;
import com.galdaren.arkguidecraft.helper.ShaPref;

public class activity_helper extends Activity {

    /**
     * Acts as the send button: a TextView with a click listener rather than a Button.
     */
    private TextView btn_send;

    private LinearLayout l_name,l_id,l_level,l_points,l_temper,l_diet,l_taming,l_obs,l_require,l_user_name;
    private EditText t_name,t_id,t_level,t_points,t_temper,t_diet,t_taming,t_obs,t_require,t_user_name,t_information;
    private TextView title_id;

    /**
     * Raw values copied from the database row; level also drives visibility and the message
     * layout, so it must hold an integer string.
     */
    private String name,id,level,points,temper,diet,taming,obs,require,information,user_name;

    /**
     * Seven pairs read from consecutive columns; each pair whose x member is non-empty is appended
     * to require as one line.
     */
    private String res1,res1x,res2,res2x,res3,res3x,res4,res4x,res5,res5x,res6,res6x,res7,res7x;



    private int item_num;
    private String itemselected;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a locked-screen setting from ShaPref changes the orientation, and then to
        // unspecified; any exception here is ignored, so the activity keeps its declared
        // orientation.
        try {
            if (new ShaPref().isScreenLocked(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
        catch(Exception e){

        }

        setContentView(R.layout.activity_activity_helper);

        //obtenemos el indice seleccionado de la activity anterior
        itemselected = getIntent().getStringExtra("itemselect");
        // The extra must be a decimal string; a missing or non-numeric value makes parseInt throw,
        // and the activity fails to start.
        item_num = Integer.parseInt(itemselected);


        //declaracion del LinearLayout
        l_name = (LinearLayout) findViewById(R.id.help_name);
        l_id = (LinearLayout) findViewById(R.id.help_id);
        l_level = (LinearLayout) findViewById(R.id.help_neclvl);
        l_points = (LinearLayout) findViewById(R.id.help_points);
        l_diet = (LinearLayout) findViewById(R.id.help_dino_diet);
        l_temper = (LinearLayout) findViewById(R.id.help_dino_temperament);
        l_taming = (LinearLayout) findViewById(R.id.help_dino_taming);
        l_obs = (LinearLayout) findViewById(R.id.help_obs);
        l_require = (LinearLayout) findViewById(R.id.help_require);
        l_user_name = (LinearLayout) findViewById(R.id.help_user_nick);





        //declaracion de los EditText del formulario
        t_name = (EditText) findViewById(R.id.help_et_name);
        t_id = (EditText) findViewById(R.id.help_et_id);
        t_level = (EditText) findViewById(R.id.help_et_neclvl);
        t_points = (EditText) findViewById(R.id.help_et_points);
        t_diet = (EditText) findViewById(R.id.help_et_dino_diet);
        t_temper = (EditText) findViewById(R.id.help_et_dino_temperament);
        t_taming = (EditText) findViewById(R.id.help_et_dino_taming);
        t_obs = (EditText) findViewById(R.id.help_et_obs);
        t_require = (EditText) findViewById(R.id.help_et_require);
        t_information = (EditText) findViewById(R.id.help_et_information);
        t_user_name = (EditText) findViewById(R.id.help_et_user_nick);




        title_id = (TextView) findViewById(R.id.help_id_tv);




        //no se podra editar
        t_name.setKeyListener(null);



        btn_send = (TextView) findViewById(R.id.help_btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description blocks sending: the field is tinted and a toast explains
                // why, so no mail goes out without text.
                if (!t_information.getText().toString().equalsIgnoreCase("")){
                    Helper h = new Helper(activity_helper.this);
                    // The subject carries the item number; for example, item 42 gives "ARK Guide,
                    // ITEM: 42". setMessage also saves the nickname as a side effect.
                    h.sendEmail("ARK Guide, ITEM: "+String.valueOf(item_num), setMessage());
                }
                else{

                    t_information.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yellow_trans));
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.help_item_information_msg),Toast.LENGTH_LONG).show();

                }

            }
        });



        // The banner is optional; a failure is only logged and the form still loads.
        try{

            AdmobHelper admobHelper = new AdmobHelper(this);
            admobHelper.adMobBannerCT("ca-app-pub-0000000000000000/0000000000", 60);

        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs after all views are bound, because it writes into them and changes their
        // visibility.
        getStringList();


    }


    private void getStringList(){

        AdaptadorDB adb = new AdaptadorDB(this);
        adb.abrir();
        // Columns are read by position, so the indices below must match the column order of the
        // table that AdaptadorDB returns.
        Cursor cursor = adb.obtenerDato(item_num);
        name = cursor.getString(5);
        id = cursor.getString(10);
        level = cursor.getString(1);
        points = cursor.getString(8);
        // Diet and temper are set empty here, so the check further down always hides their edit
        // fields.
        diet = "";
        temper = "";
        taming = cursor.getString(12);
        obs = cursor.getString(7);
        require = cursor.getString(11);

        res1x = cursor.getString(14);
        res1  = cursor.getString(15);
        res2x = cursor.getString(16);
        res2  = cursor.getString(17);
        res3x = cursor.getString(18);
        res3  = cursor.getString(19);
        res4x = cursor.getString(20);
        res4  = cursor.getString(21);
        res5x = cursor.getString(22);
        res5  = cursor.getString(23);
        res6x = cursor.getString(24);
        res6  = cursor.getString(25);
        res7x = cursor.getString(26);
        res7  = cursor.getString(27);

        // The header line is written only with the first pair; each later non-empty pair adds one
        // tab-indented line. For example, res1x "A" with res1 "B" appends "\n---NEED TO CRAFT
        // ---\n\t-A x B".
        if (!res1x.equalsIgnoreCase("")){
            require +="\n---NEED TO CRAFT ---";
            require +="\n\t-"+res1x+" x "+res1;
        }
        if (!res2x.equalsIgnoreCase("")){
            require +="\n\t-"+res2x+" x "+res2;
        }
        if (!res3x.equalsIgnoreCase("")){
            require +="\n\t-"+res3x+" x "+res3;
        }
        if (!res4x.equalsIgnoreCase("")){
            require +="\n\t-"+res4x+" x "+res4;
        }
        if (!res5x.equalsIgnoreCase("")){
            require +="\n\t-"+res5x+" x "+res5;
        }
        if (!res6x.equalsIgnoreCase("")){
            require +="\n\t-"+res6x+" x "+res6;
        }
        if (!res7x.equalsIgnoreCase("")){
            require +="\n\t-"+res7x+" x "+res7;
        }

        // The cursor and database are closed once every column has been copied into fields, before
        // any view is touched.
        cursor.close();
        adb.cerrar();


        // Pre-fills the nickname saved on the last send, or an empty string if none has been
        // saved.
        user_name = getUserName();



        t_name.setText(name);
        t_id.setText(id);
        // For "-1" the title becomes NARCOTICS and the id stays editable; for any other level the
        // id field is locked.
        if (level.equalsIgnoreCase("-1")){
            title_id.setText("NARCOTICS");
        }
        else{
            t_id.setKeyListener(null);
        }
        t_level.setText(level);
        t_points.setText(points);
        if (diet.equalsIgnoreCase("") && temper.equalsIgnoreCase("")){
            t_diet.setVisibility(View.GONE);
            t_temper.setVisibility(View.GONE);
        }
        else{
            t_diet.setText(diet);
            t_temper.setText(temper);

        }
        t_taming.setText(taming);
        t_obs.setText(obs);
        t_require.setText(require);
        t_user_name.setText(user_name);


        // level must parse as an integer here as well; the same value decides which sections
        // setVisibility hides.
        setVisibility(Integer.parseInt(level));







    }


    /**
     * Builds the mail body from what is on screen, so the user's edits to the fields are what gets
     * reported. For example, item 7 starts with "_id: 7" followed by a dashed line.
     */
    private String setMessage(){



        String m = "_id: "+item_num+"\n---------------\n";
        m += "- NAME: "+t_name.getText().toString()+"\n";
        m += "- ID: "+t_id.getText().toString()+"\n";
        // Mirrors setVisibility: the "-1" case reports diet, temperament and taming, and every
        // other level reports level and points.
        if (level.equalsIgnoreCase("-1")){
            m += "- DIET: "+t_diet.getText().toString()+"\n";
            m += "- TEMPERAMENT: "+t_temper.getText().toString()+"\n";
            m += "- TAMING: "+t_taming.getText().toString()+"\n";
        }
        else{
            m += "- LEVEL: "+t_level.getText().toString()+"\n";
            m += "- POINTS: "+t_points.getText().toString()+"\n";
        }
        m += "- OBS: "+t_obs.getText().toString()+"\n";
        m += "- REQUIRE: "+t_require.getText().toString()+"\n---------------\n";
        m += "- ABOUT HELP: "+t_information.getText().toString()+"\n---------\n";
        m+="COLLABORATOR: "+t_user_name.getText().toString()+"\n";

        // Because it is saved here, the nickname persists only when a send is attempted with a
        // non-empty description.
        saveUser(t_user_name.getText().toString());

        return  m;
    }


    /**
     * Zero and positive levels hide the diet, temperament and taming sections; negative levels
     * hide level and points. For example, 3 keeps level and points, while -1 keeps the taming
     * sections.
     */
    private void setVisibility(int level){


        if (level >= 0){
            l_diet.setVisibility(View.GONE);
            l_temper.setVisibility(View.GONE);
            l_taming.setVisibility(View.GONE);

        }
        else{
            l_level.setVisibility(View.GONE);
            l_points.setVisibility(View.GONE);
        }




    }


    public String getUserName(){

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Returns an empty string when no nickname has been stored yet.
        return preferences.getString("username", "");


    }

    public void saveUser(String user_name){


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("username",user_name);
        // commit writes synchronously before returning.
        edit.commit();

    }


}
