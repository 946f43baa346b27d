/*
 * Shows every item saved in the crafting list together with the components each one needs, with
 * each component's quantity scaled by how many of the item were saved. getItemList reads the saved
 * entries and passes each one to getItems. getItems reads the item's recipe from the item database
 * and appends one row per requirement, then lets ArrayListAdapter add nested rows. The finished
 * rows are folded by addAllResources into three index-aligned lists (name, summed quantity,
 * drawable). The totals dialog reads those lists, so they only reflect the rows from the last
 * getItemList call. Deleting an item rebuilds both the rows and the totals.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.fragment.activity_items_03_info;
import com.galdaren.arkguidecraft.helper.AdaptadorDB;
import com.galdaren.arkguidecraft.helper.AdaptadorDBItemList;
import com.galdaren.arkguidecraft.helper.ArrayListAdapter;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class activity_tool_crafting_requeriments_list extends Activity {

	protected ListView lv;
	protected ListAdapter adapter;
	protected AdaptadorDB db;
	protected Button btn, btn_add2list, btn_viewlist, btn_d_allres;
	protected LinearLayout layout_btn, layout_num;
	protected EditText et;
	protected TextView tv;

	private String quant_req;
	private int item_quantity = 1;
	private String itemselected, itemname, full_name;
	private ArrayList<Long> actualItemList_id;
	private ArrayList<Integer> actualItemList_pos;

	/**
	 * Together with itemListQuant and itemListDraw, this forms one table: index i of all three
	 * describes the same resource, so they must always be added to and cleared together.
	 */
	private ArrayList<String> itemListName;
	private ArrayList<Integer> itemListQuant;
	private ArrayList<String> itemListDraw;

	ArrayListAdapter arrayListAdap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			// The orientation request is only made when the shared preference reports the screen
			// as locked.
			if (new ShaPref().isScreenLocked(getApplicationContext()))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		} catch (Exception e) {
		}

		setContentView(R.layout.activity_tool_crafting_requeriments);

		arrayListAdap = new ArrayListAdapter(this);

		ArrayList<List> itemList;

		getIntent();
		lv = (ListView) findViewById(R.id.items_listview);
		tv = (TextView) findViewById(R.id.items_title);
		et = (EditText) findViewById(R.id.items_quantity);
		btn = (Button) findViewById(R.id.items_ok_quantity);
		btn_add2list = (Button) findViewById(R.id.items_add_list);
		btn_viewlist = (Button) findViewById(R.id.items_view_list);
		btn_d_allres = (Button) findViewById(R.id.items_view_list_sum);

		layout_btn = (LinearLayout) findViewById(R.id.items_layout_list);
		layout_num = (LinearLayout) findViewById(R.id.items_craf_num);

		tv.setText("List Of Items");

		quant_req = getResources().getString(R.string.act03_info_quantity_req);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// item selected position in ListView
				Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: "
						+ lv.getAdapter().getItemId(position));

				// Get List_Name
				String listName;
				// Reads the name from the tapped row's view, not from the data list, so the check
				// below sees the text exactly as displayed, including any prefix.
				TextView tv_name = (TextView) view.findViewById(R.id.list_name);
				listName = tv_name.getText().toString();

				Log.i("CUSTOM", listName);

				// Component rows start with "-", only top-level items can be deleted
				if (listName.substring(0, 3).contains("-"))
					dialogGetComponents(position, false);
				else
					dialogGetComponents(position, true);
			}

		});

		btn_d_allres.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialogSumAllResources();

			}
		});

		// This screen only shows the saved list, so the add and view buttons and the quantity
		// entry are hidden, and only the totals button stays visible.
		btn_add2list.setVisibility(View.GONE);
		btn_viewlist.setVisibility(View.GONE);
		btn_d_allres.setVisibility(View.VISIBLE);
		layout_num.setVisibility(View.GONE);

		// Show details of item(w/ listView)
		db = new AdaptadorDB(this);

		itemListName = new ArrayList<String>();
		itemListQuant = new ArrayList<Integer>();
		itemListDraw = new ArrayList<String>();

		itemList = getItemList();

		ListAdapter adapter = new ListAdapter(this, itemList);
		lv.setAdapter(adapter);

	}

	/**
	 * Appends a header row for the item whose id is given as a string, then a row for each of up
	 * to seven non-empty requirement slots. Each slot is a pair of cursor columns: a quantity at
	 * 14, 16, …, 26 and an item name at 15, 17, …, 27. Requirement quantities are multiplied by
	 * the requested quantity; for example, quantity 3 and a slot quantity of "2" give a row
	 * showing 6.
	 */
	private void getItems(ArrayList<List> itemList, String itemSearched,
			int quantity) {
		String strImg, strName_req;
		String strQu_Re1, strIt_Re1;
		String strQu_Re2, strIt_Re2;
		String strQu_Re3, strIt_Re3;
		String strQu_Re4, strIt_Re4;
		String strQu_Re5, strIt_Re5;
		String strQu_Re6, strIt_Re6;
		String strQu_Re7, strIt_Re7;

		int finalQu_Re;

		Long id, id_long;

		db.abrir();
		Cursor c = db.obtenerDato(Long.parseLong(itemSearched));

		id = Long.parseLong(c.getString(0));
		strName_req = c.getString(5);

		// Column 9 holds the image name. An empty value gives just "drawable/", which is replaced
		// by the ic_no_image resource path.
		strImg = "drawable/" + c.getString(9);

		if (strImg.equalsIgnoreCase("drawable/"))
			strImg = "drawable/ic_no_image";

		itemList.add(new List(id, strName_req, quant_req + " "
				+ String.valueOf(quantity), strImg));

		// Requirements to Craft
		strQu_Re1 = c.getString(14);
		strIt_Re1 = c.getString(15); // Name of the item
		strQu_Re2 = c.getString(16);
		strIt_Re2 = c.getString(17);
		strQu_Re3 = c.getString(18);
		strIt_Re3 = c.getString(19);
		strQu_Re4 = c.getString(20);
		strIt_Re4 = c.getString(21);
		strQu_Re5 = c.getString(22);
		strIt_Re5 = c.getString(23);
		strQu_Re6 = c.getString(24);
		strIt_Re6 = c.getString(25);
		strQu_Re7 = c.getString(26);
		strIt_Re7 = c.getString(27);

		if (!strQu_Re1.equalsIgnoreCase("")) {
			// Total quantity of this requirement
			finalQu_Re = quantity * Integer.parseInt(strQu_Re1);

			// Get id of the required item
			id_long = getItemId(strIt_Re1);

			// The "\t\t-" prefix marks a component row. The click handler relies on it to hide
			// deletion, and returnValue strips it when totals are summed.
			itemList.add(new List(id_long, "\t\t-" + strIt_Re1, quant_req + " "
					+ String.valueOf(finalQu_Re), getDrawable(id_long)));

			// Adds the component's own sub-requirements, using the already-scaled quantity so
			// deeper levels multiply correctly.
			arrayListAdap.getItemsFromThisItem(itemList, id_long, finalQu_Re,
					quant_req, "");

		}

		if (!strQu_Re2.equalsIgnoreCase("")) {
			finalQu_Re = quantity * Integer.parseInt(strQu_Re2);

			// Get id of the required item
			id_long = getItemId(strIt_Re2);

			itemList.add(new List(id_long, "\t\t-" + strIt_Re2, quant_req + " "
					+ String.valueOf(finalQu_Re), getDrawable(id_long)));

			// Add the components of the required item
			arrayListAdap.getItemsFromThisItem(itemList, id_long, finalQu_Re,
					quant_req, "");

		}

		if (!strQu_Re3.equalsIgnoreCase("")) {
			finalQu_Re = quantity * Integer.parseInt(strQu_Re3);

			// Get id of the required item
			id_long = getItemId(strIt_Re3);

			itemList.add(new List(id_long, "\t\t-" + strIt_Re3, quant_req + " "
					+ String.valueOf(finalQu_Re), getDrawable(id_long)));

			// Add the components of the required item
			arrayListAdap.getItemsFromThisItem(itemList, id_long, finalQu_Re,
					quant_req, "");

		}

		if (!strQu_Re4.equalsIgnoreCase("")) {
			finalQu_Re = quantity * Integer.parseInt(strQu_Re4);

			// Get id of the required item
			id_long = getItemId(strIt_Re4);

			itemList.add(new List(id_long, "\t\t-" + strIt_Re4, quant_req + " "
					+ String.valueOf(finalQu_Re), getDrawable(id_long)));

			// Add the components of the required item
			arrayListAdap.getItemsFromThisItem(itemList, id_long, finalQu_Re,
					quant_req, "");

		}

		if (!strQu_Re5.equalsIgnoreCase("")) {
			finalQu_Re = quantity * Integer.parseInt(strQu_Re5);

			// Get id of the required item
			id_long = getItemId(strIt_Re5);

			itemList.add(new List(id_long, "\t\t-" + strIt_Re5, quant_req + " "
					+ String.valueOf(finalQu_Re), getDrawable(id_long)));

			// Add the components of the required item
			arrayListAdap.getItemsFromThisItem(itemList, id_long, finalQu_Re,
					quant_req, "");

		}

		if (!strQu_Re6.equalsIgnoreCase("")) {
			finalQu_Re = quantity * Integer.parseInt(strQu_Re6);

			// Get id of the required item
			id_long = getItemId(strIt_Re6);

			itemList.add(new List(id_long, "\t\t-" + strIt_Re6, quant_req + " "
					+ String.valueOf(finalQu_Re), getDrawable(id_long)));

			// Add the components of the required item
			arrayListAdap.getItemsFromThisItem(itemList, id_long, finalQu_Re,
					quant_req, "");

		}

		if (!strQu_Re7.equalsIgnoreCase("")) {
			finalQu_Re = quantity * Integer.parseInt(strQu_Re7);

			// Get id of the required item
			id_long = getItemId(strIt_Re7);

			itemList.add(new List(id_long, "\t\t-" + strIt_Re7, quant_req + " "
					+ String.valueOf(finalQu_Re), getDrawable(id_long)));

			// Add the components of the required item
			arrayListAdap.getItemsFromThisItem(itemList, id_long, finalQu_Re,
					quant_req, "");

		}

		// The cursor and database are closed only after all seven slots are read, because every
		// slot comes from the same cursor row.
		c.close();
		db.cerrar();

	}

	/**
	 * Looks up an item's id by scanning all item rows and comparing column 5 to the name, ignoring
	 * case. If several rows match, the last one wins. If none match, the result is 0.
	 */
	private Long getItemId(String strItem) {
		AdaptadorDB db_id = new AdaptadorDB(this);
		Long fin_id = 0l;
		String id_item_name, id_item_item;

		db_id.abrir();
		Cursor cu_id = db_id.obtenerTodosLosDatos();

		if (cu_id.moveToFirst()) {
			do {
				id_item_name = cu_id.getString(5);
				if (strItem.equalsIgnoreCase(id_item_name)) {
					id_item_item = cu_id.getString(0);
					fin_id = Long.parseLong(id_item_item);
				}
			} while (cu_id.moveToNext());
		}

		cu_id.close();
		db_id.cerrar();

		Log.i("ID:", String.valueOf(fin_id));

		return fin_id;

	}

	/**
	 * Returns the drawable path for an item id from column 9, falling back to ic_no_image when
	 * that column is empty. Each call opens its own database connection.
	 */
	private String getDrawable(Long itemId) {
		String fin_draw;
		String strDraw;

		AdaptadorDB db_draw = new AdaptadorDB(this);
		db_draw.abrir();
		Cursor cu_draw = db_draw.obtenerDato(itemId);

		strDraw = "drawable/" + cu_draw.getString(9);

		if (strDraw.equalsIgnoreCase("drawable/"))
			fin_draw = "drawable/ic_no_image";
		else
			fin_draw = strDraw;

		cu_draw.close();
		db_draw.cerrar();

		return fin_draw;

	}

	private void addRequerimentsComponent() {

	}

	/**
	 * Builds the row's action menu. Index 0 always opens the item profile. Index 1, delete, exists
	 * only when action is true, so which == 1 can only be reached for top-level rows.
	 */
	private void dialogGetComponents(final int pos, boolean action) {

		ArrayList<String> names_images = new ArrayList<String>();

		names_images.add("View item profile");

		if (action) {
			names_images.add("Delete Item From List");
		}

		String[] listItems = names_images.toArray(new String[names_images
				.size()]);

		new AlertDialog.Builder(this).setItems(listItems,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(
									activity_tool_crafting_requeriments_list.this,
									activity_items_03_info.class);
							// The profile screen receives the adapter's item id for this position,
							// passed as a string under "itemselect".
							intent.putExtra("itemselect",
									String.valueOf(lv.getAdapter().getItemId(
											pos)));

							startActivity(intent);
						} else if (which == 1) {
							Long item_id = lv.getAdapter().getItemId(pos);
							dialogDeleteItemFromList(item_id);
						}
					}
				}).create().show();

	}

	/**
	 * Rebuilds the full display list from the saved list table, where column 0 is the entry id,
	 * column 1 the item name and column 2 the quantity. It resolves each name to an item id and
	 * expands it through getItems. Before returning, it recomputes the summed totals, so any
	 * caller gets fresh totals as well.
	 */
	private ArrayList<List> getItemList() {

		ArrayList<List> itemListAux = new ArrayList<List>();

		String itemName, itemQuant;
		String itemId_req = "";
		int temp_int;
		Long id_long;

		AdaptadorDBItemList db_dates = new AdaptadorDBItemList(
				activity_tool_crafting_requeriments_list.this);

		db_dates.abrir();
		Cursor cursor2 = db_dates.obtenerTodosLosDatos();

		if (cursor2.moveToFirst()) {
			do {

				id_long = Long.parseLong(cursor2.getString(0));

				itemName = cursor2.getString(1);

				itemQuant = cursor2.getString(2);

				itemId_req = getIdItem(itemName);

				temp_int = Integer.parseInt(itemQuant);

				getItems(itemListAux, itemId_req, temp_int);

			} while (cursor2.moveToNext());
		}
		cursor2.close();
		db_dates.cerrar();

		addAllResources(itemListAux);

		return itemListAux;

	}

	/**
	 * Unlike getItemId, this returns the first matching id as a string and stops scanning. When no
	 * name matches, it returns an empty string.
	 */
	private String getIdItem(String itemName) {

		String val_fin = "";

		AdaptadorDB db = new AdaptadorDB(
				activity_tool_crafting_requeriments_list.this);

		db.abrir();
		Cursor cursor = db.obtenerTodosLosDatos();

		if (cursor.moveToFirst()) {
			do {

				if (cursor.getString(5).equalsIgnoreCase(itemName)) {
					val_fin = cursor.getString(0);
					db.cerrar();
					break;
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.cerrar();

		return val_fin;

	}

	/**
	 * Asks for confirmation before removing the item. Only the positive button deletes; cancel
	 * just closes the dialog.
	 */
	private void dialogDeleteItemFromList(final Long item) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(R.string.items_dialog_del_list_summ)
				.setPositiveButton("Delete",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								deleteItem(item);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		builder.create().show();

	}

	/**
	 * Finds the clicked item's name in the item database, then deletes every saved list entry
	 * whose name matches it, ignoring case, so duplicate entries for the same item all go. It then
	 * rebuilds the rows and totals and replaces the list's adapter.
	 */
	public void deleteItem(Long id_click) {

		Long id_long_i;
		ArrayList<List> itemList;
		String search_name = "";
		String search_name_i;

		AdaptadorDB db = new AdaptadorDB(this);
		db.abrir();
		Cursor c = db.obtenerDato(id_click);

		search_name = c.getString(5);
		db.cerrar();

		AdaptadorDBItemList db_dates = new AdaptadorDBItemList(
				activity_tool_crafting_requeriments_list.this);

		db_dates.abrir();
		Cursor cursor2 = db_dates.obtenerTodosLosDatos();

		if (cursor2.moveToFirst()) {
			do {
				id_long_i = Long.parseLong(cursor2.getString(0));
				search_name_i = cursor2.getString(1);
				try {
					if (search_name.equalsIgnoreCase(search_name_i))

						db_dates.borrarDato(id_long_i);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cursor2.moveToNext());
		}
		db_dates.cerrar();

		itemList = getItemList();

		ListAdapter adapter = new ListAdapter(this, itemList);
		lv.setAdapter(adapter);

	}

	/**
	 * Holds the open totals dialog so the close label's listener can dismiss it. It is assigned
	 * before the dialog is shown, so it is set by the time the label can be tapped.
	 */
	private AlertDialog aD;

	/**
	 * Shows the summed resources from the three parallel lists in a dialog with a custom layout.
	 * If building that list throws, the dialog still opens with an empty list view.
	 */
	private void dialogSumAllResources() {
		LayoutInflater layoutReque = LayoutInflater.from(this);
		View view_layout_reque = layoutReque.inflate(
				R.layout.dialog_show_all_resources, null);

		TextView close = (TextView) view_layout_reque
				.findViewById(R.id.dialog_allresneed_close);
		ListView list_lv = (ListView) view_layout_reque
				.findViewById(R.id.dialog_allresneed_lv);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				aD.dismiss();

			}
		});

		try {
			ArrayList<List> aL = getTotalItemList();

			list_lv.setAdapter(new ListAdapter(this, aL));
		} catch (Exception e) {
			e.printStackTrace();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(view_layout_reque);
		aD = builder.create();
		aD.show();

	}

	/**
	 * Rebuilds the totals from scratch by clearing the three lists and folding in every row,
	 * top-level and component alike. Names and quantity text are normalised by returnValue first.
	 * For example, "\t\t-Wood" with "Quantity requirement: 6" becomes Wood with 6.
	 */
	private void addAllResources(ArrayList<List> addToItems) {

		int size;
		String strNameItemFinal;
		String strNumberItemFinal;
		String strDraw;
		String strAux_num, strAux_name;

		itemListName.clear();
		itemListQuant.clear();
		itemListDraw.clear();

		size = addToItems.size();

		for (int i = 0; i < size; i++) {

			strNumberItemFinal = addToItems.get(i).getNameLang();
			strNameItemFinal = addToItems.get(i).getName();
			strDraw = addToItems.get(i).getImg_dra();

			Log.i("Draw", "" + strDraw);

			strAux_name = returnValue(strNameItemFinal);
			strAux_num = returnValue(strNumberItemFinal);

			try {
				// If the quantity text does not parse as a number, the catch branch records the
				// name with 0. That adds nothing to an existing total, but creates a new entry
				// with no drawable.
				addItemsIntoFullList(strAux_name, Integer.parseInt(strAux_num),
						strDraw);
			} catch (Exception e) {
				e.printStackTrace();
				addItemsIntoFullList(strAux_name, 0, "");
			}

		}

	}

	/**
	 * Normalises row text for summing by removing tabs and then either a leading dash marker or
	 * the "Quantity requirement: " label. For example, "\t\t-Wood" gives "Wood", "---Stone" gives
	 * "Stone", and "Quantity requirement: 12" gives "12".
	 */
	private String returnValue(String strAux_name) {

		String strFinal = "", fin_temp, strNoTabs;

		strNoTabs = strAux_name.replaceAll("\t", "");
		strNoTabs = strNoTabs.replaceAll("\\t", "");
		strNoTabs = strNoTabs.replaceAll("\\\t", "");

		// Only the start of the text is checked for the "-" markers
		if (strNoTabs.length() >= 4)
			fin_temp = strNoTabs.substring(0, 4);
		else if (strNoTabs.length() >= 3)
			fin_temp = strNoTabs.substring(0, 3);
		else
			fin_temp = strNoTabs;

		// Only the first four characters are checked, so a dash later in a name is kept. "--" is
		// tested first so that a double or triple marker is removed whole, not reduced to a dash.
		if (fin_temp.contains("--")) {
			strFinal = strNoTabs.replaceFirst("-+", "");

			Log.i("ReturnVal--", strFinal.replace(" ", "_"));

		} else if (fin_temp.contains("-")
				&& !strNoTabs.contains("Quantity requirement")) {
			strFinal = strNoTabs.replaceFirst("-", "");

			Log.i("ReturnVal-", strFinal.replace(" ", "_"));
		} else {

			// This branch is reached when the first characters hold no dash, or hold a single dash
			// in text that contains the label. In both cases the label, with or without its dash,
			// is removed.
			if (strNoTabs.contains("Quantity requirement: ")) {

				// Remove the label and the spaces, leaving the number
				if (strNoTabs.contains("-"))
					strFinal = strNoTabs.replace("-Quantity requirement: ", "");
				else
					strFinal = strNoTabs.replace("Quantity requirement: ", "");

				// Removing every space leaves only the digits, so Integer.parseInt in
				// addAllResources can read the number.
				strFinal = strFinal.replaceAll(" ", "");

				Log.i("ReturnVal_C", strFinal.replace(" ", "_"));

			} else {
				// Text without any marker or label, such as a top-level item name, is kept as it
				// is.
				strFinal = strNoTabs;

				Log.i("ReturnVal_na", strFinal.replace(" ", "_"));

			}

		}

		return strFinal;
	}

	/**
	 * Merges one resource into the totals. A name already present, ignoring case, has its quantity
	 * added and keeps its first drawable; a new name is appended to all three lists together.
	 */
	private void addItemsIntoFullList(String strAux_name, int intAux_num,
			String bitmap) {

		int result_finde;

		result_finde = existOnItemListName(strAux_name);

		if (result_finde != -1)
			updateItemValue(result_finde, intAux_num);
		else {

			itemListName.add(strAux_name);
			itemListQuant.add(intAux_num);
			itemListDraw.add(bitmap);

		}

	}

	/**
	 * Linear search over the names, ignoring case; -1 means not found.
	 */
	private int existOnItemListName(String strAux_name) {

		for (int i = 0; i < itemListName.size(); i++) {

			if (itemListName.get(i).equalsIgnoreCase(strAux_name)) {
				return i;
			}

		}
		return -1;

	}

	/**
	 * Adds to the running total at pos; for example, an existing 6 plus an increase of 4 stores
	 * 10.
	 */
	private void updateItemValue(int pos, int increase) {

		int temp_i = itemListQuant.get(pos) + increase;

		itemListQuant.set(pos, temp_i);

	}

	/**
	 * Turns the totals into display rows. The row id is the list index, not an item database id.
	 */
	private ArrayList<List> getTotalItemList() {

		ArrayList<List> itemList = new ArrayList<List>();
		String strNum, strItem, strBitmap;

		for (int i = 0; i < itemListName.size(); i++) {

			strItem = itemListName.get(i);
			strNum = String.valueOf(itemListQuant.get(i));
			strBitmap = itemListDraw.get(i);

			itemList.add(new List(i, strItem, quant_req + " " + strNum,
					strBitmap));

		}

		return itemList;

	}

}
