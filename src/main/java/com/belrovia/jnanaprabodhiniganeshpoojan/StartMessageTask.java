/*
 * Runs on the handler's thread: it opens MessageActivity from the activity held by the task and
 * then finishes that activity.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.content.Intent;

class StartMessageTask implements Runnable{
    final SplashTimerTask task;

    StartMessageTask (SplashTimerTask task) {
        this.task = task;
    }

	@Override
	public void run() {
		task.activity.startActivity(new Intent(task.activity, MessageActivity.class));
        task.activity.finish();
	}
}
