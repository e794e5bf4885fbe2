/*
 * Tests MessageActivity's trial gate, which keeps its state in three private files: firstfile
 * holds one byte, 1 after a first launch or a successful activation and 0 after a failed one,
 * while datefile and lastfile hold a time in milliseconds as decimal text. Each test seeds these
 * files, launches the activity and checks what it started, which OK drawable and message it shows,
 * and whether it finished. Activation results arrive as a handler message whose obj is a Boolean,
 * and the test idles the main looper to deliver it.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The trial/message screen and its three private files. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	/**
	 * 86,400,000 ms; the long literal keeps products such as 91 * DAY (about 7.9 billion) from
	 * overflowing int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final Context context = RuntimeEnvironment.getApplication();

	private MessageActivity launch() {
		return Robolectric.buildActivity(MessageActivity.class).setup().get();
	}

	private int firstFile() throws Exception {
		// Reads only the first byte, so the test sees the flag value itself, e.g. 1.
		return context.openFileInput("firstfile").read();
	}

	private void write(String name, long millis) throws Exception {
		FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		// The time is stored as its decimal digits, the same form the activity's files hold.
		out.write(String.valueOf(millis).getBytes("utf-8"));
		out.close();
	}

	private static void assertOpened(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void firstLaunchShowsWelcomeAndOkOpensMenu() throws Exception {
		MessageActivity activity = launch();
		assertEquals(context.getString(R.string.welcome),
				((TextView) activity.findViewById(R.id.welcome_message)).getText().toString());
		assertEquals(R.drawable.ok, shadowOf(((ImageButton) activity.findViewById(R.id.button_ok))
				.getDrawable()).getCreatedFromResId());
		// The first launch writes the flag but starts nothing until OK is pressed.
		assertEquals(1, firstFile());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.button_ok).performClick();
		assertOpened(MenuActivity.class, shadowOf(activity).getNextStartedActivity());
		assertEquals(1, firstFile());
	}

	@Test
	public void laterLaunchInsideTrialGoesStraightToMenu() {
		launch();
		// The second launch finds the files the first one wrote and goes straight to the menu.
		MessageActivity second = launch();
		assertOpened(MenuActivity.class, shadowOf(second).getNextStartedActivity());
		assertTrue(second.isFinishing());
		// The 90th whole day still counts as inside the trial.
		assertFalse(trialEndedWith("datefile", System.currentTimeMillis() - 90 * DAY - DAY / 2));
	}

	@Test
	public void trialEndsAfter90DaysOrWhenClockIsSetBack() {
		// A start date 91 days back ends the trial, and so does a last-seen time one day ahead of
		// now.
		assertTrue(trialEndedWith("datefile", System.currentTimeMillis() - 91 * DAY));
		assertTrue(trialEndedWith("lastfile", System.currentTimeMillis() + DAY));
	}

	/** Launches with firstfile = 1 and the given file holding the given time. */
	private boolean trialEndedWith(String file, long millis) {
		try {
			// Both time files are cleared so only the named one shapes the launch.
			context.deleteFile("datefile");
			context.deleteFile("lastfile");
			FileOutputStream out = context.openFileOutput("firstfile", Context.MODE_PRIVATE);
			out.write(1);
			out.close();
			write(file, millis);
		} catch (Exception e) {
			// Turning the checked exception into an AssertionError lets callers use this helper
			// without a throws clause.
			throw new AssertionError(e);
		}
		MessageActivity activity = launch();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Starting any activity means the trial was still open.
		if (started != null)
			return false;
		ImageButton ok = activity.findViewById(R.id.button_ok);
		assertEquals(R.drawable.ok2, shadowOf(ok.getDrawable()).getCreatedFromResId());
		assertTrue(((TextView) activity.findViewById(R.id.welcome_message)).getText().toString()
				.contains("completed the 90 days"));
		// On the ended screen OK only finishes, starting nothing.
		ok.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
		return true;
	}

	@Test
	public void activationResultOpensMenuOrRecordsFailure() throws Exception {
		MessageActivity activity = launch();
		activity.handler.sendMessage(Message.obtain(activity.handler, 0, Boolean.TRUE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Successfully activated for 90 days.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, firstFile());
		assertOpened(MenuActivity.class, shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());

		// Deleting firstfile makes the next launch behave as a first launch before the failure is
		// sent.
		context.deleteFile("firstfile");
		activity = launch();
		activity.handler.sendMessage(Message.obtain(activity.handler, 0, Boolean.FALSE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Activation could not be completed. Please try again.",
				ShadowToast.getTextOfLatestToast());
		// A failed activation writes 0 rather than leaving the flag at 1.
		assertEquals(0, firstFile());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
