/*
 * Rebuilds the app's local tables from CSV assets. deleteDataAllFiles stores the patch notes text,
 * clears AdaptadorDB and AdaptadorDBMisc, and starts a chain of AsyncTasks where each
 * onPostExecute starts the next: loadDataBase fills items, then loadDataBaseMisc fills misc rows
 * and saves the versionCode, then loadItemsDinoStats upserts dino stats. After that,
 * loadItemTranslation runs only when the "actual_lang" preference is not "en". It loads the
 * language's translation rows and rewrites the matching item rows. Every task replaces the shared
 * mProgressDialog in onPreExecute and dismisses it in onPostExecute, so the chain depends on the
 * tasks running one after another.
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
 * Uses the Activity for assets, package info, preferences, adapters and dialogs; the application
 * Context is only passed on to Helper for reading asset text.
 */
public class csv2db {
	protected Context context;
	protected String string_name = "";
	protected Activity activity;
	/**
	 * Shared by all four tasks: each onPreExecute overwrites it with a new dialog, and the same
	 * task's onPostExecute dismisses it.
	 */
	private ProgressDialog mProgressDialog;
	public csv2db(Activity activity, Context applicationContext){
		this.activity = activity;
		this.context = applicationContext;
	}
	/**
	 * Entry point for a full reload; the tables are cleared on the calling thread before the first
	 * AsyncTask starts.
	 */
	public void deleteDataAllFiles(){
		try {
			// Any exception from reading the asset or saving the preference is swallowed, so the
			// table reload still runs.
			new ShaPref(activity).savePref("patch_notes", new Helper().loadAssetTextAsString(context, "patch_notes.txt"));
		} catch (Exception e) {}
		
		try {
			// Each table is cleared in its own try, so a failure on the item table still lets the
			// misc table be cleared and the load start.
			AdaptadorDB adb = new AdaptadorDB(this.activity); 
	    	adb.abrir();
	    	adb.borrarDatos();
	    	adb.cerrar();
		} catch (Exception e) {e.printStackTrace();}
    	try {
    		AdaptadorDBMisc adbm = new AdaptadorDBMisc(this.activity); 
    		adbm.abrir();
    		adbm.borrarDatos();
    		adbm.cerrar();
    	} catch (Exception e) {e.printStackTrace();}
	    // If starting the task throws, a toast is shown instead and no part of the chain runs.
	    try {new loadDataBase().execute();} catch (Exception e) {Toast.makeText(activity, "Reload Items", Toast.LENGTH_LONG).show();}
	}
	/**
	 * Always reads the English item file whatever the language setting; localized names and
	 * observations are applied later by loadItemTranslation.
	 */
	public void getCSVFilesItems(){
		CsvReader cvsPro;
		try {
			AdaptadorDB adb = new AdaptadorDB(this.activity); 
	        adb.abrir();
			cvsPro = new CsvReader(this.activity.getAssets().open("ark_guide_craft_eng.csv"), Charset.defaultCharset());
			// After readHeaders, every get(name) call looks up the column by its header text, so
			// the CSV header names must match these strings.
			cvsPro.readHeaders();
			while(cvsPro.readRecord()){
				@SuppressWarnings("unused")
				String id = cvsPro.get("_id");
				String lvl = cvsPro.get("lvl");
				String cat1 = cvsPro.get("cat1");
				String cat2 = cvsPro.get("cat2");
				String cat3 = cvsPro.get("cat3");
				String item = cvsPro.get("item");
				String itemlang = cvsPro.get("itemlang");
				String observation = cvsPro.get("observation");
				String exp = cvsPro.get("exp");
				String drawable = cvsPro.get("drawable");
				String other1 = cvsPro.get("other1");
				String require = cvsPro.get("require");
				String need4craft = cvsPro.get("need4craft");
				String collaborator = cvsPro.get("collaborator");
				String res1x = cvsPro.get("res1x");
				String res1 = cvsPro.get("res1");
				String res2x = cvsPro.get("res2x");
				String res2 = cvsPro.get("res2");
				String res3x = cvsPro.get("res3x");
				String res3 = cvsPro.get("res3");
				String res4x = cvsPro.get("res4x");
				String res4 = cvsPro.get("res4");
				String res5x = cvsPro.get("res5x");
				String res5 = cvsPro.get("res5");
				String res6x = cvsPro.get("res6x");
				String res6 = cvsPro.get("res6");
				String res7x = cvsPro.get("res7x");
				String res7 = cvsPro.get("res7");
				String res8x = cvsPro.get("res8x");
				String res8 = cvsPro.get("res8");
				String res9x = cvsPro.get("res9x");
				String res9 = cvsPro.get("res9");
				String res10x = cvsPro.get("res10x");
				String res10 = cvsPro.get("res10");
				String output_count = cvsPro.get("output_count");
				String weight = cvsPro.get("weight");
				String spoils = cvsPro.get("spoils");
				String youtube = cvsPro.get("youtube");
				String durability = cvsPro.get("durability");
				String damage = cvsPro.get("damage");
				String health = cvsPro.get("health");
				String heat_prot = cvsPro.get("heat_prot");
				String cold_prot = cvsPro.get("cold_prot");
				String armor = cvsPro.get("armor");
				// Builds a stats block when any stat column is non-empty. Example: observation
				// "Basic tool", weight "0.5", everything else empty gives "Basic
				// tool\n\n---Stats---\n -Weight: 0.5".
				if(!output_count.equalsIgnoreCase("") ||!weight.equalsIgnoreCase("") || !spoils.equalsIgnoreCase("") || !weight.equalsIgnoreCase("")||
				   !durability.equalsIgnoreCase("") || !damage.equalsIgnoreCase("") || !health.equalsIgnoreCase("") || !heat_prot.equalsIgnoreCase("")||
				   !cold_prot.equalsIgnoreCase("") || !armor.equalsIgnoreCase("")){
					
					String result = observation + "\n\n"+ "---Stats---";
					int count_true = 0;
					
					if(!output_count.equalsIgnoreCase("")){result+= "\n -Output Count: " + output_count; count_true++;}
					if(!weight.equalsIgnoreCase("")){result+= "\n -Weight: " + weight; count_true++;}
					if(!spoils.equalsIgnoreCase("")){result+= "\n -Spoils: " + spoils; count_true++;}
					if(!durability.equalsIgnoreCase("")){result+= "\n -Durability: " + durability; count_true++;}
					if(!damage.equalsIgnoreCase("")){result+= "\n -Damage: " + damage; count_true++;}
					if(!health.equalsIgnoreCase("")){result+= "\n -Health: " + health; count_true++;}
					if(!heat_prot.equalsIgnoreCase("")){result+= "\n -Heat Protection: " + heat_prot; count_true++;}
					if(!cold_prot.equalsIgnoreCase("")){result+= "\n -Cold Protection: " + cold_prot; count_true++;}
					if(!armor.equalsIgnoreCase("")){result+= "\n -Armor: " + armor; count_true++;}
					
					if (count_true==0){result = result.replace("---Stats---", "");}
					observation = result;
				}
				// durability, damage, health, heat_prot, cold_prot and armor reach the table only
				// as text inside observation; output_count, weight and spoils are also passed as
				// their own columns.
				adb.insertarDato(lvl, cat1, cat2, cat3, item, itemlang, observation, exp, drawable, other1, require, need4craft, collaborator, res1x, res1, res2x,
						res2, res3x, res3, res4x, res4, res5x, res5, res6x, res6, res7x, res7, res8x,res8, res9x, res9, res10x, res10, output_count
						,weight, spoils, youtube);
				
				Log.i("ITEM", item +" - "+ drawable);
			}
			
			adb.cerrar();
			cvsPro.close();
		} catch (FileNotFoundException e) {e.printStackTrace();}
		  catch (IOException e) {e.printStackTrace();}
		
	}
	
	/**
	 * The file name comes from getLanguageFileMisc, and every branch there returns the English
	 * misc file.
	 */
	public void getCSVFilesMisc(){
		CsvReader cvsPro;
		try {
			AdaptadorDBMisc adb = new AdaptadorDBMisc(this.activity); 
	        adb.abrir();
			cvsPro = new CsvReader(this.activity.getAssets().open(getLanguageFileMisc()), Charset.defaultCharset());
			cvsPro.readHeaders();
			while(cvsPro.readRecord()){
				@SuppressWarnings("unused")
				String id = cvsPro.get("_id");
				String name = cvsPro.get("name");
				String cat1 = cvsPro.get("cat1");
				String cat2 = cvsPro.get("cat2");
				String cat3 = cvsPro.get("cat3");
				String cat4 = cvsPro.get("cat4");
				String opt1 = cvsPro.get("opt1");
				String opt2 = cvsPro.get("opt2");
				
				adb.insertarDato(name, cat1, cat2, cat3, cat4, opt1, opt2);
				
				Log.i("ITEM", name);
			}
			adb.cerrar();
			cvsPro.close();
		} catch (FileNotFoundException e) {e.printStackTrace();}
		  catch (IOException e) {e.printStackTrace();}
		// Outside the try, so the versionCode is saved even when opening or reading the CSV threw
		// an IOException.
		saveAppVersion(getActualAppVersion());
	}
	/**
	 * Returns 0 when the package lookup throws NameNotFoundException.
	 */
	private int getActualAppVersion(){
		int versionCode = 0;
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
		return versionCode;
	}
	/**
	 * Stores the number as a string under "app_version" in the default SharedPreferences; commit
	 * writes synchronously on the calling thread, which here is the loadDataBaseMisc background
	 * thread.
	 */
	public void saveAppVersion(int version_name) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("app_version", String.valueOf(version_name));
		Log.i("app_version", String.valueOf(version_name));
		editor.commit();
	}
	/**
	 * The try guards against mProgressDialog being null before any task's onPreExecute has run.
	 */
	private void showNameUpdated(String name){
		try {
			mProgressDialog.setMessage("Loading: " + name);
		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Maps the "actual_lang" preference to an item asset: "de" gives ark_guide_craft_ger.csv, "fr"
	 * and "pt" fall back to the English file, and any unrecognised value such as "it" is rewritten
	 * to "en" before the English file is returned.
	 */
	private String getLanguageFileItems(){
		ShaPref sp = new ShaPref(this.activity);
		String app_lang = sp.getPref("actual_lang");
		if(app_lang.equalsIgnoreCase("en")){
			app_lang = "ark_guide_craft_eng.csv";
		}
		else if(app_lang.equalsIgnoreCase("es")){
			app_lang = "ark_guide_craft_esp.csv";
		}
		else if(app_lang.equalsIgnoreCase("de")){
			app_lang = "ark_guide_craft_ger.csv";
		}
		else if(app_lang.equalsIgnoreCase("fr")){
			app_lang = "ark_guide_craft_eng.csv"; //SIN_TRADUCCION_FRANCE_AUN
		}
		else if(app_lang.equalsIgnoreCase("pt")){
			app_lang = "ark_guide_craft_eng.csv"; //SIN_TRADUCCION_PORTUGUESA_AUN
		}
		else{
			sp.savePref("actual_lang", "en");
			app_lang = "ark_guide_craft_eng.csv";
		}
		return app_lang;
	}
	/**
	 * Returns the raw preference with no fallback; loadItemsDinoStats compares it with "en" to
	 * decide whether to translate.
	 */
	private String languageSetted(){
		ShaPref sp = new ShaPref(this.activity);
		return sp.getPref("actual_lang");
	}
	/**
	 * Every accepted language resolves to the English misc file; an unrecognised value still
	 * resets the preference to "en".
	 */
	private String getLanguageFileMisc(){
		ShaPref sp = new ShaPref(this.activity);
		String app_lang = sp.getPref("actual_lang");
		if(app_lang.equalsIgnoreCase("en")){
			app_lang = "ark_guide_misc_eng.csv";
		}
		else if(app_lang.equalsIgnoreCase("es")){
			app_lang = "ark_guide_misc_eng.csv"; // SIN_TRADUCCION_ESPAÑOL_AUN
		}
		else if(app_lang.equalsIgnoreCase("de")){
			app_lang = "ark_guide_misc_eng.csv"; // SIN_TRADUCCION_ALEMAN_AUN
		}
		else if(app_lang.equalsIgnoreCase("fr")){
			app_lang = "ark_guide_misc_eng.csv"; //SIN_TRADUCCION_FRANCE_AUN
		}
		else if(app_lang.equalsIgnoreCase("pt")){
			app_lang = "ark_guide_misc_eng.csv"; //SIN_TRADUCCION_PORTUGUESA_AUN
		}
		else{
			sp.savePref("actual_lang", "en");
			app_lang = "ark_guide_misc_eng.csv";
		}
		return app_lang;
	}
	/**
	 * Empties the translation table and fills it from the language file, then applies every row in
	 * that table to the item table.
	 */
	public void getCSVFilesItemsTranslation(){
		CsvReader cvsPro;
		try {
			AdaptadorDBTranslation adb = new AdaptadorDBTranslation(this.activity); 
	        adb.borrarDatos();
	        adb.abrir();
			// The same language-specific item file is read again here, but only the item, itemlang
			// and observation_lang columns are used; item is the key matched against the item
			// table.
			cvsPro = new CsvReader(this.activity.getAssets().open(getLanguageFileItems()), Charset.defaultCharset());
			cvsPro.readHeaders();
			while(cvsPro.readRecord()){
				String item = cvsPro.get("item");
				String itemlang = cvsPro.get("itemlang");
				String observation_lang = cvsPro.get("observation_lang");
				
				Log.i("TranslationFile", item +" - "+ itemlang +" - "+ observation_lang);
				adb.insertarDato(item, itemlang, observation_lang);
			}
			adb.cerrar();
			cvsPro.close();
		} catch (FileNotFoundException e) {e.printStackTrace();}
		  catch (IOException e) {e.printStackTrace();}
		// Runs after the try, so even when reading the file failed, whatever rows the translation
		// table holds are still applied.
		translateDB();
	}
	
	/**
	 * Reads columns 1 to 3 of each translation row as item, itemlang and observation text.
	 * translateItem scans the item table for each row, so the work grows with translations times
	 * items.
	 */
	private void translateDB(){
		AdaptadorDBTranslation adb = new AdaptadorDBTranslation(this.activity); 
		adb.abrir();
		Cursor c = adb.obtenerTodosLosDatos();
		// moveToFirst is false on an empty table, so nothing is translated and only the cleanup
		// runs.
		if (c.moveToFirst()){
			 do{
				 String item = c.getString(1);
				 String itemlang = c.getString(2);
				 String observationlang = c.getString(3);
				 Log.i("Translate", item +" - "+ itemlang +" - "+ observationlang);
				 translateItem(item, itemlang, observationlang);
			 }while(c.moveToNext());
		}
		c.close();
		adb.cerrar();
	}
	
	/**
	 * Finds the first item row whose column 5 equals original_trans, ignoring case, and writes it
	 * back with all columns copied unchanged except itemlang and observation. An empty translated
	 * value keeps the stored one, and when both are empty the row is left as it is.
	 */
	private void translateItem(String original_trans, String item_trans, String observation_trans){
		AdaptadorDB adb = new AdaptadorDB(this.activity); 
		adb.abrir();
		boolean break_ = false;
		Cursor c = adb.obtenerTodosLosDatos();
		if (c.moveToFirst()){
			 do{
				 String item = c.getString(5);
				 if(item.equalsIgnoreCase(original_trans)){
					 /* recoger data del adb */
					 Long id = Long.parseLong(c.getString(0));
					 String lvl = c.getString(1);
					 String cat1 = c.getString(2);
					 String cat2 = c.getString(3);
					 String cat3 = c.getString(4);
					 String itemlang = c.getString(6);
					 String observation = c.getString(7);
					 String exp = c.getString(8);
					 String drawable = c.getString(9);
					 String other1 = c.getString(10);
					 String require = c.getString(11);
					 String need4craft = c.getString(12);
					 String collaborator = c.getString(13);
					 String res1x = c.getString(14);
					 String res1 = c.getString(15);
					 String res2x = c.getString(16);
					 String res2 = c.getString(17);
					 String res3x = c.getString(18);
					 String res3 = c.getString(19);
					 String res4x = c.getString(20);
					 String res4 = c.getString(21);
					 String res5x = c.getString(22);
					 String res5 = c.getString(23);
					 String res6x = c.getString(24);
					 String res6 = c.getString(25);
					 String res7x = c.getString(26);
					 String res7 = c.getString(27);
					 String res8x = c.getString(28);
					 String res8 = c.getString(29);
					 String res9x = c.getString(30);
					 String res9 = c.getString(31);
					 String res10x = c.getString(32);
					 String res10 = c.getString(33);
					 String output_count = c.getString(34);
					 String weight = c.getString(35);
					 String spoils = c.getString(36);
					 String youtube = c.getString(37);
					 
					 // Only a translated name: replaces itemlang and keeps the stored observation,
					 // including any stats block built in getCSVFilesItems.
					 if(!item_trans.equalsIgnoreCase("") && observation_trans.equalsIgnoreCase("")){
						 adb.actualizarDato(id, lvl, cat1, cat2, cat3, item, item_trans, observation,
								 exp, drawable, other1, require, need4craft, collaborator, res1x, res1,
								 res2x, res2, res3x, res3, res4x, res4, res5x, res5, res6x, res6,
								 res7x, res7, res8x, res8, res9x, res9, res10x, res10, output_count, weight, spoils, youtube);
						 Log.i("Add_Trans", item_trans);
					 }
					 else if(item_trans.equalsIgnoreCase("") && !observation_trans.equalsIgnoreCase("")){
						 adb.actualizarDato(id, lvl, cat1, cat2, cat3, item, itemlang, observation_trans,
								 exp, drawable, other1, require, need4craft, collaborator, res1x, res1,
								 res2x, res2, res3x, res3, res4x, res4, res5x, res5, res6x, res6,
								 res7x, res7, res8x, res8, res9x, res9, res10x, res10, output_count, weight, spoils, youtube);
						 Log.i("Add_Trans", observation_trans);
					 }
					 else if((!item_trans.equalsIgnoreCase("") || !observation_trans.equalsIgnoreCase("")) && !item_trans.equalsIgnoreCase("") && !observation_trans.equalsIgnoreCase("")){
						 adb.actualizarDato(id, lvl, cat1, cat2, cat3, item, item_trans, observation_trans,
								 exp, drawable, other1, require, need4craft, collaborator, res1x, res1,
								 res2x, res2, res3x, res3, res4x, res4, res5x, res5, res6x, res6,
								 res7x, res7, res8x, res8, res9x, res9, res10x, res10, output_count, weight, spoils, youtube);
						 Log.i("Add_Trans", item_trans +" - "+ observation_trans);
					 }
					 // Stops the scan, so at most one item row is updated for each translation
					 // row.
					 break_ = true;
				 }
			 }while(c.moveToNext() && break_ == false);
		}
		c.close();
		adb.cerrar();
	}
	/**
	 * Last step of the chain; it is started only from loadItemsDinoStats and only for a
	 * non-English language.
	 */
	public class loadItemTranslation extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// setCancelable(false) keeps the user from dismissing the dialog while the work runs
			// in the background.
			mProgressDialog = new ProgressDialog(csv2db.this.activity);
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
	/**
	 * Second step of the chain, started by loadDataBase after the items are inserted.
	 */
	public class loadDataBaseMisc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(csv2db.this.activity);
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
			// Starts the dino stats step only after the misc rows and the app version are written.
			new loadItemsDinoStats().execute();
		}
	}

	/**
	 * First step of the chain, started by deleteDataAllFiles once both tables are cleared.
	 */
	public class loadDataBase extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(csv2db.this.activity);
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
			// Dismiss is wrapped so that an exception from the dialog does not stop the misc step
			// from starting.
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {e.printStackTrace();}
			
			new loadDataBaseMisc().execute();   
		}
	}
	/**
	 * Third step of the chain; it shows its own dialog and then decides whether translation
	 * follows.
	 */
	public class loadItemsDinoStats extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(csv2db.this.activity);
			mProgressDialog.setTitle("Loading Dino Stats");
			mProgressDialog.setMessage("Please wait a moment, Translating items!");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			getCSVFilesDinoStats();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			// Translation is started but not awaited; the dialog below is shown right away, so
			// both can appear together.
			if(!languageSetted().equalsIgnoreCase("en")){
				new loadItemTranslation().execute();
			}
			// The "slideme" boolean preference chooses between the donation dialog, which appends
			// the giveaway_donations.txt asset, and the forum notice.
			if(!new ShaPref(csv2db.this.activity).getBooleanPref("slideme")){
				new DialogHelper(csv2db.this.activity).loadDialogUniversal("Donate", "This app is free and without ads, you can to donate on G+ Community or on the app link.\nThanks.\n\n"+
						new Helper(csv2db.this.activity).loadAssetTextAsString(context, "giveaway_donations.txt"));
			}
			else{
				new DialogHelper(csv2db.this.activity).loadDialogUniversal("Steam Forum", "Go to steam forum to get information about the app.");
			}
		}
	}
	
	/**
	 * The dino table is not cleared by deleteDataAllFiles; each CSV row updates the row with the
	 * same dino name, or is inserted when none exists, so user-entered columns survive a reload.
	 */
	public void getCSVFilesDinoStats(){
		CsvReader cvsPro;
		try {
			AdaptadorDBStatsDino adbm = new AdaptadorDBStatsDino(this.activity); 
	        adbm.abrir();
			cvsPro = new CsvReader(this.activity.getAssets().open("ark_guide_dino_stats.csv"), Charset.defaultCharset());
			cvsPro.readHeaders();
			while(cvsPro.readRecord()){
				String dino = cvsPro.get("dino");
				String b_hp = cvsPro.get("base_health");
				String i_hp = cvsPro.get("inc_health");
				String b_st = cvsPro.get("base_stamina");
				String i_st = cvsPro.get("inc_stamina");
				String b_ox = cvsPro.get("base_oxygen");
				String i_ox = cvsPro.get("inc_oxygen");
				String b_fo = cvsPro.get("base_food");
				String i_fo = cvsPro.get("inc_food");
				String b_we = cvsPro.get("base_weight");
				String i_we = cvsPro.get("inc_weight");
				String b_da = cvsPro.get("base_damage");
				String i_da = cvsPro.get("inc_damage");
				String b_sp = cvsPro.get("base_speed");
				String i_sp = cvsPro.get("inc_speed");
				String b_to = cvsPro.get("base_torpor");
				String i_to = cvsPro.get("inc_torpor");
				String info = cvsPro.get("info");
				
				// Blank numeric fields are stored as "0" rather than as empty strings.
				if(b_hp.equalsIgnoreCase("")){b_hp="0";}
				if(i_hp.equalsIgnoreCase("")){i_hp="0";}
				if(b_st.equalsIgnoreCase("")){b_st="0";}
				if(i_st.equalsIgnoreCase("")){i_st="0";}
				if(b_ox.equalsIgnoreCase("")){b_ox="0";}
				if(i_ox.equalsIgnoreCase("")){i_ox="0";}
				if(b_fo.equalsIgnoreCase("")){b_fo="0";}
				if(i_fo.equalsIgnoreCase("")){i_fo="0";}
				if(b_we.equalsIgnoreCase("")){b_we="0";}
				if(i_we.equalsIgnoreCase("")){i_we="0";}
				if(b_da.equalsIgnoreCase("")){b_da="0";}
				if(i_da.equalsIgnoreCase("")){i_da="0";}
				if(b_sp.equalsIgnoreCase("")){b_sp="0";}
				if(i_sp.equalsIgnoreCase("")){i_sp="0";}
				if(b_to.equalsIgnoreCase("")){b_to="0";}
				if(i_to.equalsIgnoreCase("")){i_to="0";}
			
				
				// Inserted rows get "" for the third column of each stat group, the slot
				// updateInfo later carries over unchanged.
				if(!updateInfo(dino, b_hp, i_hp, b_st, i_st, b_ox, i_ox, b_fo, i_fo, b_we, i_we, b_da, i_da, b_sp, i_sp, b_to, i_to, info)){
					adbm.insertarDato(dino, b_hp, i_hp, "", b_st, i_st, "", b_ox, i_ox, "", b_fo, i_fo, "", b_we, i_we, "", 
							          b_da, i_da, "", b_sp, i_sp, "", b_to, i_to, "", info);
					Log.i("DINO_ADDED", dino +" - "+ b_hp);
				}
			}
			
			adbm.cerrar();
			cvsPro.close();
		} catch (FileNotFoundException e) {e.printStackTrace();}
		  catch (IOException e) {e.printStackTrace();}
	}
	
	 /**
	  * Scans every stored row and matches column 1 against dino_ ignoring case. Each stat uses
	  * three columns, base, increment and user value, so health sits in columns 2 to 4 and torpor
	  * in 23 to 25. Returns true only when a row was updated.
	  */
	 private boolean updateInfo(	String dino_,  String b_hp, String i_hp, String b_st, String i_st, String b_ox, String i_ox, String b_fo, String i_fo,
			 						String b_we, String i_we, String b_da, String i_da, String b_sp, String i_sp, String b_to, String i_to, String info_){
		AdaptadorDBStatsDino adbm = new AdaptadorDBStatsDino(this.activity); 
		adbm.abrir();
		Cursor c = adbm.obtenerTodosLosDatos();
		if (c.moveToFirst()){
			 do{
				 String id_ = c.getString(0);
				 // Column 0 must parse as a long; a non-numeric value throws NumberFormatException
				 // up to the caller.
				 long id = Long.parseLong(id_);
				 String dino = c.getString(1);

				 // third column of each stat group, kept as stored
				 String user_health = c.getString(4);
				 String user_stamina = c.getString(7);
				 String user_oxygen = c.getString(10);
				 String user_food = c.getString(13);
				 String user_weight = c.getString(16);
				 String user_damage = c.getString(19);
				 String user_speed = c.getString(22);
				 String user_torpor = c.getString(25);
				 
				 if(dino.equalsIgnoreCase(dino_)){
					 // Base and increment values come from the CSV, while the user values read
					 // above are written back as they were.
					 adbm.actualizarDato(id, dino_, b_hp, i_hp, user_health, b_st, i_st, user_stamina, b_ox, i_ox, user_oxygen, b_fo, i_fo, user_food, 
							 b_we, i_we, user_weight, b_da, i_da, user_damage, b_sp, i_sp, user_speed, b_to, i_to, user_torpor, info_);
					 // The cursor and the adapter are released before the early return, because
					 // the cleanup below is skipped on a match.
					 c.close();
					 adbm.cerrar();
					 Log.i("DINO_UPDATE", dino_ +" - "+ b_hp);
					 return true;
				 }
			 }while(c.moveToNext());
		}
		// Reached when no row matched, including on an empty table, so the caller inserts a new
		// row.
		c.close();
		adbm.cerrar();
		return false;
	 }
	
}
