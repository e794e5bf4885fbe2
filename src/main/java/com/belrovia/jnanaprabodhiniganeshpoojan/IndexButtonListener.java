/*
 * Handles the content screen's index button like ContentActivity.onBackPressed. It stops playback,
 * shows play, releases the shared player, then opens MenuActivity and finishes the content screen.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.content.Intent;
import android.view.View;

class IndexButtonListener implements View.OnClickListener {
	final ContentActivity activity;

	IndexButtonListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.stop();
			activity.toggleButton.setImageResource(R.drawable.play);
		}
		activity.audioStarted = false;
		activity.mediaPlayer.release();
		Intent intent = new Intent(activity, MenuActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
