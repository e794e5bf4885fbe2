/*
 * Runs on the Timer's thread and posts a StartMessageTask to the given handler, so the screen
 * change runs on the handler's thread.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.os.Handler;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    final MainActivity activity;
    final Handler handler;

    SplashTimerTask(MainActivity activity,Handler handler) {
        this.activity = activity;
		this.handler = handler;
    }

	@Override
    public void run()
    {
    	handler.post(new StartMessageTask(this));
    }
    

}
