/*
 * Handles a click on the activation screen for the MessageActivity it was built with: if that
 * activity's trial flag is set, it writes byte 1 to the activity's flag file and opens the menu;
 * otherwise it just closes the activity.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

class ActivateClickListener implements View.OnClickListener {
    final MessageActivity activity;

    ActivateClickListener(MessageActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isTrialActive) {
            FileOutputStream outputStream = null;
            try {
                // MODE_PRIVATE overwrites the file, so afterwards it holds only the single byte
                // written below.
                outputStream = activity.openFileOutput(activity.firstFileName, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Record the activated state in the flag file
            try {
                outputStream.write(1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This branch does not finish the activity, so it stays beneath the menu on the back
            // stack.
            activity.startActivity(new Intent(activity, MenuActivity.class));
        } else {
            activity.finish();
        }
    }
}
