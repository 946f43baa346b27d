/*
 * Works out how many of a creature's taming food, narcoberries and narcotics are needed, and how
 * long taming takes, for the level the user types. loadInfo reads the selected row's base values
 * and per-level increments into fields, then runs the four calculations and the image update; the
 * button reruns the same sequence against the current field text. Each calculation adds increment
 * times level to a base, divides by a per-item amount, then divides again by the multiplier field.
 * loadInfo must run before any calculation because the calculations read the fields it fills.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.Helper;
import com.galdaren.arkguidecraft.helper.ShaPref;

public class activity_tool_taming_dino_info extends Activity {
	private String itemselected;
	private int item_num;
	
	private TextView tv_title;
	private EditText et_level;
	private EditText et_multiplied;
	private Button btn_cal;
	private TextView tv_food_name;
	private TextView tv_food_q;
	private TextView tv_narcoberry_q;
	private TextView tv_narcotic_q;
	private TextView tv_time;
	private ImageView dino_dossier;
	private ImageView web_link;
	
	private String food_name;
	private int dino_level;
	private int narcotic_inc;
	private int narcoberry_inc;
	private int raw_meat_inc;	
	private Double food_max;
	private Double food_inc;
	private Double time_sec;
	private Double time_inc;
	private Double torpor_def;
	private Double torpor_inc;
	private String drawable;
	private String dino_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			ShaPref mySettings = new ShaPref();
			if(mySettings.isScreenLocked(getApplicationContext())){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {}
		
		setContentView(R.layout.activity_tool_taming_info);
		
		// Per-item amounts that the totals are divided by: 40 torpor per narcotic, 10 per
		// narcoberry, and 50 food per raw meat.
		dino_level = 1;
		narcotic_inc = 40;
		narcoberry_inc = 10;
		raw_meat_inc = 50;
		drawable = "";
		
		itemselected = getIntent().getStringExtra("itemselect");
		// A missing or non-numeric extra makes parseInt throw, and onCreate stops here.
		item_num = Integer.parseInt(itemselected);
		
		tv_title = (TextView)findViewById(R.id.taming_calc_tv_tittle);
		et_level = (EditText)findViewById(R.id.taming_cal_et);
		et_multiplied = (EditText)findViewById(R.id.taming_cal_et_x);
		btn_cal = (Button)findViewById(R.id.taming_cal_btn);
		tv_food_name = (TextView)findViewById(R.id.taming_calculator_food_tv);
		tv_food_q = (TextView)findViewById(R.id.taming_calculator_food_q_tv);
		tv_narcoberry_q = (TextView)findViewById(R.id.taming_calculator_narcoberry_q_tv);
		tv_narcotic_q = (TextView)findViewById(R.id.taming_calculator_narcotics_q_tv);
		tv_time = (TextView)findViewById(R.id.taming_calculator_time_q_tv);
		dino_dossier = (ImageView)findViewById(R.id.taming_cal_iv_img);
		web_link = (ImageView)findViewById(R.id.taminc_cal_tv_web);
		
		// Recalculates everything from the current level and multiplier text, in the same order as
		// loadInfo.
		btn_cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculateFood();
				calculateNarcoberry();
				calculateNarcotics();
				calculateTime();
				setImageView();
			}
		});
		
		web_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				new Helper().loadWeb("http://www.ark-survival.net/en/taming-calculator/", activity_tool_taming_dino_info.this);
			}
		});
		
		// Runs last because it writes into the views bound above.
		loadInfo();
	}
	
	private void loadInfo() {
		AdaptadorDB db = new AdaptadorDB(this);
		db.abrir();
		
		Cursor c = db.obtenerDato(item_num);		
		
		// Columns 15 to 20 hold base food, food per level, base time, time per level, base torpor
		// and torpor per level as text; an empty or non-numeric value makes parseDouble throw.
		dino_name = c.getString(5);
		food_name = c.getString(14);
		food_max = Double.parseDouble(c.getString(15));
		food_inc = Double.parseDouble(c.getString(16));
		time_sec = Double.parseDouble(c.getString(17));
		time_inc = Double.parseDouble(c.getString(18));
		torpor_def = Double.parseDouble(c.getString(19));
		torpor_inc = Double.parseDouble(c.getString(20));
		drawable = "drawable/"+c.getString(9);
        if(drawable.equalsIgnoreCase("drawable/"))drawable = "drawable/ic_no_image";
		
		c.close();
		db.cerrar();
		Log.i("TAMING C", dino_name + " / "+food_name +" / "+food_max +" / "+ food_inc+" / "+ time_sec+" / "+ time_inc+" / "+ torpor_def+" / "+ torpor_inc);

		tv_title.setText(dino_name);
		tv_food_name.setText(food_name);
		
		calculateFood();
		calculateNarcoberry();
		calculateNarcotics();
		calculateTime();
		setImageView();
	}
	
	private void calculateFood(){
		int _food_q;
		// Example: base 1000, increment 100 and level 5 give 1500, so raw meat needs 1500 / 50 =
		// 30. The cast binds to the total before the division, so the fraction is dropped and
		// integer division follows.
		double total_food = food_max + (food_inc * getLevel());		
		
		if(food_name.equalsIgnoreCase("Raw Meat")){
			_food_q = (int) total_food/raw_meat_inc;
		}else if(food_name.equalsIgnoreCase("Mejorberry") || food_name.contains("berry")){
			_food_q = (int) total_food/30;
		}else if(food_name.equalsIgnoreCase("Spoiled Meat")){
			_food_q = (int) total_food/100;
		}else _food_q = 0;
		
		// This is integer division by the multiplier, so 30 with multiplier 4 shows 7.
		tv_food_q.setText(String.valueOf(_food_q/getMultiplied()));
	}
	private void calculateNarcoberry(){
		int _narcoberry_q;
		// Narcoberries and narcotics share the torpor total: torpor 200 plus 20 per level at level
		// 5 gives 300, so 30 narcoberries or 7 narcotics.
		double total_narcoberry = torpor_def + (torpor_inc * getLevel());		
		_narcoberry_q = (int) total_narcoberry/narcoberry_inc;
		tv_narcoberry_q.setText(String.valueOf(_narcoberry_q/getMultiplied()));
	}
	private void calculateNarcotics() {
		int _narcotic_q;
		double total_narcotics = torpor_def + (torpor_inc * getLevel());		
		_narcotic_q = (int) total_narcotics/narcotic_inc;
		tv_narcotic_q.setText(String.valueOf(_narcotic_q/getMultiplied()));
	}
	private void calculateTime() {
		// Example: a 600 s base plus 60 s per level at level 5 is 900 s; multiplier 2 gives 450 s,
		// shown as 0:07:30.
		long _timesec = (long) ((time_sec + (time_inc * getLevel()))/getMultiplied());
		String _timestring = convertSecondsToHMmSs(_timesec);
		tv_time.setText(_timestring);
	}
	private double getLevel(){
		double _level;
		// An empty field is filled with 1 so the user sees the level used; non-numeric text makes
		// parseDouble throw, and it is not caught here. Each calculation calls this separately, so
		// the first call already fills the field.
		if(et_level.getText().toString().equalsIgnoreCase("")){
			et_level.setText("1");
			_level = 1;
		}else _level = Double.parseDouble(et_level.getText().toString());
				
		return _level;
	}
	
	// Formats seconds as h:mm:ss, hours wrapped to a day
	private static String convertSecondsToHMmSs(long seconds) {
	    // Example: 90061 s gives s 1, m 1501 % 60 = 1 and h 25 % 24 = 1, shown as 1:01:01.
	    long s = seconds % 60;
	    long m = (seconds / 60) % 60;
	    long h = (seconds / (60 * 60)) % 24;
	    return String.format("%d:%02d:%02d", h,m,s);
	}
	
	private void setImageView() {
		try{
			int identifier = getResources().getIdentifier(drawable, "drawable", getPackageName());
			dino_dossier.setImageResource(identifier);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// Divisor from the multiplier field; 1 when empty, invalid or not positive
	private int getMultiplied() {
		int multiplied;
		try{
			multiplied = Integer.parseInt(et_multiplied.getText().toString());
			// Guards the callers' integer divisions against zero; for example 0 or -3 both become
			// 1.
			if(multiplied <= 0)
				multiplied = 1;
		}catch(Exception e){
			e.printStackTrace();
			multiplied = 1;
		}
		
		return multiplied;
	}
}
