/*
 * Shows one page of a paged guide as a drawable image, with a matching raw audio clip when there
 * is one, and moves through the pages by index. onCreate reads the "Position" extra as a section
 * index, and loadPage turns it into the section's first page in pageIndex. showHeading and
 * setupAudio then derive the heading image and the audio clip from that index. The page listeners
 * change the package-visible fields (pageIndex, mediaPlayer, audioStarted, the buttons) directly.
 * They must reset the single shared player before they call setupAudio again.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;

import java.io.IOException;

/**
 * Acts as the MediaController control by forwarding to mediaPlayer, as the completion listener
 * that drives auto-advance, and as the ViewFactory for the image switcher.
 */
public class ContentActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaController.MediaPlayerControl, ViewSwitcher.ViewFactory {

	protected ScrollView scrollView;
	int screenWidth;
	ImageSwitcher imageSwitcher;
	private ImageButton indexButton;
	private MediaController mediaController;
	ImageButton nextButton, backButton, toggleButton;
	/**
	 * Section index from the "Position" extra; loadPage uses it only to index sectionKeys, so it
	 * must stay below that array's length of 8.
	 */
	private int startPosition = 0;
	/**
	 * Zero-based index into pageResources; the audio clip for a page is the one whose number
	 * equals pageIndex + 1.
	 */
	int pageIndex = 0;
	/**
	 * Set true only after a successful prepare and start; PlaybackToggleListener reads it to
	 * choose between starting and stopping, so every stop path clears it.
	 */
	boolean audioStarted = false;
	/**
	 * Matched as substrings against page names in loadPage; the order follows the position passed
	 * in by the menu.
	 */
	String sectionKeys[] = { "prastavana", "poojaprep", "pratishthapna",
			"aarti", "mantra_pushpanjali", "atharvashirsha",
			"atharvashirsha_artha", "uttar_pooja" };
	String buttonNames[] = { "prastavana_btn", "poojaprep_btn",
			"pratishthapna_btn", "aarti_btn", "mantra_pushpanjali_btn",
			"atharvashirsha_btn", "atharvashirsha_artha_btn", "uttar_pooja_btn" };

	/**
	 * Page names in reading order, as "p_<number>_<section>_<part>"; showHeading splits them on
	 * "_", so a section name with one underscore yields five pieces instead of four.
	 */
	String pageResources[] = { "p_1_prastavana_1", "p_2_prastavana_2",
			"p_3_prastavana_3", "p_4_poojaprep_1", "p_5_poojaprep_2",
			"p_6_poojaprep_3", "p_7_poojaprep_4", "p_8_pratishthapna_1",
			"p_9_pratishthapna_2", "p_10_pratishthapna_3",
			"p_11_pratishthapna_4", "p_12_pratishthapna_5",
			"p_13_pratishthapna_6", "p_14_pratishthapna_7",
			"p_15_pratishthapna_8", "p_16_pratishthapna_9",
			"p_17_pratishthapna_10", "p_18_pratishthapna_11",
			"p_19_pratishthapna_12", "p_20_pratishthapna_13",
			"p_21_pratishthapna_14", "p_22_pratishthapna_15",
			"p_23_pratishthapna_16", "p_24_pratishthapna_17",
			"p_25_pratishthapna_18", "p_26_pratishthapna_19",
			"p_27_pratishthapna_20", "p_28_pratishthapna_21",
			"p_29_pratishthapna_22", "p_30_pratishthapna_23",
			"p_31_pratishthapna_24", "p_32_pratishthapna_25",
			"p_33_pratishthapna_26", "p_34_pratishthapna_27",
			"p_35_pratishthapna_28", "p_36_pratishthapna_29",
			"p_37_aarti_1", "p_38_mantra_pushpanjali_1",
			"p_39_mantra_pushpanjali_2", "p_40_mantra_pushpanjali_3",
			"p_41_atharvashirsha_1", "p_42_atharvashirsha_2",
			"p_43_atharvashirsha_3", "p_44_atharvashirsha_artha_1",
			"p_45_atharvashirsha_artha_2", "p_46_atharvashirsha_artha_3",
			"p_47_uttar_pooja_1", "p_48_uttar_pooja_2", "p_49_uttar_pooja_3",
			"p_50_uttar_pooja_4", "p_51_uttar_pooja_5", "p_52_uttar_pooja_6",
			"p_53_credits" };

	/**
	 * Numbered like the pages but only 52 long, so page 53 (the credits) has no clip and
	 * findCurrentAudio returns "" for it.
	 */
	String audioResources[] = { "a_1_prastavana_1", "a_2_prastavana_2",
			"a_3_prastavana_3", "a_4_poojaprep_1", "a_5_poojaprep_2",
			"a_6_poojaprep_3", "a_7_poojaprep_4", "a_8_pratishthapna_1",
			"a_9_pratishthapna_2", "a_10_pratishthapna_3",
			"a_11_pratishthapna_4", "a_12_pratishthapna_5",
			"a_13_pratishthapna_6", "a_14_pratishthapna_7",
			"a_15_pratishthapna_8", "a_16_pratishthapna_9",
			"a_17_pratishthapna_10", "a_18_pratishthapna_11",
			"a_19_pratishthapna_12", "a_20_pratishthapna_13",
			"a_21_pratishthapna_14", "a_22_pratishthapna_15",
			"a_23_pratishthapna_16", "a_24_pratishthapna_17",
			"a_25_pratishthapna_18", "a_26_pratishthapna_19",
			"a_27_pratishthapna_20", "a_28_pratishthapna_21",
			"a_29_pratishthapna_22", "a_30_pratishthapna_23",
			"a_31_pratishthapna_24", "a_32_pratishthapna_25",
			"a_33_pratishthapna_26", "a_34_pratishthapna_27",
			"a_35_pratishthapna_28", "a_36_pratishthapna_29", "a_37_aarti_1",
			"a_38_mantra_pushpanjali_1", "a_39_mantra_pushpanjali_2",
			"a_40_mantra_pushpanjali_3", "a_41_atharvashirsha_1",
			"a_42_atharvashirsha_2", "a_43_atharvashirsha_3",
			"a_44_atharvashirsha_artha_1", "a_45_atharvashirsha_artha_2",
			"a_46_atharvashirsha_artha_3", "a_47_uttar_pooja_1",
			"a_48_uttar_pooja_2", "a_49_uttar_pooja_3", "a_50_uttar_pooja_4",
			"a_51_uttar_pooja_5", "a_52_uttar_pooja_6" };

	/**
	 * One player serves every page; the listeners reset it before setupAudio loads the next clip
	 * into it.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();

	/**
	 * Loads the current page's clip through an android.resource URI under raw and starts it. On a
	 * page without a clip it hides the toggle button and leaves the player untouched. A
	 * setDataSource failure is only printed and falls through to prepare, whose error is handled
	 * below.
	 */
	final void setupAudio() {
		String audioFile = findCurrentAudio();
		Uri myUri = Uri.parse("android.resource://" + getPackageName()
				+ "/raw/" + audioFile);
		mediaController = new MediaController(this);
		// onCompletion moves to the next page when a clip ends, which gives continuous playback.
		mediaPlayer.setOnCompletionListener(this);
		toggleButton = (ImageButton) findViewById(R.id.toggleButton);
		// An empty name means no clip is numbered pageIndex + 1, as on the credits page.
		if (audioFile.equals(""))
			toggleButton.setVisibility(View.INVISIBLE);
		else {
			toggleButton.setVisibility(View.VISIBLE);
			try {
				mediaPlayer.setDataSource(getBaseContext(), myUri);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// prepare blocks until the clip is ready; only when it and start succeed does the
				// button switch to pause and audioStarted become true.
				mediaPlayer.prepare();
				mediaPlayer.start();
				toggleButton.setImageResource(R.drawable.pause);
				audioStarted = true;
			} catch (IOException ioe) {
				Log.e("Audio Error", "Could not open file for playback.", ioe);
			} catch (IllegalStateException ise) {
				// No clip was loaded: leave the player idle and not started.
				mediaPlayer.reset();
				Log.e("Audio Error", "Could not prepare file for playback.", ise);
			}

			// A new listener replaces the previous one on the same button each time a page loads.
			toggleButton.setOnClickListener(new PlaybackToggleListener(this));

		}
	}

	/**
	 * Walks the view tree depth first, clearing each background drawable's callback. Each group's
	 * children are removed only after the loop has visited them, so the child indices stay valid
	 * while it iterates.
	 */
	private void recycleViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleViews(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Scans every clip and keeps the one whose number, found between the first and second
	 * underscore, equals pageIndex + 1. For pageIndex 36, pos is 37 and "a_37_aarti_1" becomes
	 * "37_aarti_1" and then "37", which matches. It returns "" when nothing matches.
	 */
	private String findCurrentAudio() {
		int pos = pageIndex + 1;
		String audioIndex;
		String audio = "";
		String audioFile;
		for (int i = 0; i < audioResources.length; i++) {
			audioFile = audioResources[i];
			audioIndex = audioFile.substring(audioFile.indexOf("_") + 1);
			audioIndex = audioIndex.substring(0, audioIndex.indexOf("_"));
			if (pos == Integer.parseInt(audioIndex)) {
				audio = audioFile;
			}
		}
		return audio;
	}

	/**
	 * Builds the heading drawable name from the section part of the page name. "p_37_aarti_1"
	 * splits into 4 pieces and gives "aarti_btn". "p_38_mantra_pushpanjali_1" splits into 5 and
	 * gives "mantra_pushpanjali_btn". "p_53_credits" splits into 3 and gives "credits_btn".
	 */
	final void showHeading() {
		ImageView heading = (ImageView) findViewById(R.id.heading);
		String section[] = pageResources[pageIndex].split("_");
		String headingFileName;
		if (section.length < 5)
			headingFileName = section[2] + "_btn";
		else
			headingFileName = section[2] + "_" + section[3] + "_btn";
		// Screens narrower than 321 pixels get the "_small" drawable variant, the same test the
		// page image uses.
		if (screenWidth < 321)
			headingFileName += "_small";
		heading.setImageResource(getResources().getIdentifier(headingFileName,
				"drawable", getPackageName()));
	}

	private void setupIndexButton() {
		indexButton = (ImageButton) findViewById(R.id.indexbtn);
		indexButton.setOnClickListener(new IndexButtonListener(this));
	}

	/**
	 * nextButton must be set here before any clip ends, because onCompletion clicks it.
	 */
	private void setupNextButton() {
		nextButton = (ImageButton) findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(new NextButtonListener(this));
	}

	private void setupBackButton() {
		backButton = (ImageButton) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new PreviousButtonListener(this));
	}

	/**
	 * Takes the first page whose name contains the section key: position 2 gives "pratishthapna"
	 * and page index 7. The "atharvashirsha" key also occurs in the artha pages, but the plain
	 * pages come first, so the break keeps the first match.
	 */
	private void loadPage() {
		int resourceId;
		String pageResourceName = "";
		for (int i = 0; i < pageResources.length; i++) {
			if (pageResources[i].contains(sectionKeys[startPosition])) {
				pageResourceName = pageResources[i];
				if (screenWidth < 321)
					pageResourceName += "_small";
				pageIndex = i;
				break;
			}
		}
		resourceId = getResources().getIdentifier(pageResourceName, "drawable",
				getPackageName());
		imageSwitcher = (ImageSwitcher) findViewById(R.id.content_image);
		// The factory must be set before the first setImageResource so the switcher has views to
		// show the image in.
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		imageSwitcher.setImageResource(resourceId);
		ImageButton backButton = (ImageButton) findViewById(R.id.backBtn);
		if (pageIndex == 0)
			backButton.setVisibility(View.INVISIBLE);
		else
			backButton.setVisibility(View.VISIBLE);
		ImageButton nextButton = (ImageButton) findViewById(R.id.nextBtn);
		if (pageIndex == pageResources.length)
			nextButton.setVisibility(View.INVISIBLE);
		else
			nextButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The capabilities reported to a MediaController are all fixed at true.
	 */
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	/**
	 * The audio session id and the buffer percentage are both fixed at 0.
	 */
	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * Position, duration and playing state are read straight from the shared player.
	 */
	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * The ImageSwitcher calls this to build the views it swaps between: full width, wrapped
	 * height, the image stretched to fit, on black.
	 */
	@Override
	public View makeView() {
		ImageView iView = new ImageView(this);
		iView.setScaleType(ImageView.ScaleType.FIT_XY);
		iView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		iView.setBackgroundColor(Color.BLACK);
		return iView;
	}

	/**
	 * Stops and releases the player before it opens the menu. A released player cannot be used
	 * again, so finish follows at once.
	 */
	@Override
	public void onBackPressed() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			toggleButton.setImageResource(R.drawable.play);
		}
		audioStarted = false;
		mediaPlayer.release();
		Intent intent = new Intent(this, MenuActivity.class);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Before the last page, a clip ending clicks next with sound effects off, so
	 * NextButtonListener loads the next page and its clip without a click sound. Otherwise it
	 * stops the player and shows play.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		if (pageIndex < (pageResources.length - 1)) {
			nextButton.setSoundEffectsEnabled(false);
			nextButton.performClick();
		} else {
			audioStarted = false;
			toggleButton.setImageResource(R.drawable.play);
			mediaPlayer.stop();
		}
	}

	/**
	 * Order matters: screenWidth must be known before loadPage and showHeading choose "_small"
	 * variants. loadPage must set pageIndex before showHeading and setupAudio read it.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.content);
		Intent intent = getIntent();
		startPosition = intent.getIntExtra("Position", 0);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		setupIndexButton();
		loadPage();
		setupBackButton();
		setupNextButton();
		showHeading();
		setupAudio();
	}

	/**
	 * Releases the player, then detaches the switcher's views and their background callbacks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
		recycleViews(findViewById(R.id.content_image));
		System.gc();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Looks up the next button again and attaches a fresh NextButtonListener to it.
		setupNextButton();
	}

	/**
	 * Transport calls from a MediaController go straight to the player and change neither
	 * audioStarted nor the toggle image.
	 */
	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public void seekTo(int pos) {
		mediaPlayer.seekTo(pos);
	}

	@Override
	public void start() {
		mediaPlayer.start();
	}
}
