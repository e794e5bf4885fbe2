package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Help screen. The menu finished when it opened this, so Back opens the menu again.
 */
public class InfoActivity extends Activity {

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MenuActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info);
	}

}
