package com.galbelix.snakedefender;

import android.util.Log;

class LoginRunnable implements Runnable {
	final MainActivity activity;
	
	LoginRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Logs every call, then starts the user-initiated sign-in.
		Log.d("SERGANT", "Login called");
		activity.gameHelper.beginUserInitiatedSignIn();
	}

}
