/*
 * Rebuilds the craft and misc tables from bundled CSV assets, choosing the craft file by the
 * stored language. deleteDataAllFiles clears both tables and starts loadDataBase, whose
 * onPostExecute starts loadDataBaseMisc, so misc rows load only after the craft load has finished.
 * Each task shows a non-cancelable ProgressDialog on the UI thread, runs its getCSVFiles* method
 * on a worker thread and then dismisses the dialog. The last step also stores the installed
 * version code under "app_version". Both tasks share the mProgressDialog field, which each
 * onPreExecute replaces.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.csvreader.CsvReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;

public class csv2db_c {
    protected Activity activity;
    protected Context context;
    protected String string_name = "";
    /**
     * Null until loadDataBase's onPreExecute runs; after that it holds whichever task's dialog was
     * shown last.
     */
    private ProgressDialog mProgressDialog;
    public csv2db_c(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Each table is cleared in its own try, so a failure on the craft table still lets the misc
     * table be cleared before the two-step reload starts. It must be called on the UI thread, as
     * execute requires.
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
            // Returns at once; both tables stay empty until the chained tasks have inserted their
            // rows.
            new loadDataBase().execute();
        }catch (Exception e){
            Toast.makeText(activity,"Reload Items",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Appends one craft row per CSV record and does not clear the table first, since
     * deleteDataAllFiles clears it before loadDataBase runs. Three headers differ from the
     * variable names: "lvl", "exp" and "other1" feed _lvl, experience and others.
     */
    public void getCSVFilesItems(){
        try {
            AdaptadorDB obj_adapter_cr = new AdaptadorDB(activity);
            obj_adapter_cr.abrir();
            // getLanguageFileItems picks the file and may rewrite the stored language to "en". The
            // file is decoded with the platform default charset, UTF-8 on Android.
            CsvReader products = new CsvReader(activity.getAssets().open(getLanguageFileItems()), Charset.defaultCharset());
            products.readHeaders();
            while (products.readRecord()){
                String _id= products.get("_id");
                String _lvl= products.get("lvl");
                String cat1= products.get("cat1");
                String cat2= products.get("cat2");
                String cat3= products.get("cat3");
                String item= products.get("item");
                String itemlang= products.get("itemlang");
                String observation= products.get("observation");
                String experience= products.get("exp");
                String drawable= products.get("drawable");
                String others= products.get("other1");
                String require= products.get("require");
                String need4craft= products.get("need4craft");
                String collaborator= products.get("collaborator");
                String res1x= products.get("res1x");
                String res1= products.get("res1");
                String res2x= products.get("res2x");
                String res2= products.get("res2");
                String res3x= products.get("res3x");
                String res3= products.get("res3");
                String res4x= products.get("res4x");
                String res4= products.get("res4");
                String res5x= products.get("res5x");
                String res5= products.get("res5");
                String res6x= products.get("res6x");
                String res6= products.get("res6");
                String res7x= products.get("res7x");
                String res7= products.get("res7");
                String res8x= products.get("res8x");
                String res8= products.get("res8");
                String res9x= products.get("res9x");
                String res9= products.get("res9");
                String res10x= products.get("res10x");
                String res10= products.get("res10");
                String output_count= products.get("output_count");
                String weight= products.get("weight");
                String spoils= products.get("spoils");
                String youtube=products.get("youtube");
                // Values go in the same order as columns 1 to 37 that csv2dbOthers.translateItem
                // reads back, with each resNx value placed before its resN value.
                obj_adapter_cr.insertarDato(_lvl, cat1, cat2, cat3, item, itemlang, observation, experience,
                        drawable,others,require,need4craft,collaborator,
                        res1x,res1,res2x,res2,res3x,res3,res4x,res4,res5x,res5,res6x,res6,res7x,res7,res8x,res8,res9x,res9,res10x,res10,
                        output_count,weight,spoils,youtube);
                Log.i("ITEM", item+" - "+drawable);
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
     * Appends misc rows from the file returned by getLanguageFileMisc, which is the same for every
     * language, then saves the version code.
     */
    public void getCSVFilesMisc(){
        try {
            AdaptadorDBMisc obj_adapter_crm = new AdaptadorDBMisc(activity);
            obj_adapter_crm.abrir();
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
        // This runs after the try, so the version is saved even if the CSV could not be read.
        int actual_app_version = getActualAppVersion();
        //saca la version de la app
        saveAppVersion(actual_app_version);
    }

    /**
     * Returns this package's versionCode, or 0 when the package lookup throws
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
     * Stores the number as a string under "app_version". commit writes synchronously and, when
     * called from getCSVFilesMisc, runs on the worker thread.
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
     * Case-insensitive mapping: "es" gives ark_guide_craft_esp.csv, "de" gives
     * ark_guide_craft_ger.csv, and "en", "fr" and "pt" give ark_guide_craft_eng.csv. Any other
     * value is saved back as "en" before the English file is returned.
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
     * All branches return ark_guide_misc_eng.csv; an unrecognised language is still rewritten to
     * "en" as a side effect.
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


    /**
     * First step of the reload; it inserts the craft rows and then hands over to loadDataBaseMisc.
     */
    public class loadDataBase extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setTitle("Loading Info");
            mProgressDialog.setMessage("Please wait a moment, loading items!");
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
                // dismiss can throw if the dialog's window is no longer attached; the catch lets
                // the chain continue to the misc load.
                mProgressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Started from onPostExecute on the UI thread, as execute requires, and only after the
            // craft rows are in. A fresh instance is used because a task executes only once.
            new loadDataBaseMisc().execute();
        }
    }
    /**
     * Last step of the chain; unlike the task of the same name in csv2dbOthers, it starts no
     * translation pass afterwards.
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
        }
    }
}
