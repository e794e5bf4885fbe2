/*
 * Checks navigation from MenuActivity: its grid holds eight tiles, a tile starts ContentActivity
 * with the tile's index as "Position" and finishes the menu, Back finishes the menu, and the help
 * button starts InfoActivity, whose Back starts the menu again.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The section menu and its help screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/**
	 * Sends a whole press, down then up, through the key dispatch path so the activity's own Back
	 * handling runs; ContentActivityTest uses it too.
	 */
	static void pressBack(android.app.Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tileOpensItsSectionAndBackCloses() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		GridView grid = menu.findViewById(R.id.gridView1);
		assertEquals(8, grid.getAdapter().getCount());
		// Child 3 is the aarti tile, and its click must send 3 as the position.
		ImageButton tile = (ImageButton) grid.getChildAt(3);
		// 320 px wide: below 481, so the small tile.
		assertEquals(menu.getResources().getIdentifier("aarti_btn_small", "drawable",
				menu.getPackageName()), shadowOf(tile.getDrawable()).getCreatedFromResId());

		tile.performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("Position", -1));
		assertTrue(menu.isFinishing());

		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// A fresh menu is built because the first one has already finished.
		pressBack(menu);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void helpOpensInfoAndBackReturnsToMenu() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.helpbtn).performClick();
		assertEquals(InfoActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());

		// InfoActivity is built on its own, as the menu had finished before starting it.
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		pressBack(info);
		assertEquals(MenuActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}
}
