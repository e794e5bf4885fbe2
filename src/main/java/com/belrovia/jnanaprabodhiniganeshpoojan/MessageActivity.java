/*
 * Gate run at start-up: it either passes straight on to MenuActivity or shows a message screen,
 * and keeps its state in three app-private files. On a first run checkFirstRun writes the marker,
 * and the message screen appears with its default layout. On later runs two time checks decide,
 * and only when both pass does it start the menu. When a check fails, the screen shows the
 * trial-ended text with the ok2 image.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MessageActivity extends Activity {

	/**
	 * Starts true, so a first run keeps the layout's default text and button image.
	 */
	boolean isTrialActive = true;
	private boolean isFirstLaunch = true;
	private String trialEndedMessage = "Thank you for using Example Worship Guide. You have completed the 90 days of complementary duration.";
	private String connectMessage = "Please connect to internet in order to activate the application.";
	/**
	 * Files in private app storage: datefile holds the first-use time in milliseconds as decimal
	 * text, firstfile one byte 1, and lastfile the last time seen.
	 */
	private String dateFileName = "datefile";
	String firstFileName = "firstfile";
	private String lastFileName = "lastfile";
	public Handler handler;

	private boolean initialized = false;

	/**
	 * Compares now with the time stored in lastfile. If now is earlier (stored 1000, now 900), it
	 * returns false and keeps the stored value. Otherwise it stores now and returns true. When the
	 * file is missing it creates it with now and returns true.
	 */
	private boolean checkClockRollback() {
		long currTime = System.currentTimeMillis();
		boolean isValid = true;
		byte[] currentTime = null;
		
		try {
			FileInputStream fInputStream = openFileInput(lastFileName);
			InputStreamReader isReader = new InputStreamReader(fInputStream);
			BufferedReader bReader = new BufferedReader(isReader);
			String lastTimeStr = null;
			try {
				lastTimeStr = bReader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (currTime < Long.parseLong(lastTimeStr)) {
				isValid = false;
			} else {
				try {
					currentTime = String.valueOf(currTime).getBytes("utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					// MODE_PRIVATE replaces the file's content, so lastfile holds just the latest
					// time.
					openFileOutput(lastFileName, MODE_PRIVATE).write(
							currentTime, 0, currentTime.length);
					;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			try {
				currentTime = String.valueOf(currTime).getBytes("utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				openFileOutput(lastFileName, MODE_PRIVATE).write(currentTime,
						0, currentTime.length);
				;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		return isValid;
	}

	/**
	 * Returns true when firstfile is missing, after creating it with the byte 1. Otherwise it
	 * returns true only if its first byte is not 1.
	 */
	private boolean checkFirstRun() {
		FileInputStream isFirstLaunch = null;
		try {
			isFirstLaunch = openFileInput(firstFileName);
		} catch (FileNotFoundException e1) {
			FileOutputStream fos = null;
			try {
				fos = openFileOutput(firstFileName, MODE_PRIVATE);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				fos.write(1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		int isFirst = 0;
		try {
			// read returns -1 on an empty file, which does not equal 1 and so counts as a first
			// run.
			isFirst = isFirstLaunch.read();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (isFirst == 1)
			return false;
		else
			return true;
	}

	/**
	 * On the first call it stores now in datefile and returns true. Later calls count whole days
	 * since then, using 1000*60*60*24 = 86,400,000 ms per day. At 91 days, 7,862,400,000 ms, days
	 * is 91 and the check fails, while 90 days still passes. A negative count also fails, but
	 * division truncates toward zero, so half a day backwards becomes 0 and passes.
	 */
	private boolean checkTrialDuration() {
		FileInputStream dateFile = null;
		FileOutputStream outFile = null;
		long currTime = System.currentTimeMillis();

		try {
			dateFile = openFileInput(dateFileName);
		} catch (FileNotFoundException e) {
			try {
				outFile = openFileOutput(dateFileName, MODE_PRIVATE);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				outFile.write(String.valueOf(currTime).getBytes("utf-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return true;
		}
		InputStreamReader dateReader = new InputStreamReader(dateFile);
		BufferedReader bufferedReader = new BufferedReader(dateReader);
		String firstRun = null;
		try {
			firstRun = bufferedReader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int days = (int) ((currTime - Long.parseLong(firstRun)) / (1000 * 60 * 60 * 24));
		if (days > 90 || days < 0)
			return false;
		return true;
	}

	/**
	 * Both checks always run, because &= does not short-circuit, so lastfile is refreshed even
	 * when the rollback check fails. finish() only schedules closing, so the rest of onCreate
	 * still builds the message layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		isFirstLaunch = checkFirstRun();
		if (!isFirstLaunch) {
			isTrialActive = checkClockRollback();
			isTrialActive &= checkTrialDuration();
			if (isTrialActive) {
				Intent intent = new Intent(this, MenuActivity.class);
				startActivity(intent);
				this.finish();
			}

		}
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.message);
		ImageButton button = (ImageButton) findViewById(R.id.button_ok);
		TextView tView = (TextView) findViewById(R.id.welcome_message);
		button.setClickable(true);
		button.setEnabled(true);
		if (!isTrialActive) {
			button.setImageResource(R.drawable.ok2);
			tView.setText(trialEndedMessage);
		}
		button.setOnClickListener(new ActivateClickListener(this));
		handler = new ActivationHandler(this);
	}

}
