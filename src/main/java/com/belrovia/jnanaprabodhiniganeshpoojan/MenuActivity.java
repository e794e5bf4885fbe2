/*
 * Menu screen: it records the display width and then fills a grid through MenuAdapter with one
 * image button per entry of buttonNames. It also wires the help button. MenuAdapter reads
 * buttonNames and screenWidth from this activity, so screenWidth is set before setAdapter.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;

public class MenuActivity extends Activity {

	int screenWidth;

	/**
	 * The grid's count and positions come from buttonNames, whose eight entries follow the same
	 * order as ContentActivity.sectionKeys.
	 */
	String menuTitles[] = { "Prastavana", "Pooja Preparation",
			"Pratishthapna", "Aarti", "Mantra Pushpanjali", "Atharvashirsha",
			"Uttar Pooja" };
	String buttonNames[] = { "prastavana_btn", "poojaprep_btn",
			"pratishthapna_btn", "aarti_btn", "mantra_pushpanjali_btn",
			"atharvashirsha_btn", "atharvashirsha_artha_btn", "uttar_pooja_btn" };

	/**
	 * Back closes the menu without opening another screen.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		GridView gView = (GridView) findViewById(R.id.gridView1);
		gView.setAdapter(new MenuAdapter(this, this));
		ImageButton helpButton = (ImageButton) findViewById(R.id.helpbtn);
		helpButton.setOnClickListener(new HelpButtonListener(this));
	}

}
