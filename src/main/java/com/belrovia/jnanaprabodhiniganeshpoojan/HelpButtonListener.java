/*
 * Sends the menu's help button to InfoActivity and finishes the menu, so it leaves the back stack.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.content.Intent;
import android.view.View;

class HelpButtonListener implements View.OnClickListener {
	final MenuActivity activity;

	HelpButtonListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, InfoActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
