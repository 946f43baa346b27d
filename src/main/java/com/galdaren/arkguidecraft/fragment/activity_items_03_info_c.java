/*
 * Shows one database row, picked by the id in the "itemselect" extra, in one of two layouts chosen
 * by a shared preference. onCreate finds the views and sets the click handlers, then calls
 * loadInfo. loadInfo reads the row once into fields and builds the text for the title,
 * observations and requirements views. The level column drives the layout: "-1" marks a creature
 * row, which hides crafting, shows the dossier and stats buttons, and lets the image open the row
 * named in the exp column. The handlers read the fields that loadInfo sets.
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

public class activity_items_03_info_c extends Activity{
	protected AdaptadorDB db;
	private HTMLCodeHelper hch;
	/**
	 * itemselected keeps the raw extra so it can be passed on to other screens. lvl is the level
	 * column: "-1" marks a creature row, and "0" suppresses the level and points lines.
	 */
	private String itemselected,lvl;
	/**
	 * dra starts as "drawable/" plus the image column; loadDossier strips that prefix. For
	 * creature rows, exp holds the name of the row the image click opens.
	 */
	private String dra,exp;
	private long item2show;
	
	private TextView tv_obs,tv_req,tv_eng,tv_tit,tv_you;
	private Button btn_help,btn_crafting,btn_dossier,btn_dinostats;
	private LinearLayout layout_expand;
	private ImageView iv;
	
	private String item;
	private String itemlang;
	private String obs;
	private String item_id, require, need4craf;
	/**
	 * Ten quantity/name pairs read from columns 14 to 33; a pair whose quantity (resNx) is empty
	 * is left out of the crafting list.
	 */
	private String res1x,res1,res2x,res2,res3x,res3,res4x,res4,res5x,res5,
	res6x,res6,res7x,res7,res8x,res8,res9x,res9,res10x,res10;
	private String output_count; 
	private String weight; 
	private String spoils;
	private String youtube;
	private String sSubType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 

		super.onCreate(savedInstanceState);
		
		try{
			ShaPref sh = new ShaPref();
			// Only when the preference check reports true is the orientation set to unspecified;
			// any exception from the preference helper is ignored and the default orientation
			// stays.
			if(sh.isScreenLocked(getApplicationContext())){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		}catch(Exception e){}

			if(new ShaPref( this).getBooleanPref("pref_second_screen_information")){
				setContentView(R.layout.activity_info_item_2);
			}else{
				setContentView(R.layout.activity_info_item);
			}

		hch = new HTMLCodeHelper();
		Intent i = getIntent();
		itemselected = i.getStringExtra("itemselect");
		Log.i("itemselected", itemselected);
		// The extra must be a decimal string, or parseLong throws and onCreate stops here.
		item2show = Long.parseLong(i.getStringExtra("itemselect"));
		// Gives the link handler a non-null value until loadInfo replaces it with column 37.
		youtube = "";
		
		tv_obs = (TextView)findViewById(R.id.info_tv_obs);
		tv_req = (TextView)findViewById(R.id.info_tv_req);
		tv_eng = (TextView)findViewById(R.id.info_tv_eng);
		tv_you = (TextView)findViewById(R.id.info_tv_youtube);
		iv = (ImageView)findViewById(R.id.info_iv_img);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// lvl is set by loadInfo, so a tap works only after the row is loaded, and only
				// creature rows react.
				if(lvl.equalsIgnoreCase("-1")){
					openSaddleInfo();
				}
			}
		});
		tv_tit = (TextView)findViewById(R.id.info_tv_tittle);
		btn_help = (Button)findViewById(R.id.info_btn_help);
		btn_help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent dos = new Intent(activity_items_03_info_c.this,activity_helper.class);
				dos.putExtra("itemselect", itemselected);
				startActivity(dos);				
			}
		});
		
		btn_crafting = (Button)findViewById(R.id.info_btn_crafting);
		btn_crafting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent dos = new Intent(activity_items_03_info_c.this, activity_tool_crafting_requeriments.class);
				dos.putExtra("itemselect", itemselected);
				dos.putExtra("itemname", item);
				startActivity(dos);
				
			}
		});
		
		btn_dossier = (Button)findViewById(R.id.info_btn_dossier);
		btn_dossier.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				loadDossier();
			}
		});
		
		btn_dinostats = (Button)findViewById(R.id.info_btn_dino_stats);
		btn_dinostats.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity_items_03_info_c.this, activity_tool_stats_dino_calculator.class);
				i.putExtra("dino", item);
				startActivity(i);
			}
		});
		
		layout_expand = (LinearLayout)findViewById(R.id.info_layout_expand);
		layout_expand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Toggle the image height between collapsed and expanded
					if(!new ShaPref(activity_items_03_info_c.this).getBooleanPref("pref_second_screen_information")){
						LinearLayout.LayoutParams pm = (LinearLayout.LayoutParams)iv.getLayoutParams();
						if(pm.height==(int)convertDpToPixel(50, getApplicationContext())){
							pm.height = (int)convertDpToPixel(250, getApplicationContext());
						}else{
							pm.height = (int)convertDpToPixel(50, getApplicationContext());
						}
						iv.setLayoutParams(pm);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		tv_you.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!youtube.equalsIgnoreCase("") && youtube.contains("https://")){
					//crear un link que muestre el video seleccionado.
					loadWeb(youtube);
				}
			}
		});
		    
		db = new AdaptadorDB(this);
		// Runs last because it writes into the views found above and sets button visibility.
		loadInfo();
	}

	private void loadInfo(){
		
		db.abrir();
		
		// The cursor is read without moving it, so obtenerDato must return it already positioned
		// on the row.
		Cursor c = db.obtenerDato(item2show);
						
			item = c.getString(5);
			lvl = c.getString(1);
			if(lvl.equalsIgnoreCase("-1")){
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
			// An empty image column leaves just "drawable/", which the image block later swaps for
			// ic_no_image.
			dra = "drawable/"+c.getString(9);
			item_id = c.getString(10);
			
			require = c.getString(11);
			need4craf = c.getString(12);
			
			res1x = c.getString(14);res1 = c.getString(15);
			res2x= c.getString(16);res2 = c.getString(17);
			res3x = c.getString(18);res3 = c.getString(19);
			res4x = c.getString(20);res4 = c.getString(21);
			res5x = c.getString(22);res5 = c.getString(23);
			res6x = c.getString(24);res6 = c.getString(25);
			res7x = c.getString(26);res7 = c.getString(27);
			res8x = c.getString(28);res8 = c.getString(29);
			res9x = c.getString(30);res9 = c.getString(31);
			res10x = c.getString(32);res10 = c.getString(33);
			
			output_count = c.getString(34);
			weight = c.getString(35);
			spoils = c.getString(36);
			youtube = c.getString(37);
			
		c.close();
		db.cerrar();
		
		// The link view becomes visible only for https links; its handler applies the same test.
		if(!youtube.equalsIgnoreCase("") && youtube.contains("https://")){
			Log.i("Youtube", youtube);
			tv_you.setVisibility(View.VISIBLE);
		}
		// A row with no first ingredient hides the crafting button whatever its level.
		if(res1x.equalsIgnoreCase("")){
			btn_crafting.setVisibility(View.GONE);
		}
		Log.i("REQ", item_id+" | "+require+" | "+need4craf);
		
		String obsercont="";
			// Level and points lines appear only for real levels; "-1" and "0" skip both.
			if(!lvl.equalsIgnoreCase("-1") && !lvl.equalsIgnoreCase("0"))
				obsercont = getResources().getString(R.string.act03_info_lvl)+" "+lvl+"\n";
			
			if(!exp.equalsIgnoreCase("") && !lvl.equalsIgnoreCase("-1") && !lvl.equalsIgnoreCase("0"))
				obsercont+=getResources().getString(R.string.act03_info_points)+" "+exp+"\n\n";
			
			// For a non-creature row with id 42 the title becomes "Name (ID: 42)".
			if(!item_id.equalsIgnoreCase("") && !lvl.equalsIgnoreCase("-1")){//nombre con el id del item.
				item+=" (ID: "+item_id+")";
			}
			tv_tit.setText(item);
			
			Log.i("Observation", obs);
			if(!obs.equalsIgnoreCase("")){
				// The pattern matches a literal backslash followed by n in the stored text, and
				// the replacement inserts a real newline, so an escaped "a\nb" shows as two lines.
				obsercont+=obs.replaceAll("\\\\n", "\\\n");
			}
			
			// For creature rows the id column holds free text shown under the narcoberry label,
			// not an item id.
			if(!item_id.equalsIgnoreCase("") && lvl.equalsIgnoreCase("-1")){
				item_id = item_id.replaceAll("\\\\n", "\\\n");
				obsercont+= "\n\n"+getResources().getString(R.string.dino_narcoberry)+": "+item_id;
			}
			
			if(!require.equalsIgnoreCase("")){
				String require1 = getResources().getString(R.string.act03_info_require);
				obsercont+="\n\n"+require1+"\n\t-";
				
				// Each escaped newline becomes a newline plus "\t-", so "Stone\nWood" is shown as
				// two bulleted lines.
				require = require.replaceAll("\\\\n", "\\\n\t-");
				
				obsercont+=require;
			}
			
		
			// Non-creature rows get the ingredient list in tv_req. res is always empty, so the
			// header adds only the title line. For example, res1x "5" and res1 "Stone" add "\n\t-5
			// x Stone".
			if(!lvl.equalsIgnoreCase("-1")){
				String crafting = "";
				String res="";
				if(!res1x.equalsIgnoreCase(""))
					crafting+=res+"\n\n---Crafting Requirements---";
				
				if(!res1x.equalsIgnoreCase("")){
					crafting+="\n\t-"+res1x+" x "+res1;
				}
				if(!res2x.equalsIgnoreCase("")){
					crafting+="\n\t-"+res2x+" x "+res2;
				}if(!res3x.equalsIgnoreCase("")){
					crafting+="\n\t-"+res3x+" x "+res3;
				}if(!res4x.equalsIgnoreCase("")){
					crafting+="\n\t-"+res4x+" x "+res4;
				}if(!res5x.equalsIgnoreCase("")){
					crafting+="\n\t-"+res5x+" x "+res5;
				}if(!res6x.equalsIgnoreCase("")){
					crafting+="\n\t-"+res6x+" x "+res6;
				}if(!res7x.equalsIgnoreCase("")){
					crafting+="\n\t-"+res7x+" x "+res7;
				}if(!res8x.equalsIgnoreCase("")){
					crafting+="\n\t-"+res8x+" x "+res8;
				}if(!res9x.equalsIgnoreCase("")){
					crafting+="\n\t-"+res9x+" x "+res9;
				}if(!res10x.equalsIgnoreCase("")){
					crafting+="\n\t-"+res10x+" x "+res10;
				}
				tv_req.setText(crafting);
			}
			// Creature rows show need4craf as taming time. Other real levels show it as "learned"
			// text, with one newline after a requirements block and two otherwise.
			if(lvl.equalsIgnoreCase("-1") && !need4craf.equalsIgnoreCase("")){
					String need1 = getResources().getString(R.string.act03_info_tamingtime)+" ";
					
					need4craf = need4craf.replaceAll("\\\\n", "\\\n");
					obsercont+="\n\n"+need1+need4craf;
			}else if(!lvl.equalsIgnoreCase("-1") && !lvl.equalsIgnoreCase("0") && !lvl.equalsIgnoreCase("")){
				if(!need4craf.equalsIgnoreCase("")){
					if(require.equalsIgnoreCase("")){
						obsercont+="\n\n"+getResources().getString(R.string.act03_info_learned)+"\n\t-"+need4craf;
					}else{
						obsercont+="\n"+getResources().getString(R.string.act03_info_learned)+"\n\t-"+need4craf;
					}
				}
			}
			
			try{
				if(dra.equalsIgnoreCase("drawable/")){
					dra="drawable/ic_no_image";
				}
				// The name is resolved at runtime in this package's drawables; any exception
				// leaves the image unchanged.
				int res2 = this.getResources().getIdentifier(dra, "drawable", this.getPackageName());
				iv.setImageResource(res2);
			}catch(Exception e){}
			
			try{
				// Only logs whether the text ends in some form of line break; the shown text is
				// not changed.
				if(obsercont.endsWith("\\\n")||obsercont.endsWith("\\n")||obsercont.endsWith("\\\\n")||obsercont.endsWith("\n")){
					Log.i("END", "Con Salto");
				}else{
					Log.i("NO END", "Con Salto");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// For non-creature id 42 this appends "cheat giveitemnum 42 1 100 false".
			if(!lvl.equalsIgnoreCase("-1") && !item_id.equalsIgnoreCase("")){
				obsercont+= "\n\n--Admin Commands--\ncheat giveitemnum "+item_id+" 1 100 false";
			}
			
		tv_obs.setText(obsercont);	
			hch.getSpaceJump(obsercont);
			
		// An empty requirements text hides the view so it takes no space.
		if(tv_req.getText().toString().equalsIgnoreCase(""))
			tv_req.setVisibility(View.GONE);
				
	}

	/**
	 * Scans every row and keeps the column-0 id of the last row whose column 5 equals exp,
	 * ignoring case. It then opens a new instance of this activity for that id; with no match
	 * nothing happens.
	 */
	private void openSaddleInfo(){
		String toopen = exp;
		String searchedItem="";
		AdaptadorDB db2 = new AdaptadorDB(activity_items_03_info_c.this);
		db2.abrir();
		
		Cursor c = db2.obtenerTodosLosDatos();
		if (c.moveToFirst()) {
		      do {                      	    	  
		    	Log.i("SADDLE", c.getString(5)+" - "+toopen);
		    	  if(c.getString(5).equalsIgnoreCase(toopen)){
		    		  searchedItem = c.getString(0);
		    	  }
		      } while(c.moveToNext());
		    }
		c.close();
		db2.cerrar();
		
		if(!searchedItem.equalsIgnoreCase("")){
			Intent dos = new Intent(this,activity_items_03_info_c.class);
			dos.putExtra("itemselect", searchedItem);
			startActivity(dos);
		}		
	}
	
	/**
	 * px = dp × densityDpi / 160, so 50dp at 480 dpi gives 150px.
	 */
	public static float convertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float px = dp * (metrics.densityDpi / 160f);
	    return px;
	}
	
	/**
	 * The inverse of convertDpToPixel: 150px at 480 dpi gives 50dp.
	 */
	public static float convertPixelsToDp(float px, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float dp = px / (metrics.densityDpi / 160f);
	    return dp;
	}
	
	/**
	 * Looks for "<external storage>/galdaren_apps/ARK/dino_dossier/<image>.jpg". It opens the file
	 * if it exists and otherwise starts the download screen. dra keeps the stripped name, and a
	 * later call leaves it unchanged.
	 */
	private void loadDossier(){
		if(dra.contains("drawable/"))
			dra = dra.replace("drawable/", "");
		
		String dossier = new File(Environment.getExternalStorageDirectory()+"/galdaren_apps/ARK/dino_dossier").getAbsolutePath()+"/"+dra+".jpg";
		
		Log.i("Dossier", dossier);
		if(new File(dossier).exists()){
			openImage(dossier);
		}else{
			Intent i = new Intent(activity_items_03_info_c.this,DownloadDinoDossierActivity.class);
			startActivity(i);
		}
	}
	
	private void openImage(String image){
	    Uri uri = Uri.fromFile(new File(image));
	    
	    Intent intent = new Intent();
	    intent.setAction(android.content.Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.parse(uri.toString()), "image/*");
	    
	    // Only names containing .jpg or .png launch a viewer; others show a toast. Paths from
	    // loadDossier always end in .jpg.
	    if(image.contains(".jpg")||image.contains(".png"))
	    	startActivity(intent);
	    else
	    	Toast.makeText(this, "Error on image open!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Any exception from parsing or starting the viewer, such as no app handling the link, is
	 * caught and ignored.
	 */
	protected void loadWeb(String url) {
		try{
			Uri uriUrl = Uri.parse(url);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
		}catch(Exception e){
			
		}
	}
	

} //Fin de la actividad.
