/*
 * Moves ContentActivity forward one page. It increments pageIndex, swaps the image and heading,
 * scrolls to the top and updates the back and next buttons. Last, it stops and resets the shared
 * player and calls setupAudio for the new page's clip. onCompletion also calls it through
 * performClick for auto-advance.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ScrollView;

class NextButtonListener implements View.OnClickListener {
	final ContentActivity activity;

	NextButtonListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Callers keep the index in range: the button is hidden on the last page, and onCompletion
		// clicks it only below that page.
		activity.pageIndex++;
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
		// With 53 pages, next is hidden once the index reaches 52.
		if (activity.pageIndex >= activity.pageResources.length - 1)
			activity.nextButton.setVisibility(View.INVISIBLE);
		else
			activity.nextButton.setVisibility(View.VISIBLE);
		if (activity.pageIndex > 0) {
			activity.backButton = (ImageButton) activity
					.findViewById(R.id.backBtn);
			activity.backButton.setVisibility(View.VISIBLE);
		}
		if (activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.stop();
			activity.toggleButton.setImageResource(R.drawable.play);
		}
		activity.audioStarted = false;
		// reset returns the player to idle, which setupAudio's setDataSource needs.
		activity.mediaPlayer.reset();
		activity.setupAudio();
	}

}
