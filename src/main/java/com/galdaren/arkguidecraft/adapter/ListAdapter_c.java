/*
 * Supplies rows for a list view from a list of List items, with one row per element. getView
 * reuses the recycled row when one is passed in and inflates list_item otherwise. It then fills in
 * the id, the name, the alternate-language name and an image found by drawable name. The dashes in
 * a name set the row's left margin and title colour, so titles show as a three-level outline. The
 * items list is held by reference, and getCount, getItem and getItemId read it directly.
 */
package com.galdaren.arkguidecraft.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;

import java.util.ArrayList;

public class ListAdapter_c extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<List> items;

	public ListAdapter_c(Activity activity, ArrayList<List> items) {
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Ids come from the item itself, not from its position.
		return items.get(position).getId();
	}

	// Devuelve el Titulo de la variable 'item' en la posicion especificada.
	public String getItemNombre(int position) {
		return items.get(position).getName().toString();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// A recycled row keeps its old values, so every view below is set on every call; this is
		// why all three margin branches assign margins.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.list_item, parent, false);
		}

		List item = items.get(position);

		// CARGO LOS DATOS EN LA ITEM LIST XML.
		TextView text = (TextView) vi.findViewById(R.id.id_list);
		text.setText(String.valueOf(item.getId()));

		LinearLayout linear = (LinearLayout) vi
				.findViewById(R.id.list_layout);

		ImageView img = (ImageView) vi.findViewById(R.id.list_img);

		// getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
		// Resources.NotFoundException, which the catch handles by loading ic_no_image.
		int resid = activity.getResources().getIdentifier(
				item.getImg_dra(), "drawable", activity.getPackageName());

		// CARGO LA IMAGEN DEL DRAWABLE.
		try {
			Log.i("Drawable_image", String.valueOf(resid) + " - " + item.getImg_dra());
			img.setImageDrawable(activity.getResources().getDrawable(resid));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				int resid1 = activity.getResources().getIdentifier(
						"drawable/ic_no_image", "drawable",
						activity.getPackageName());
				img.setImageDrawable(activity.getResources().getDrawable(resid1));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// Sangria y color del titulo segun los guiones del nombre.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linear.getLayoutParams();
		TextView title = (TextView) vi.findViewById(R.id.list_name);

		// "--" is checked first because any name with "--" also contains "-". For example,
		// "--Wood" gets 40 and yellow, "-Stone" (dash at index 0) gets 20 and blue, and "Tree-top"
		// (dash at index 4) gets 0 and blue2.
		if(item.getName().contains("--")){
			title.setTextColor(activity.getResources().getColor(R.color.ark_yellow));
			param.setMargins(40, 0, 0, 0);
		}else if(item.getName().contains("-") && item.getName().indexOf("-") < 3){
			try {
				Log.i("INDEX: ", String.valueOf(item.getName().indexOf("-")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			title.setTextColor(activity.getResources().getColor(R.color.ark_blue));
			param.setMargins(20, 0, 0, 0);
		}else{
			param.setMargins(0, 0, 0, 0);
			title.setTextColor(activity.getResources().getColor(R.color.ark_blue2));
		}


		// Setting the params again applies the changed margins to the layout.
		linear.setLayoutParams(param);

		// This is the same list_name view as title, so the colour set above applies to this text.
		TextView nombre = (TextView) vi.findViewById(R.id.list_name);
		nombre.setText(item.getName());

		// CARGO EL NOMBRE ALTERNATIVO DE NUESTRO IDIOMA.
		TextView nombreLang = (TextView) vi
				.findViewById(R.id.list_name_lang);
		nombreLang.setText(item.getNameLang());

		return vi;  	
	}

}
