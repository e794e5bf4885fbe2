package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import java.util.Timer;

/**
 * Launcher: shows the splash, then SplashTimerTask hands over to MessageActivity on this thread.
 */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		Handler handler = new Handler();
		new Timer().schedule(new SplashTimerTask(this, handler), 2000);
	}

}
