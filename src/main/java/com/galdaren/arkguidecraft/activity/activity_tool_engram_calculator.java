/*
 * Calculates how many engram points a player has left at a chosen level, given the set of engrams
 * they pick. Picks are kept as engram ids in actualLongList, loaded from and saved to the
 * AdaptadorDBEngCal table. The chosen level is stored in shared preferences. getActualItems
 * rebuilds the main grid from the AdaptadorDB engram table and totals the points spent. A dialog
 * lists the engrams not yet picked that are unlocked at or below the level, and checks
 * prerequisites before a pick is added. Editing the level recomputes the total and remaining
 * points through a text watcher.
 */
package com.galdaren.arkguidecraft.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.GridviewAdapter;
import com.galdaren.arkguidecraft.adapter.ListGridview;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.AdaptadorDBEngCal;
import com.galdaren.arkguidecraft.helper.InputFilterMinMax;
import com.galdaren.arkguidecraft.helper.LevelPoints;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_tool_engram_calculator extends Activity {
	protected GridviewAdapter adapter;
	protected TextView tv;
	/**
	 * Engram rows shown in the pick dialog; getItems fills a local list of the same name instead.
	 */
	private ArrayList<ListGridview> itemsLista;
	private ArrayList<String> provList;
	/**
	 * Names of the currently picked engrams, rebuilt on every getActualItems call;
	 * requireIsLearned matches prerequisite names against it exactly and case-sensitively.
	 */
	private ArrayList<String> actualList;
	/**
	 * Ids of the picked engrams; it is the source of truth for the selection and mirrors the rows
	 * kept in AdaptadorDBEngCal.
	 */
	private ArrayList<Long> actualLongList;
	protected ImageButton btn_add;
	private AlertDialog alertDialog;
	private GridView gridView;
	private int total_level;
	/**
	 * Points available at total_level; rest_points is always recomputed as total_points minus
	 * used_points.
	 */
	private int total_points;
	private int used_points;
	private int rest_points;
	private EditText et_lvl,et_points,et_spent;
	private ShaPref pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Leave the orientation unspecified when the screen lock setting is on
		boolean orien;
		ShaPref sha = new ShaPref();
		try {
			orien = sha.isScreenLocked(getApplicationContext());
			if (orien) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_guide_engrams_calculator);
		actualList = new ArrayList<String>();
		actualLongList = new ArrayList<Long>();
		pref = new ShaPref(this,getApplicationContext());
		
		gridView = (GridView)findViewById(R.id.eng_cal_gridview);
		btn_add = (ImageButton) findViewById(R.id.enc_cal_additem);
		et_lvl = (EditText) findViewById(R.id.eng_cal_lvl_et);
		
		// The watcher first fires when loadLevelSaved sets the stored level, by which time
		// et_points and et_spent below have been assigned.
		onChangeListener();
		
		et_points = (EditText) findViewById(R.id.eng_cal_poin_et);
		et_spent = (EditText) findViewById(R.id.eng_cal_spent_et);
		// Starting values only; once loadItemsFromDB writes the level into et_lvl, the watcher
		// replaces total_points with the LevelPoints value for that level.
		total_level = 95;
		total_points = 2764;
		rest_points = total_points;
		et_points.setText(String.valueOf(total_points));
		et_spent.setText(String.valueOf(rest_points));
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Must run before the grid adapter is built, so getActualItems sees the restored ids and
		// counts their points.
		loadItemsFromDB();
		
		// Set adapter to GridView
		gridView.setAdapter(new GridviewAdapter(this,getActualItems()));
		
		// Set interface elements
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				
				// The leading "add" tile built by getActualItems has an empty info text, so an
				// empty name opens the picker; any other tile is removed from the selection.
				String strid = "" + ((TextView) view.findViewById(R.id.grid_item_id)).getText();
				String strname = "" + ((TextView) view.findViewById(R.id.grid_item_info)).getText();
				if (strname.equalsIgnoreCase("")) {
					// Dialog with all list add
					dialogAllEngramList();
				} else {
					// Click on engram already added to the actual list
					Long iid = Long.parseLong(strid);
					Log.i("DELETE", iid + ", ST: " + strid);
					deleteIntoActualList(iid);
				}
			}
		});
		
		btn_add.setOnClickListener(new View.OnClickListener() {
		   	public void onClick(View v) {
		   		// Dialog with all list add
		   		dialogAllEngramList();
		   	}
		});
		// Reached only if loading left the field empty; setting it triggers the watcher, which
		// recomputes the points.
		if(et_lvl.getText().toString().equalsIgnoreCase("")){
			et_lvl.setText(String.valueOf(total_level));
		}
	}
	
	/**
	 * Scans every engram row and keeps those with a level from 1 to total_level whose name has not
	 * been seen yet in this scan and whose id is not already picked. When namefilter is not empty,
	 * it keeps only names containing it, ignoring case.
	 */
	private ArrayList<ListGridview> getItems(String namefilter) {
		Log.i("getItems", namefilter.replaceAll(" ", "_"));
		try {
			// A blank or non-numeric field leaves total_level at its previous value.
			total_level = Integer.parseInt(et_lvl.getText().toString());
		} catch (NumberFormatException e) {
		}
		
		provList = new ArrayList<String>();	
		provList.clear();
		ArrayList<ListGridview> itemsLista = new ArrayList<ListGridview>();

		AdaptadorDB db = new AdaptadorDB(this);
		db.abrir();

		Cursor cursor = db.obtenerTodosLosDatos();
		String engramname = "";
		Long id = 0L;
		if (cursor.moveToFirst()) {
			do {
				// Evitar crash en caso algún dato de "level" venga vacío
				try {
					if (cursor.getString(0).equalsIgnoreCase("")) {
						id = 0L;
					}else{
						id = Long.parseLong(cursor.getString(0));
					}
					String str_lvl = cursor.getString(1);
					// A blank level counts as 0, which the level > 0 test below excludes, so such
					// rows never appear.
					if (str_lvl.equalsIgnoreCase("")) {
						str_lvl = "0";
					}
					int level = Integer.parseInt(str_lvl);
		    		// provList stops a second row with the same name (column 5) from showing. It
		    		// still records names that the filter later drops.
		    		if (level > 0 && level <= total_level && !provList.contains(cursor.getString(5)) && !actualLongList.contains(Long.parseLong(cursor.getString(0)))) {
		    			// Check if name already added on provList and check if isn't on actualLongList already
		    			provList.add(cursor.getString(5));
			    		engramname = cursor.getString(5);
			    		// Set extra information of engram
			    		String engrampoints = engramname + "\n" + getResources().getString(R.string.engrams_calculator_ep) + cursor.getString(8);
			    		String engramlvl = cursor.getString(1);
			    		String imagename = "drawable/" + cursor.getString(9);
			    		// An empty image column (9) would give a bare "drawable/" path, so a
			    		// placeholder image is used instead.
			    		if (imagename.equalsIgnoreCase("drawable/")) {
			    			imagename = "drawable/ic_no_image";
						}
			    		try {
			    			if (namefilter.equalsIgnoreCase("")) {
			    				itemsLista.add(new ListGridview(id, engrampoints, engramlvl, imagename));
							} else {
								// Check if name contains the filter text
								if (!namefilter.equalsIgnoreCase("") && engramname.toLowerCase().contains(namefilter.toLowerCase())) {
									itemsLista.add(new ListGridview(id, engrampoints, engramlvl, imagename));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
		    		}
		    		
				} catch (Exception e) {
					e.printStackTrace();
				}
		        } while(cursor.moveToNext());
		}

		db.cerrar();
		return itemsLista;
	}
	/**
	 * Rebuilds the main grid list and the spent-points totals from scratch. Tiles follow the
	 * database cursor order, not the order in which engrams were picked.
	 */
	private ArrayList<ListGridview> getActualItems(){
		et_points.setText(String.valueOf(total_points));
		used_points = 0;
		rest_points = total_points;
		actualList.clear();
		ArrayList<ListGridview> itemsLista = new ArrayList<ListGridview>();
		// Index 0 is always the "add" tile, with id -1 and empty text; the grid click handler
		// relies on that empty text.
		itemsLista.add(new ListGridview(-1, "", "", "drawable/ic_add_content"));
		
		AdaptadorDB db = new AdaptadorDB(this);
		db.abrir();

		Cursor cursor = db.obtenerTodosLosDatos();
		String engramname = "";
		Long id = 0L;
		if (cursor.moveToFirst()) {
			do {
				if (actualLongList.contains(Long.parseLong(cursor.getString(0)))) {
					id = 0L;
					id = Long.parseLong(cursor.getString(0));
					engramname = cursor.getString(5);
					actualList.add(engramname);
					
					// Set extra information of engram
					String engrampoints = engramname + "\n" + getResources().getString(R.string.engrams_calculator_ep) + cursor.getString(8);
					// Column 8 holds the engram's point cost. For example, with total_points 100
					// and picks costing 3 and 6, used_points ends at 9 and rest_points at 91.
					used_points = used_points + Integer.parseInt(cursor.getString(8));
					rest_points = total_points - used_points;
					String engramlvl = cursor.getString(1);
		    		String imagename = "drawable/" + cursor.getString(9);
		    		if (imagename.equalsIgnoreCase("drawable/")) {
		    			imagename = "drawable/ic_no_image";
					}
					
					try {
						itemsLista.add(new ListGridview(id, engrampoints, engramlvl, imagename));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
		        } while(cursor.moveToNext());
		}
		
		db.cerrar();
		et_spent.setText(String.valueOf(rest_points));
		return itemsLista;
	}
	
	/**
	 * Adds the id to the in-memory selection, stores it, then redraws the grid, which also
	 * refreshes the totals.
	 */
	private void addIntoActualList(Long engramID){
		actualLongList.add(engramID);
		addItemIdIntoDB(engramID);
		if (!actualLongList.isEmpty()) {
			gridView.setAdapter(new GridviewAdapter(this,getActualItems()));
		}
	}
	
	private void deleteIntoActualList(Long engramID){
		Log.i("TRY", "DELETE");
		if (actualLongList.contains(engramID)) {
			deleteItemIdOnDB(engramID);
			Log.i("CONTAIN", engramID + "");
			// engramID is a Long, so this calls remove(Object) and removes the matching value, not
			// an element by index.
			actualLongList.remove(engramID);
			Log.i("CONTAIN", actualLongList.contains(engramID) + "");
		}
		// The grid is rebuilt even when the id was not selected, so the totals are always
		// recomputed.
		gridView.setAdapter(new GridviewAdapter(this,getActualItems()));
	}
	
	/**
	 * Shows a dialog grid of engrams that can still be picked. The search button reloads it with
	 * the text as a name filter.
	 */
	private void dialogAllEngramList() {
		// get layout dialog_eng_cal_gridview.xml view
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialog_eng_cal_gridview, null);
       
        final GridView gridview = (GridView) promptsView.findViewById(R.id.eng_cal_gridview);
		gridview.setAdapter(new GridviewAdapter(this,getItems("")));
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				
				String strid = "" + ((TextView) view.findViewById(R.id.grid_item_id)).getText();
				
				// A pick is added only when its prerequisites are already selected. The dialog
				// closes either way; alertDialog is assigned before any click can happen.
				boolean returCheck = requireIsLearned(Long.parseLong(strid));
				if (returCheck) {
					addIntoActualList(Long.parseLong(strid));
				}
				alertDialog.dismiss();
			}			
		});
		
		final EditText et = (EditText) promptsView.findViewById(R.id.eng_cal_et);
		Button btn_search = (Button) promptsView.findViewById(R.id.eng_cal_search);
		
		btn_search.setOnClickListener(new View.OnClickListener() {
		   	public void onClick(View v) {
		   		String search = et.getText().toString();
		   		gridview.setAdapter(new GridviewAdapter(activity_tool_engram_calculator.this,
		   	   			getItems(search)));
		   	}
		});
		
		AlertDialog.Builder adb = new AlertDialog.Builder(activity_tool_engram_calculator.this);
	
		// set dialog view & close button
		adb.setView(promptsView)
	            .setNegativeButton("CLOSE",new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog,int id) {
	            		dialog.cancel();
	                    }
	                });
			
		alertDialog = adb.create();
		alertDialog.show();
	}
	/**
	 * Returns true when the engram's prerequisite text (column 12) is empty or every name in it is
	 * picked. Otherwise it shows a toast naming what is missing and returns false. The text may
	 * join two or three names with " and ".
	 */
	private boolean requireIsLearned(Long enID){
		boolean returnCheck = false;
		int totalReq = 0;
		String req = "";
		String req1 = "";
		String req2 = "";
		String req3 = "";
		int lastIndex = -1;
		
		AdaptadorDB db = new AdaptadorDB(this);
		db.abrir();
		Cursor cursor = db.obtenerDato(enID);
		req = cursor.getString(12);
		
		if (req.contains(" and ")) {
			// firstIndex points at the "a" of "and". For "Stone Pick and Torch", indexOf gives 10
			// and firstIndex 11. req1 is then substring(0,10), "Stone Pick", and req2 starts at
			// 15, "Torch".
			int firstIndex = req.indexOf(" and ") + 1;
			try {
				lastIndex = req.lastIndexOf(" and ") + 1;
			} catch (Exception e) {
			}
			// A single " and " means two names, and totalReq 1 marks that case. With two
			// separators totalReq is 2, and req2 is the text between them.
			if (firstIndex == lastIndex) {
				totalReq = 1;
				req1 = req.substring(0, firstIndex -1);
				req2 = req.substring(firstIndex + 4,req.length());
			} else {
				if (firstIndex != lastIndex && lastIndex != -1) {
					totalReq = 2;
					req1 = req.substring(0, firstIndex -1);
					req2 = req.substring(firstIndex + 4,lastIndex -1);
					req3 = req.substring(lastIndex + 4,req.length());
				}
			}
			Log.i("REQUIRE", req);
			Log.i("REQUIRE1", req1.replaceAll(" ", "_"));
			Log.i("REQUIRE2", req2.replaceAll(" ", "_"));
			Log.i("REQUIRE2", req3.replaceAll(" ", "_"));
		}
		
		// Each branch closes the database before returning, so the connection opened above is
		// released on every path.
		if (req.equalsIgnoreCase("")) {
			db.cerrar();
			returnCheck = true;
		} else {
			if (actualList.contains(req) && !req.contains(" and ")) {
				db.cerrar();
				returnCheck = true;
			} else {
				if (req.contains(" and ") && actualList.contains(req1) && actualList.contains(req2) && (totalReq == 1)) {
					db.cerrar();
					returnCheck = true;
				} else {
					if (req.contains(" and ") && actualList.contains(req1) 
							&& actualList.contains(req2) && actualList.contains(req3) && (totalReq == 2)) {
						db.cerrar();
						returnCheck = true;
					} else {
						// For two names, a toast names just the missing one. If both are missing,
						// the final fallback shows the whole prerequisite text.
						if (req.contains(" and ") && !actualList.contains(req1) && actualList.contains(req2) && (totalReq == 1)) {
							db.cerrar();
							Toast.makeText(this,getResources().getString(R.string.engrams_calculator_need_learn) + " " + req1,Toast.LENGTH_LONG).show();		
						} else {
							if (req.contains(" and ") && actualList.contains(req1) && !actualList.contains(req2) && (totalReq == 1)) {
								db.cerrar();
								Toast.makeText(this,getResources().getString(R.string.engrams_calculator_need_learn) + " " + req2,Toast.LENGTH_LONG).show();		
							} else {
								// For three names, only some mixes of missing names get their own
								// message. The others, such as only req1 missing or all three
								// missing, reach the fallback, which shows the full text.
								if (req.contains(" and ") && actualList.contains(req1) 
										&& !actualList.contains(req2) && !actualList.contains(req3) && (totalReq == 2)) {
									db.cerrar();
									Toast.makeText(this,getResources().getString(R.string.engrams_calculator_need_learn) 
											+ " " + req2 + " and " + req3,Toast.LENGTH_LONG).show();
								} else {
									if (req.contains(" and ") && actualList.contains(req1) 
											&& actualList.contains(req2) && !actualList.contains(req3) && (totalReq == 2)) {
										db.cerrar();
										Toast.makeText(this,getResources().getString(R.string.engrams_calculator_need_learn) 
												+ " " + req3,Toast.LENGTH_LONG).show();
									} else {
										if (req.contains(" and ") 
												&& !actualList.contains(req1) && actualList.contains(req2) 
												&& !actualList.contains(req3) && (totalReq == 2)) {
											db.cerrar();
											Toast.makeText(this,getResources().getString(R.string.engrams_calculator_need_learn) 
													+ " " + req1 + " and " + req3,Toast.LENGTH_LONG).show();
										} else {
											if (req.contains(" and ") 
													&& !actualList.contains(req1) && !actualList.contains(req2) 
													&& actualList.contains(req3) && (totalReq == 2)) {
												db.cerrar();
												Toast.makeText(this,getResources().getString(R.string.engrams_calculator_need_learn) 
														+ " " + req1 + " and " + req2,Toast.LENGTH_LONG).show();
											} else {
												Toast.makeText(this,getResources().getString(R.string.engrams_calculator_need_learn) + " " + req,Toast.LENGTH_LONG).show();
												db.cerrar();
											}
										}
									}
								}
							}				
						}
					}
				}
			}
		}
		return returnCheck;
	}
	
	/**
	 * Installs the level watcher and the input filter on et_lvl.
	 */
	private void onChangeListener(){
		et_lvl.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		      int after) {
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		       try {
		    	   LevelPoints lp = new LevelPoints();
		    	   // A blank or non-numeric level throws here and is caught below, so the totals
		    	   // and the saved level stay as they were.
		    	   total_level = Integer.parseInt(et_lvl.getText().toString());
		    	   total_points = lp.getTotalExp(total_level);
				   et_points.setText(String.valueOf(total_points));
				   // used_points comes from the last getActualItems call, so changing the level
				   // keeps the current picks and only moves the remaining points.
				   rest_points = total_points - used_points;
				   et_spent.setText(String.valueOf(rest_points));
				   // Reached only after a successful parse, so the saved level is never blank.
				   saveLevelEngram();
		       } catch (Exception e) {
		    	   e.printStackTrace();
		       }
		    }
		});
		// The filter gets the bounds "1" and "95"; 95 is also the default level used in onCreate
		// and loadLevelSaved.
		et_lvl.setFilters(new InputFilter[] {new InputFilterMinMax("1", "95")});
	}
	
	/**
	 * Stores a picked id (column 1 of AdaptadorDBEngCal) unless a row already holds it, so adding
	 * the same id twice keeps one row. Any failure is silently ignored.
	 */
	private void addItemIdIntoDB(Long idObject){
		try {
			String idObjectStr = String.valueOf(idObject);
			String objectname = "";
			boolean compareIgnore = false;
			AdaptadorDBEngCal db = new AdaptadorDBEngCal(this);
			db.abrir();

			Cursor cursor = db.obtenerTodosLosDatos();
			if (cursor.moveToFirst()) {
				do {
					if (idObjectStr.equalsIgnoreCase(cursor.getString(1))) {
						objectname = cursor.getString(2);
						compareIgnore = true;
					}
			        } while(cursor.moveToNext());
			}

			if (!compareIgnore) {
				db.insertarDato(idObjectStr,objectname);
				Log.i("Item ADD", idObjectStr + " - " + objectname);
			}

			db.cerrar();
		} catch (Exception e) {
		}
	}
	/**
	 * Finds the stored row whose column 1 equals the id, then deletes it by its own key from
	 * column 0. If several rows match, the last one found is deleted.
	 */
	private void deleteItemIdOnDB(Long idObject){
		try {
			Long obID = (long) 0;
			String idObjectStr = String.valueOf(idObject);
			String objectname = "";
			boolean compareIgnore = false;
			AdaptadorDBEngCal db = new AdaptadorDBEngCal(this);
			db.abrir();

			Cursor cursor = db.obtenerTodosLosDatos();
			if (cursor.moveToFirst()) {
				do {
					if (idObjectStr.equalsIgnoreCase(cursor.getString(1))) {
						obID = Long.parseLong(cursor.getString(0));
						objectname = cursor.getString(2);
						compareIgnore = true;
					}
			        } while(cursor.moveToNext());
			}

			if (compareIgnore) {
				db.borrarDato(obID);
				Log.i("Item ADD", idObjectStr + " - " + objectname);
			}

			db.cerrar();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Restores the saved selection, then the level. A row that fails to parse stops the restore,
	 * but loadLevelSaved still runs because it sits outside the try.
	 */
	private void loadItemsFromDB(){
		try {
			AdaptadorDBEngCal db = new AdaptadorDBEngCal(this);
			db.abrir();
			Cursor cursor = db.obtenerTodosLosDatos();
			Long id;
			if (cursor.moveToFirst()) {
				do {
					id = Long.parseLong(cursor.getString(1));
					actualLongList.add(id);
			        } while(cursor.moveToNext());
			}
			db.cerrar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loadLevelSaved();
	}
	
	/**
	 * Falls back to level 95 when no level has been saved. setText fires the level watcher, which
	 * recomputes total_points and writes the level back.
	 */
	private void loadLevelSaved(){
		String str_lvl = pref.getPref("engram_calculator_lvl");
		if (str_lvl.equalsIgnoreCase("")) {
			str_lvl = "95";
		}
		Log.i("LEVEL", str_lvl);
		et_lvl.setText(str_lvl);
	}
	/**
	 * Stores the level field's text as it stands, under the same key that loadLevelSaved reads.
	 */
	private void saveLevelEngram(){
		pref.savePref("engram_calculator_lvl", et_lvl.getText().toString());
		Log.i("LEVEL", et_lvl.getText().toString());
	}
}
