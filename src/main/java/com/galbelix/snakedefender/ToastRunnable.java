/*
 * Shows the given message as a long-duration toast, built from the activity's application context,
 * each time it is run.
 */
package com.galbelix.snakedefender;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final MainActivity activity;

	private final CharSequence message; 

	ToastRunnable(MainActivity activity,CharSequence message) {
		this.activity = activity;
		this.message = message;
	}
		
    @Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
}
