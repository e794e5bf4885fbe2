/*
 * Starts or stops the content screen's clip depending on audioStarted rather than the player's own
 * state.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.util.Log;
import android.view.View;

import java.io.IOException;

class PlaybackToggleListener implements View.OnClickListener {
	final ContentActivity activity;

	PlaybackToggleListener(ContentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Stop is used rather than pause, so the next tap's prepare and start replay the clip from its
	 * beginning. A stopped player accepts prepare, so the same clip starts again without being
	 * loaded afresh.
	 */
	private void togglePlayback() {
		if (!activity.audioStarted) {
			try {
				activity.mediaPlayer.prepare();
				activity.mediaPlayer.start();
				activity.toggleButton.setImageResource(R.drawable.pause);
				activity.audioStarted = true;
			} catch (IOException ioe) {
				Log.e("Audio Error", "Could not open file for playback.", ioe);
			} catch (IllegalStateException ise) {
				// The player holds no clip, as after a failed load: load the page's clip again.
				activity.mediaPlayer.reset();
				activity.setupAudio();
			}
		} else {
			if (activity.mediaPlayer.isPlaying()) {
				activity.mediaPlayer.stop();
				activity.toggleButton.setImageResource(R.drawable.play);
			}
			activity.audioStarted = false;
		}
	}

	@Override
	public void onClick(View v) {
		togglePlayback();
	}

}
