/*
 * Acts on the result of an activation attempt, which arrives as a Boolean in the message object.
 * On success it tells the user, writes byte 1 to the activity's flag file and opens the menu. On
 * failure it tells the user and writes byte 0 instead. In both cases the activity is then closed.
 */
package com.belrovia.jnanaprabodhiniganeshpoojan;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

class ActivationHandler extends Handler {

    final MessageActivity activity;

    ActivationHandler(MessageActivity _activity) {
        // The no-argument constructor ties this handler to the looper of the thread that creates
        // it, so messages are handled on that thread.
        super();
        activity = _activity;
    }

    @Override
    public void handleMessage(Message msg) {
        FileOutputStream outputStream = null;
        // msg.obj carries whether the activation succeeded
        if ((Boolean)(msg.obj)) {
            Toast.makeText(activity, "Successfully activated for 90 days.", Toast.LENGTH_LONG).show();
            try {
                // Both branches open the same file in MODE_PRIVATE, so the one byte written
                // replaces whatever was stored before.
                outputStream = activity.openFileOutput(activity.firstFileName, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                outputStream.write(1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            activity.startActivity(new Intent(activity, MenuActivity.class));
        } else {
            Toast.makeText(activity, "Activation could not be completed. Please try again.", Toast.LENGTH_LONG).show();
            try {
                outputStream = activity.openFileOutput(activity.firstFileName, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                outputStream.write(0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after either branch, so on success the menu is started before this activity closes.
        activity.finish();
    }
}
