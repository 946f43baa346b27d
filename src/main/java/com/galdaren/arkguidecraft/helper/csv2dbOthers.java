/*
 * Loads bundled CSV assets into local database tables through the Adaptador* classes and, when the
 * stored language is not "en", rewrites craft rows with translated names and notes. Each loader is
 * an AsyncTask. Its onPreExecute shows a non-cancelable ProgressDialog on the UI thread, its
 * doInBackground runs one getCSVFiles* method on a worker thread, and its onPostExecute dismisses
 * the dialog. deleteDataAllFiles clears the craft and misc tables and then starts the dino stats
 * load, while the misc load chains into the translation load. The translation path fills a
 * translation table from the language's craft CSV, then updates the matching craft row for each
 * translation. All tasks share the single mProgressDialog field, so it only ever refers to the
 * dialog most recently shown.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.csvreader.CsvReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * The activity supplies the asset manager, package manager, default preferences and the context
 * handed to every database adapter.
 */
public class csv2dbOthers {
    protected Activity activity;
    protected Context context;
    protected String string_name = "";
    /**
     * Assigned in each task's onPreExecute and dismissed in its onPostExecute; it is null until
     * the first task's onPreExecute has run.
     */
    private ProgressDialog mProgressDialog;
    public csv2dbOthers(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Each table is cleared in its own try, so an exception on the craft table still lets the misc
     * table be cleared before the reload starts. It must run on the UI thread, because
     * AsyncTask.execute requires it.
     */
    public void deleteDataAllFiles(){
        try {
            AdaptadorDB obj_adapter_cr = new AdaptadorDB(activity);
            obj_adapter_cr.abrir();
            obj_adapter_cr.borrarDatos();
            obj_adapter_cr.cerrar();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            AdaptadorDBMisc obj_adapter_crm = new AdaptadorDBMisc(activity);
            obj_adapter_crm.abrir();
            obj_adapter_crm.borrarDatos();
            obj_adapter_crm.cerrar();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // execute returns at once and the rows are inserted later on a worker thread, so the
            // stats table is not yet refilled when this method returns.
            new loadDataBaseDinoStats().execute();
        }catch (Exception e){
            // If starting the task throws, the user only sees a toast asking for a reload, and the
            // two tables stay cleared.
            Toast.makeText(activity,"Reload Items",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads a fixed asset, with no language choice, empties the table and inserts one row per CSV
     * record, so a reload does not repeat the rows. The header names must match the strings used
     * in get(). This runs on the worker thread of loadDataBaseDinoStats.
     */
    public void getCSVFilesItems(){
        try {
            AdaptadorDBStatsDino obj_adapter_cr = new AdaptadorDBStatsDino(activity);
            obj_adapter_cr.borrarDatos();
            obj_adapter_cr.abrir();
            // The asset is decoded with the platform default charset, which is UTF-8 on Android.
            // readHeaders consumes the first line, so get() can look each field up by its header
            // name.
            CsvReader products = new CsvReader(activity.getAssets().open("ark_guide_dino_stats.csv"), Charset.defaultCharset());
            products.readHeaders();
            while (products.readRecord()){
                String _id= products.get("_id");
                String dino= products.get("dino");
                String base_health= products.get("base_health");
                String inc_health= products.get("inc_health");
                String user_health= products.get("user_health");
                String base_stamina= products.get("base_stamina");
                String inc_stamina= products.get("inc_stamina");
                String user_stamina= products.get("user_stamina");
                String base_oxygen= products.get("base_oxygen");
                String inc_oxygen= products.get("inc_oxygen");
                String user_oxygen= products.get("user_oxygen");
                String base_food= products.get("base_food");
                String inc_food= products.get("inc_food");
                String user_food= products.get("user_food");
                String base_weight= products.get("base_weight");
                String inc_weight= products.get("inc_weight");
                String user_weight= products.get("user_weight");
                String base_damage= products.get("base_damage");
                String inc_damage= products.get("inc_damage");
                String user_damage= products.get("user_damage");
                String base_speed= products.get("base_speed");
                String inc_speed= products.get("inc_speed");
                String user_speed= products.get("user_speed");
                String base_torpor= products.get("base_torpor");
                String inc_torpor= products.get("inc_torpor");
                String user_torpor= products.get("user_torpor");
                String info= products.get("info");
                // Passes 26 values: the dino name, eight base/inc/user triples (health, stamina,
                // oxygen, food, weight, damage, speed, torpor) and info, in the order insertarDato
                // takes them.
                obj_adapter_cr.insertarDato(dino, base_health, inc_health, user_health,
                        base_stamina, inc_stamina, user_stamina, base_oxygen, inc_oxygen, user_oxygen, base_food,
                        inc_food, user_food, base_weight, inc_weight, user_weight, base_damage, inc_damage,
                        user_damage, base_speed, inc_speed, user_speed, base_torpor, inc_torpor, user_torpor,info);
            }
            obj_adapter_cr.cerrar();
            products.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one misc row per record of the file chosen by getLanguageFileMisc, then stores the
     * installed version code. It only inserts; clearing the misc table is done separately by
     * deleteDataAllFiles.
     */
    public void getCSVFilesMisc(){
        try {
            AdaptadorDBMisc obj_adapter_crm = new AdaptadorDBMisc(activity);
            obj_adapter_crm.abrir();
            // getLanguageFileMisc may rewrite an unrecognised stored language to "en".
            // loadDataBaseMisc reads the preference after this call, so that language later skips
            // the translation step.
            CsvReader products = new CsvReader(activity.getAssets().open(getLanguageFileMisc()), Charset.defaultCharset());
            products.readHeaders();
            while (products.readRecord()){
                String _id= products.get("_id");
                String name= products.get("name");
                String cat1= products.get("cat1");
                String cat2= products.get("cat2");
                String cat3= products.get("cat3");
                String cat4= products.get("cat4");
                String opt1= products.get("opt1");
                String opt2= products.get("opt2");
                obj_adapter_crm.insertarDato(name, cat1, cat2, cat3, cat4, opt1, opt2);
                Log.i("ITEM", name);
            }
            obj_adapter_crm.cerrar();
            products.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        // This runs after the try whether or not reading succeeded, so the version is stored even
        // when the CSV could not be opened.
        int actual_app_version = getActualAppVersion();
        //saca la version de la app
        saveAppVersion(actual_app_version);
    }

    /**
     * Returns this package's versionCode, or 0 when the package manager throws
     * NameNotFoundException.
     */
    private int getActualAppVersion(){
        int actual_version = 0;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            actual_version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return actual_version;
    }

    /**
     * Stores the number as a string, so 12 is saved as "12" under "app_version". commit writes
     * synchronously; when called from getCSVFilesMisc it runs on the task's worker thread.
     */
    public void saveAppVersion(int version_number){
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString("app_version", String.valueOf(version_number)); // valor para almacenar
        Log.i("app_version", String.valueOf(version_number));
        editor.commit(); // guardamos los cambios
    }


    private void showNameUpdated(String name_inserted){
        try {
            mProgressDialog.setMessage("Loading: " + name_inserted);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored "actual_lang" to a craft CSV, ignoring case: "es" gives
     * ark_guide_craft_esp.csv, "de" gives ark_guide_craft_ger.csv, and "en", "fr" and "pt" give
     * ark_guide_craft_eng.csv. Any other value is first overwritten with "en" in the preferences,
     * so later reads of the preference see "en".
     */
    private String getLanguageFileItems(){
        String language_file = "";
        ShaPref sh = new ShaPref(activity);
        String actual_lang = sh.getPref("actual_lang");
        if(actual_lang.equalsIgnoreCase("en")){
            language_file = "ark_guide_craft_eng.csv";
        }else if(actual_lang.equalsIgnoreCase("es")){
            language_file = "ark_guide_craft_esp.csv";
        }else if(actual_lang.equalsIgnoreCase("de")){
            language_file = "ark_guide_craft_ger.csv";
        }else if(actual_lang.equalsIgnoreCase("fr")){
            language_file = "ark_guide_craft_eng.csv";
        }else if(actual_lang.equalsIgnoreCase("pt")){
            language_file = "ark_guide_craft_eng.csv";
        }else{
            sh.savePref("actual_lang","en");
            language_file = "ark_guide_craft_eng.csv";
        }
        return language_file;
    }

    /**
     * Returns the raw preference with no fallback. loadDataBaseMisc compares it with "en" to
     * decide whether a translation pass follows.
     */
    private String languageSetted(){
        ShaPref sh = new ShaPref(activity);
        return sh.getPref("actual_lang");
    }

    /**
     * Every branch returns the same misc file. The language only matters in one way: an
     * unrecognised value is rewritten to "en" as a side effect.
     */
    private String getLanguageFileMisc(){
        String language_file = "";
        ShaPref sh = new ShaPref(activity);
        String actual_lang = sh.getPref("actual_lang");
        if(actual_lang.equalsIgnoreCase("en")){
            language_file = "ark_guide_misc_eng.csv";
        }else if(actual_lang.equalsIgnoreCase("es")){
            language_file = "ark_guide_misc_eng.csv";
        }else if(actual_lang.equalsIgnoreCase("de")){
            language_file = "ark_guide_misc_eng.csv";
        }else if(actual_lang.equalsIgnoreCase("fr")){
            language_file = "ark_guide_misc_eng.csv";
        }else if(actual_lang.equalsIgnoreCase("pt")){
            language_file = "ark_guide_misc_eng.csv";
        }else{
            sh.savePref("actual_lang","en");
            language_file = "ark_guide_misc_eng.csv";
        }
        return language_file;
    }


    //Item translation
    //AdaptadorDBTranslation
    public void getCSVFilesItemsTranslation(){
        // Empties the translation table and fills it from the language's craft CSV, then applies
        // it to the craft table through translateDB. Only the "item", "itemlang" and
        // "observation_lang" headers are read.
        try {
            AdaptadorDBTranslation obj_adapter_crm = new AdaptadorDBTranslation(activity);
            // The table is cleared before filling, so translateDB applies only the rows from the
            // current language file.
            obj_adapter_crm.borrarDatos();
            obj_adapter_crm.abrir();
            // This is the same craft CSV that the craft loader uses for this language; here only
            // its translation columns are read.
            CsvReader products = new CsvReader(activity.getAssets().open(getLanguageFileItems()), Charset.defaultCharset());
            products.readHeaders();
            while (products.readRecord()){
                String item= products.get("item");
                String itemlang= products.get("itemlang");
                String observation= products.get("observation_lang");
                Log.i("TranslationFile", item + " - " + itemlang + " - " + observation);
                obj_adapter_crm.insertarDato(item, itemlang, observation);
            }
            obj_adapter_crm.cerrar();
            products.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        // Called even when reading the file failed; translateDB then applies whatever the
        // translation table currently holds.
        translateDB();
    }

    /**
     * Walks every translation row, reading column 1 as the item key, column 2 as the translated
     * name and column 3 as the translated note, and hands each one to translateItem. Each call
     * opens its own craft adapter and scans the craft table from the start, so the work grows with
     * the number of translations times the number of craft rows.
     */
    private void translateDB(){
        AdaptadorDBTranslation adbt = new AdaptadorDBTranslation(activity);
        adbt.abrir();
        Cursor cursor = adbt.obtenerTodosLosDatos();
        // moveToFirst returns false on an empty table, which skips the loop entirely.
        if (cursor.moveToFirst()) {
            do {
                String item = cursor.getString(1);
                String itemlang = cursor.getString(2);
                String observation = cursor.getString(3);
                Log.i("Translate", item + " - " + itemlang + " - " + observation);
                translateItem(item,itemlang,observation);
            } while (cursor.moveToNext());
        }
        cursor.close();
        adbt.cerrar();
    }

    /**
     * Compares column 5 with item, ignoring case, and rewrites the whole matching row through
     * actualizarDato. It copies back every column it read and replaces only the translated name
     * (column 6), the note (column 7) or both. For example, item "Stone Pick" with itemlang "Pico"
     * and observation "" takes the first branch, so column 6 becomes "Pico" and column 7 keeps its
     * previous value.
     */
    private void translateItem(String item, String itemlang, String observation){
        AdaptadorDB adb = new AdaptadorDB(activity);
        adb.abrir();
        Boolean found = false;
        Cursor cursor = adb.obtenerTodosLosDatos();
        if (cursor.moveToFirst()) {
            do {
                // Column 5 holds the item name; the first matching row is updated
                String item_name = cursor.getString(5);
                if(item_name.equalsIgnoreCase(item)){
                    // Column 0 is the row id, parsed as a Long and passed as the first argument of
                    // actualizarDato.
                    Long _id = Long.parseLong(cursor.getString(0));
                    String _lvl = cursor.getString(1);
                    String cat1 = cursor.getString(2);
                    String cat2 = cursor.getString(3);
                    String cat3 = cursor.getString(4);
                    String itemlang_prev = cursor.getString(6);
                    String observation_prev = cursor.getString(7);
                    String experience = cursor.getString(8);
                    String drawable = cursor.getString(9);
                    String others = cursor.getString(10);
                    String require = cursor.getString(11);
                    String need4craft = cursor.getString(12);
                    String collaborator = cursor.getString(13);
                    String res1x = cursor.getString(14);
                    String res1 = cursor.getString(15);
                    String res2x = cursor.getString(16);
                    String res2 = cursor.getString(17);
                    String res3x = cursor.getString(18);
                    String res3 = cursor.getString(19);
                    String res4x = cursor.getString(20);
                    String res4 = cursor.getString(21);
                    String res5x = cursor.getString(22);
                    String res5 = cursor.getString(23);
                    String res6x = cursor.getString(24);
                    String res6 = cursor.getString(25);
                    String res7x = cursor.getString(26);
                    String res7 = cursor.getString(27);
                    String res8x = cursor.getString(28);
                    String res8 = cursor.getString(29);
                    String res9x = cursor.getString(30);
                    String res9 = cursor.getString(31);
                    String res10x = cursor.getString(32);
                    String res10 = cursor.getString(33);
                    String output_count = cursor.getString(34);
                    String weight = cursor.getString(35);
                    String spoils = cursor.getString(36);
                    String youtube = cursor.getString(37);
                    // An empty string in the translation means the stored value is kept. Here only
                    // itemlang is non-empty, so it replaces column 6 while observation_prev is
                    // written back.
                    if(!itemlang.equalsIgnoreCase("") && observation.equalsIgnoreCase("")){
                        adb.actualizarDato(_id,_lvl, cat1, cat2, cat3, item_name, itemlang,
                                observation_prev,experience,drawable,others,require,need4craft,collaborator,res1x,res1,
                                res2x,res2,res3x,res3,res4x,res4,res5x,res5,res6x,res6,res7x,res7,res8x,res8,res9x,res9,res10x,res10,
                                output_count,weight,spoils,youtube);
                        Log.i("Add_Trans", itemlang);
                    }else if(itemlang.equalsIgnoreCase("") && !observation.equalsIgnoreCase("")){
                        adb.actualizarDato(_id,_lvl, cat1, cat2, cat3, item_name, itemlang_prev,
                                observation,experience,drawable,others,require,need4craft,collaborator,res1x,res1,
                                res2x,res2,res3x,res3,res4x,res4,res5x,res5,res6x,res6,res7x,res7,res8x,res8,res9x,res9,res10x,res10,
                                output_count,weight,spoils,youtube);
                        Log.i("Add_Trans", observation);
                    }else if(!itemlang.equalsIgnoreCase("") && !observation.equalsIgnoreCase("")){
                        adb.actualizarDato(_id,_lvl, cat1, cat2, cat3, item_name, itemlang,
                                observation,experience,drawable,others,require,need4craft,collaborator,res1x,res1,
                                res2x,res2,res3x,res3,res4x,res4,res5x,res5,res6x,res6,res7x,res7,res8x,res8,res9x,res9,res10x,res10,
                                output_count,weight,spoils,youtube);
                        Log.i("Add_Trans", itemlang + " - " + observation);
                    }
                    // Set even when nothing was written, so any match ends the scan.
                    found = true;
                }
            } while (cursor.moveToNext() && !found);
        }
        cursor.close();
        adb.cerrar();
    }

    /**
     * Loads the dino stats CSV off the UI thread behind a non-cancelable dialog and starts no
     * further task when it finishes.
     */
    public class loadDataBaseDinoStats extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setTitle("Loading Info");
            mProgressDialog.setMessage("Please wait a moment, loading dinos stats!");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getCSVFilesItems();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // dismiss can throw if the dialog's window is no longer attached; the catch keeps
                // that exception out of onPostExecute.
                mProgressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the misc rows and the version code, then decides on the UI thread whether a
     * translation pass follows.
     */
    public class loadDataBaseMisc extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setTitle("Loading Misc");
            mProgressDialog.setMessage("Please wait a moment, loading guides!");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getCSVFilesMisc();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mProgressDialog.dismiss();
            // This is read after getCSVFilesMisc, so a language that was just rewritten to "en"
            // skips translation. "es", "de", "fr" and "pt" all start it, even though "fr" and "pt"
            // map to the English craft file.
            if(!languageSetted().equalsIgnoreCase("en")) {
                // A new instance is created here because an AsyncTask can be executed only once.
                new loadItemTranslation().execute();
            }
        }
    }

    /**
     * Runs the fill-and-apply translation pass on a worker thread while a non-cancelable dialog is
     * shown.
     */
    public class loadItemTranslation extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setTitle("Loading Translation");
            mProgressDialog.setMessage("Please wait a moment, Translating items!");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getCSVFilesItemsTranslation();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mProgressDialog.dismiss();
        }
    }
}
