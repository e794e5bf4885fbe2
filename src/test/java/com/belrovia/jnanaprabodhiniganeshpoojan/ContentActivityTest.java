/*
 * Drives ContentActivity under Robolectric: each test opens the reader with a section position as
 * the menu would, then clicks its buttons or advances the main looper clock and checks which page
 * image, heading image and narration clip are current. Page and clip checks resolve names through
 * resource lookups, so a name with no matching drawable or raw resource fails instead of passing.
 * The tests read the reader's package-visible fields (pageIndex, the buttons, mediaPlayer,
 * pageResources) directly. Every clip lasts 1000 ms here, which is why tests idle 1100 ms to reach
 * a clip's end.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The reader, its narration and the way back to the menu. */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

	/**
	 * The provider is static shadow state, so setting it before every test keeps a provider
	 * installed by an earlier test from carrying over.
	 */
	@Before
	public void decoder() {
		// Stands for the device's decoder: every clip plays for one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Opens the reader as the menu does, with the section's position. */
	private ContentActivity open(int position) {
		// The extra key must match the one the menu sends; MenuActivityTest checks the same
		// "Position" key.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
				.putExtra("Position", position);
		// setup() runs create, start and resume, so the first page and its narration are already
		// loaded when a test starts reading.
		return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
	}

	private int drawable(ContentActivity reader, String name) {
		int id = reader.getResources().getIdentifier(name, "drawable", reader.getPackageName());
		// getIdentifier returns 0 for an unknown name; passing the name as the message makes a
		// failure say which drawable is missing.
		assertNotEquals(name, 0, id);
		return id;
	}

	private void assertPage(ContentActivity reader, String page, String heading) {
		// Robolectric's ViewAnimator shadow keeps its own displayed child, so the switcher puts
		// every image into the same child view: read the image from there.
		ImageView shown = (ImageView) ((ImageSwitcher) reader.findViewById(R.id.content_image))
				.getChildAt(1);
		// The default 320 px screen takes the "_small" images.
		assertEquals(drawable(reader, page + "_small"),
				shadowOf(shown.getDrawable()).getCreatedFromResId());
		// The heading image name is the heading plus "_btn_small", e.g. "poojaprep" expects
		// poojaprep_btn_small.
		assertEquals(drawable(reader, heading + "_btn_small"), shadowOf(
				((ImageView) reader.findViewById(R.id.heading)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * The URI comparison alone would pass for a clip name with no file, so the raw resource is
	 * also looked up.
	 */
	private void assertClip(ContentActivity reader, String clip) {
		assertEquals(DataSource.toDataSource(reader.getBaseContext(), Uri.parse(
				"android.resource://" + reader.getPackageName() + "/raw/" + clip)),
				shadowOf(reader.mediaPlayer).getDataSource());
		assertNotEquals(clip, 0,
				reader.getResources().getIdentifier(clip, "raw", reader.getPackageName()));
	}

	@Test
	public void sectionOpensAtItsFirstPageAndPagesTurn() {
		// Position 1 opens at page index 3, not at index 1, and the back button shows because it
		// is not the very first page.
		ContentActivity reader = open(1);
		assertEquals(3, reader.pageIndex);
		assertPage(reader, "p_4_poojaprep_1", "poojaprep");
		assertEquals(View.VISIBLE, reader.backButton.getVisibility());

		reader.nextButton.performClick();
		assertPage(reader, "p_5_poojaprep_2", "poojaprep");
		reader.backButton.performClick();
		assertPage(reader, "p_4_poojaprep_1", "poojaprep");

		// Every entry of pageResources needs both a full-size and a "_small" drawable.
		for (String page : reader.pageResources) {
			drawable(reader, page);
			drawable(reader, page + "_small");
		}
	}

	@Test
	public void pageLookupAndHeadingsFollowTheNames() {
		// Position 0 opens on the first page, where there is nothing to go back to.
		ContentActivity reader = open(0);
		assertEquals(View.INVISIBLE, reader.backButton.getVisibility());
		// "atharvashirsha" is also part of the artha pages: the first match wins.
		assertPage(open(5), "p_41_atharvashirsha_1", "atharvashirsha");
		assertPage(open(6), "p_44_atharvashirsha_artha_1", "atharvashirsha_artha");
	}

	@Test
	public void narrationPlaysTogglesAndTurnsThePage() {
		// Opening a section starts its page's clip at once.
		ContentActivity reader = open(1);
		assertClip(reader, "a_4_poojaprep_1");
		assertTrue(reader.mediaPlayer.isPlaying());

		reader.toggleButton.performClick();
		assertFalse(reader.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(reader.toggleButton.getDrawable()).getCreatedFromResId());
		reader.toggleButton.performClick();
		assertTrue(reader.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, shadowOf(reader.toggleButton.getDrawable()).getCreatedFromResId());

		// The toggles took no clock time, so 1100 ms passes the clip's 1000 ms end; completion
		// must turn the page and start the next clip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(4, reader.pageIndex);
		assertPage(reader, "p_5_poojaprep_2", "poojaprep");
		assertClip(reader, "a_5_poojaprep_2");
		assertTrue(reader.mediaPlayer.isPlaying());
	}

	@Test
	public void playRetriesAClipThatFailedToLoad() {
		// As on a device, a player without a clip refuses prepare().
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
				ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// A one-element array lets the lambda see the flag flipped later. While false the provider
		// returns null, so the first load fails.
		boolean[] decoderReady = { false };
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> decoderReady[0] ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
		ContentActivity reader = open(1);
		assertFalse(reader.mediaPlayer.isPlaying());

		decoderReady[0] = true;
		// Playing after a failed load must load the clip again, not only resume the player.
		reader.toggleButton.performClick();
		assertClip(reader, "a_4_poojaprep_1");
		assertTrue(reader.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, shadowOf(reader.toggleButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lastClipEndsOnTheCreditsPageWithoutNarration() {
		ContentActivity reader = open(7);
		// Index 51 is the last page with a clip; its completion should land on the credits page.
		while (reader.pageIndex < 51)
			reader.nextButton.performClick();
		assertClip(reader, "a_52_uttar_pooja_6");

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(52, reader.pageIndex);
		assertPage(reader, "p_53_credits", "credits");
		assertEquals(View.INVISIBLE, reader.toggleButton.getVisibility());
		assertEquals(View.INVISIBLE, reader.nextButton.getVisibility());
	}

	@Test
	public void indexButtonAndBackKeyStopNarrationAndOpenMenu() {
		ContentActivity reader = open(2);
		reader.findViewById(R.id.indexbtn).performClick();
		assertReturnedToMenu(reader);

		reader = open(2);
		MenuActivityTest.pressBack(reader);
		assertReturnedToMenu(reader);
	}

	private void assertReturnedToMenu(ContentActivity reader) {
		assertEquals(MenuActivity.class.getName(),
				shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		assertTrue(reader.isFinishing());
		// END is the player's state after release(), so leaving must release the player, not only
		// stop it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(reader.mediaPlayer).getState());
	}
}
