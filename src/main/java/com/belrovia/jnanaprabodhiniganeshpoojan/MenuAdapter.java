/*
 * Backs the menu grid: each position becomes an image button showing the drawable named in
 * buttonNames, with a PositionClickListener that carries that position. The count and items come
 * from the activity's array, and each item id is its position.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

public class MenuAdapter extends BaseAdapter {
	final MenuActivity activity;
	private Context context;

	public MenuAdapter(MenuActivity activity,Context c) {
		this.activity = activity;
		context = c;
	}

	public int getCount() {
		return activity.buttonNames.length;
	}

	public Object getItem(int position) {
		return activity.buttonNames[position];
	}

	public long getItemId(int position) {
		return position;
	}

	// create a new ImageButton for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageButton button;
		if (convertView == null) {
			button = new ImageButton(context);
		} else {
			button = (ImageButton) convertView;
		}
		button.setBackgroundDrawable(null);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setScaleType(ImageView.ScaleType.FIT_XY);
		String buttonName = activity.buttonNames[position];
		if (activity.screenWidth < 481)
			buttonName += "_small";
		button.setImageResource(activity.getResources().getIdentifier(
				buttonName, "drawable", activity.getPackageName()));
		button.setOnClickListener(new PositionClickListener(this, position));
		return button;
	}

}
