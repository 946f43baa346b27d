/*
 * Shows the detail of one record, whose id arrives as the "itemselect" string extra, and links
 * from it to the helper, crafting, dino-stats, dossier and video screens. onCreate picks one of
 * two layouts from the pref_second_screen_information preference and binds views and listeners. It
 * then calls loadInfo, which reads the record into fields, builds the observation and requirement
 * texts and sets which buttons are visible. The click handlers read fields that loadInfo fills
 * (item, lvl, exp, dra, youtube). A level of "-1" switches the screen to its other mode: dossier
 * and dino-stats buttons, taming and narcoberry lines, and a tappable image that opens a linked
 * record.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_helper;
import com.galdaren.arkguidecraft.activity.activity_tool_crafting_requeriments;
import com.galdaren.arkguidecraft.activity.activity_tool_stats_dino_calculator;
import com.galdaren.arkguidecraft.download.DownloadDinoDossierActivity;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.ShaPref;
import com.galdaren.arkguidecraft.helper.html.HTMLCodeHelper;

import java.io.File;

public class activity_items_03_info extends Activity {

    private TextView tv_tit, tv_obs, tv_req, tv_eng, tv_you;
    private ImageView iv;
    private LinearLayout layout_expand;
    private Button btn_help, btn_crafting, btn_dossier, btn_dinostats;

    private String youtube;

    protected AdaptadorDB db;
    private HTMLCodeHelper hch;

    /**
     * Filled from record columns in loadInfo. item starts as column 5 and may get an " (ID: …)"
     * suffix. dra holds "drawable/" plus column 9 until loadDossier strips the prefix.
     */
    private String itemselected, sSubType, lvl, dra, item_id, obs, exp, itemlang, require, need4craf, item;
    /**
     * Ten crafting pairs from columns 14 to 33, in column order: resNx is the first column of each
     * pair and resN the second, printed as "resNx x resN".
     */
    private String res1x, res1, res2x, res2, res3x, res3, res4x, res4, res5x, res5, res6x, res6, res7x, res7, res8x, res8, res9x, res9, res10x, res10;
    private String output_count, weight, spoils;

    private long item2show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (new ShaPref().isScreenLocked(getApplicationContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } catch (Exception e) {

        }

        if(new ShaPref(this).getBooleanPref("pref_second_screen_information"))
            setContentView(R.layout.activity_info_item_2);
        else
            setContentView(R.layout.activity_info_item);

        hch = new HTMLCodeHelper();

        Intent intent = getIntent();
        itemselected = intent.getStringExtra("itemselect");
        Log.i("itemselected", itemselected);
        // The extra must parse as a decimal long or Long.parseLong throws. itemselected keeps the
        // raw string for the extras sent onward.
        item2show = Long.parseLong(intent.getStringExtra("itemselect"));

        // Starts empty so the video-link checks find no link until loadInfo reads column 37.
        youtube = "";

        tv_obs = (TextView) findViewById(R.id.info_tv_obs);
        tv_req = (TextView) findViewById(R.id.info_tv_req);
        tv_eng = (TextView) findViewById(R.id.info_tv_eng);

        tv_you = (TextView) findViewById(R.id.info_tv_youtube);

        iv = (ImageView) findViewById(R.id.info_iv_img);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only records of level "-1" react to an image tap; lvl is set by loadInfo.
                if(lvl.equalsIgnoreCase("-1"))
                    openSaddleInfo();
            }
        });
        tv_tit = (TextView) findViewById(R.id.info_tv_tittle);

        btn_help = (Button) findViewById(R.id.info_btn_help);
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iViaje = new Intent(activity_items_03_info.this, activity_helper.class);
                iViaje.putExtra("itemselect", itemselected);
                startActivity(iViaje);
            }
        });
        btn_crafting = (Button) findViewById(R.id.info_btn_crafting);

        btn_crafting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iViaje = new Intent(activity_items_03_info.this, activity_tool_crafting_requeriments.class);
                iViaje.putExtra("itemselect", itemselected);
                // item is read when the button is clicked, after loadInfo has run, so it may carry
                // the " (ID: …)" suffix added there.
                iViaje.putExtra("itemname", item);
                startActivity(iViaje);
            }
        });

        btn_dossier = (Button) findViewById(R.id.info_btn_dossier);
        btn_dossier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDossier();
            }
        });
        btn_dinostats = (Button) findViewById(R.id.info_btn_dino_stats);
        btn_dinostats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iViaje = new Intent(activity_items_03_info.this, activity_tool_stats_dino_calculator.class);
                // This button is visible only when lvl is "-1", and loadInfo adds no ID suffix in
                // that case, so the bare column-5 name is sent.
                iViaje.putExtra("dino", item);
                startActivity(iViaje);
            }
        });
        layout_expand = (LinearLayout) findViewById(R.id.info_layout_expand);
        layout_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    // Resizing only happens with the first layout. The height toggles between 50dp
                    // and 250dp in pixels; at densityDpi 480 these are 150 and 750 px. Any height
                    // other than exactly 150 px, including the initial one, switches to 150 px
                    // first.
                    if(!new ShaPref(activity_items_03_info.this).getBooleanPref("pref_second_screen_information")) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();

                        if (params.height == (int) convertDpToPixel(50, getApplicationContext()))
                            params.height = (int) convertDpToPixel(250, getApplicationContext());
                        else
                            params.height = (int) convertDpToPixel(50, getApplicationContext());

                        iv.setLayoutParams(params);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        tv_you.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(!youtube.equalsIgnoreCase("") && youtube.contains("https://"))
                    loadWeb(youtube);
            }
        });
        // db must exist before loadInfo, which opens it first.
        db = new AdaptadorDB(this);

        loadInfo();
    }

    private void loadInfo(){

        db.abrir();
        Cursor c = db.obtenerDato(item2show);

        item = c.getString(5);
        lvl = c.getString(1);

        // Level "-1" hides crafting and shows the dossier and dino-stats buttons. Any other level
        // hides those two, and crafting is then left to the res1x check further down.
        if(lvl.equalsIgnoreCase("-1")) {
            btn_crafting.setVisibility(View.GONE);
            btn_dossier.setVisibility(View.VISIBLE);
            btn_dinostats.setVisibility(View.VISIBLE);
        }else{
            btn_dossier.setVisibility(View.GONE);
            btn_dinostats.setVisibility(View.GONE);
        }

        itemlang = c.getString(6);
        obs = c.getString(7);
        exp = c.getString(8);
        dra = "drawable/" + c.getString(9);
        item_id = c.getString(10);
        require = c.getString(11);
        need4craf = c.getString(12) ;

        res1x = c.getString(14); res1 = c.getString(15);
        res2x = c.getString(16); res2 = c.getString(17);
        res3x = c.getString(18); res3 = c.getString(19);
        res4x = c.getString(20); res4 = c.getString(21);
        res5x = c.getString(22); res5 = c.getString(23);
        res6x = c.getString(24); res6 = c.getString(25);
        res7x = c.getString(26); res7 = c.getString(27);
        res8x = c.getString(28); res8 = c.getString(29);
        res9x = c.getString(30); res9 = c.getString(31);
        res10x = c.getString(32); res10 = c.getString(33);

        output_count = c.getString(34);
        weight = c.getString(35);
        spoils = c.getString(36);

        youtube = c.getString(37);

        // All the values have been copied into fields by this point, so closing the cursor and the
        // database here is fine.
        c.close();
        db.cerrar();

        if(!youtube.equalsIgnoreCase("") && youtube.contains("https://")) {
            Log.i("Youtube", youtube);
            tv_you.setVisibility(View.VISIBLE);
        }

        // With no first crafting resource the crafting button is hidden, whatever the level.
        if(res1x.equalsIgnoreCase("")) {
            btn_crafting.setVisibility(View.GONE);
        }

        Log.i("REQ", item_id + " | " + require + " | " +  need4craf);

        String observation = "";
        // Levels "-1" and "0" get no level or points line. For lvl "12" and exp "8" the text
        // starts with the level label and 12, a line break, then the points label and 8, followed
        // by a blank line.
        if(!lvl.equalsIgnoreCase("-1") && !lvl.equalsIgnoreCase("0"))
            observation =  getResources().getString(R.string.act03_info_lvl) + " " + lvl + "\n";

        if(!exp.equalsIgnoreCase("") && !lvl.equalsIgnoreCase("-1") && !lvl.equalsIgnoreCase("0"))
            observation += getResources().getString(R.string.act03_info_points) + " " + exp + "\n\n";

        // The ID suffix is written into item itself, so later uses of item, such as the crafting
        // extra, see it too.
        if(!item_id.equalsIgnoreCase("") && !lvl.equalsIgnoreCase("-1"))
            item += " (ID: " + item_id + ")";

        tv_tit.setText(item);

        Log.i("Observation", obs);
        if(!obs.equalsIgnoreCase("")) {
            // The regex matches a literal backslash followed by n as stored in the data, and the
            // replacement produces a real line break, so a stored "a\nb" shows on two lines.
            observation += obs.replaceAll("\\\\n", "\\\n");
        }
        // For level "-1", column 10 is shown as a narcoberry line instead of as an ID.
        if(!item_id.equalsIgnoreCase("") && lvl.equalsIgnoreCase("-1")) {
            item_id = item_id.replaceAll("\\\\n", "\\\n");
            observation += "\n\n" + getResources().getString(R.string.dino_narcoberry) + ": " + item_id;
        }

        if(!require.equalsIgnoreCase("")) {
            observation += "\n\n" + getResources().getString(R.string.act03_info_require) + "\n\t-";
            // Each stored backslash-n becomes a line break plus a tab and a dash, so every
            // requirement gets its own bulleted line; the header above supplies the dash for the
            // first one.
            require = require.replaceAll("\\\\n", "\\\n\t-");
            observation += require;
        }

        if(!lvl.equalsIgnoreCase("-1")) {

            String sReqe = "";
            // The section header comes with the first pair. Each further non-empty pair adds one
            // tabbed line of the form "resNx x resN".
            if (!res1x.equalsIgnoreCase(""))sReqe += "\n\n---Crafting Requirements---" + "\n\t-" + res1x + " x " + res1;
            if (!res2x.equalsIgnoreCase(""))sReqe += "\n\t-" + res2x + " x " + res2;
            if (!res3x.equalsIgnoreCase(""))sReqe += "\n\t-" + res3x + " x " + res3;
            if (!res4x.equalsIgnoreCase(""))sReqe += "\n\t-" + res4x + " x " + res4;
            if (!res5x.equalsIgnoreCase(""))sReqe += "\n\t-" + res5x + " x " + res5;
            if (!res6x.equalsIgnoreCase(""))sReqe += "\n\t-" + res6x + " x " + res6;
            if (!res7x.equalsIgnoreCase(""))sReqe += "\n\t-" + res7x + " x " + res7;
            if (!res8x.equalsIgnoreCase(""))sReqe += "\n\t-" + res8x + " x " + res8;
            if (!res9x.equalsIgnoreCase(""))sReqe += "\n\t-" + res9x + " x " + res9;
            if (!res10x.equalsIgnoreCase(""))sReqe += "\n\t-" + res10x + " x " + res10;
            tv_req.setText(sReqe);
        }

        // Level "-1" records label column 12 as taming time. Other real levels (not "0" or empty)
        // label it as where the entry is learned, with one line break after a require block and
        // two when there is none.
        if(lvl.equalsIgnoreCase("-1") && !need4craf.equalsIgnoreCase("")) {
            observation += "\n\n" + getResources().getString(R.string.act03_info_tamingtime) + " ";
            need4craf = need4craf.replaceAll("\\\\n", "\\\n");
            observation += need4craf;
        }else {
            if (!lvl.equalsIgnoreCase("-1") && !lvl.equalsIgnoreCase("0") && !lvl.equalsIgnoreCase("") && !need4craf.equalsIgnoreCase("")) {
                if (require.equalsIgnoreCase(""))
                    observation += "\n\n" + getResources().getString(R.string.act03_info_learned) + "\n\t-" + need4craf;
                else
                    observation += "\n" + getResources().getString(R.string.act03_info_learned) + "\n\t-" + need4craf;
            }
        }

        try{

            // An empty column 9 leaves only the prefix, so the placeholder is used. getIdentifier
            // accepts the "drawable/name" form and resolves it in this package.
            if(dra.equalsIgnoreCase("drawable/"))
                dra = "drawable/ic_no_image";

            int resourceId = this.getResources().getIdentifier(dra, "drawable", this.getPackageName());
            iv.setImageResource(resourceId);
        }catch (Exception ex){}

        try{

            // Only logs whether the text ends in a line break; the text itself is unchanged.
            if(observation.endsWith("\\\n") || observation.endsWith("\\n") || observation.endsWith("\\\\n") || observation.endsWith("\n"))
                    Log.i("END", "Con Salto");
            else
                    Log.i("NO END", "Con Salto");
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // Records other than "-1" that have an ID get an admin command line; ID 42 gives "cheat
        // giveitemnum 42 1 100 false".
        if(!lvl.equalsIgnoreCase("-1") && !item_id.equalsIgnoreCase(""))
            observation += "\n\n--Admin Commands--\ncheat giveitemnum " + item_id + " 1 100 false";

        tv_obs.setText(observation);
        hch.getSpaceJump(observation);

        // tv_req is set only for levels other than "-1", and it is hidden whenever its text ends
        // up empty, for example when no crafting pair is filled.
        if(tv_req.getText().toString().equalsIgnoreCase(""))
            tv_req.setVisibility(View.GONE);
    }

    /**
     * Scans every record for one whose column-5 name equals exp (column 8), ignoring case. sShow
     * is overwritten on each hit, so the last match wins. When a match is found another instance
     * of this screen opens for that record's id; with no match nothing happens.
     */
    private void openSaddleInfo(){
        String sSaddleID = exp, sShow = "";

        // A separate AdaptadorDB instance, opened and closed within this method.
        AdaptadorDB dbp = new AdaptadorDB(this);
        dbp.abrir();

        Cursor c = dbp.obtenerTodosLosDatos();
        if (c.moveToFirst()) {
            //Recorremos el cursor hasta que no haya más registros
            do {
                Log.i("SADDLE", c.getString(5) + " - " + sSaddleID);
                if(c.getString(5).equalsIgnoreCase(sSaddleID)){
                    sShow = c.getString(0);
                }

            } while(c.moveToNext());
        }

        c.close();
        dbp.cerrar();

        if(!sShow.equalsIgnoreCase("")) {
            Intent iViaje = new Intent(activity_items_03_info.this, activity_items_03_info.class);
            iViaje.putExtra("itemselect", sShow);
            startActivity(iViaje);
        }
    }

    /**
     * Scales by densityDpi / 160, so 50dp at 320 dpi is 100 px; convertPixelsToDp divides by the
     * same factor, so 100 px at 320 dpi gives 50dp back.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    private void loadDossier(){


        // The prefix is stripped from the field itself, and the contains check keeps repeated taps
        // on the same bare name: "drawable/abc" becomes "abc", and the file looked for is abc.jpg.
        if(dra.contains("drawable/"))
            dra = dra.replace("drawable/", "");

        // Dossier images are looked for under a fixed folder on external storage; when the file is
        // absent the download screen opens instead.
        File img = new File(Environment.getExternalStorageDirectory()+"/galdaren_apps/ARK/dino_dossier");
        String path = img.getAbsolutePath() + "/" + dra + ".jpg";
        Log.i("Dossier", path);

        File fExist = new File(path);
        if(fExist.exists()) {
            openImage(path);
        }else{
            startActivity(new Intent(this, DownloadDinoDossierActivity.class));
        }
    }

    private void openImage(String path){
        File wm = new File(path);
        Uri uri = Uri.fromFile(wm);

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(uri.toString()), "image/*");

        // The viewer intent is only started for paths containing .jpg or .png; loadDossier always
        // builds a .jpg path.
        if(path.contains(".jpg") || path.contains(".png")) {
            startActivity(i);
        }else{
            Toast.makeText(this, "Error on image open!", Toast.LENGTH_SHORT).show();
        }
    }

    protected void loadWeb(String sURL){

        // Any exception, such as no app to handle the URL, is swallowed and nothing opens.
        try{

            Uri uri = Uri.parse(sURL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }catch(Exception ex){}
    }
}
