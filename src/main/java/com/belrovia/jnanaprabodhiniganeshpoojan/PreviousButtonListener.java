/*
 * Moves ContentActivity back one page, mirroring NextButtonListener. It decrements pageIndex,
 * updates the image, heading, scroll position and buttons, then stops and resets the shared player
 * and loads the earlier page's clip.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ScrollView;

class PreviousButtonListener implements View.OnClickListener {
	final ContentActivity activity;

	PreviousButtonListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The back button is hidden on page 0, which keeps the index at or above zero.
		activity.pageIndex--;
		String pageResourceName = activity.pageResources[activity.pageIndex];
		if (activity.screenWidth < 321)
			pageResourceName += "_small";
		int resourceId = activity.getResources().getIdentifier(
				pageResourceName, "drawable", activity.getPackageName());
		activity.imageSwitcher = (ImageSwitcher) activity
				.findViewById(R.id.content_image);
		activity.scrollView = (ScrollView) activity.findViewById(R.id.scroll1);
		activity.scrollView.pageScroll(View.FOCUS_UP);
		activity.imageSwitcher.setImageResource(resourceId);
		activity.showHeading();
		// Uses the backButton field that setupBackButton set during onCreate.
		if (activity.pageIndex > 0)
			activity.backButton.setVisibility(View.VISIBLE);
		else
			activity.backButton.setVisibility(View.INVISIBLE);
		if (activity.pageIndex < activity.pageResources.length - 1) {
			activity.nextButton = (ImageButton) activity
					.findViewById(R.id.nextBtn);
			activity.nextButton.setVisibility(View.VISIBLE);
		}
		if (activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.stop();
			activity.toggleButton.setImageResource(R.drawable.play);
		}
		activity.audioStarted = false;
		activity.mediaPlayer.reset();
		activity.setupAudio();
	}

}
