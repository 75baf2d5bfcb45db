package com.galbelix.snakedefender;

import android.content.DialogInterface;

/**
 * Dialog button that hands a store details link to openUrl and then finishes the dialog's
 * activity. Both click arguments are ignored.
 */
class RateClickListener implements DialogInterface.OnClickListener {

	final PirateDialogTask activity;
	
	RateClickListener(PirateDialogTask activity){
		this.activity = activity;
	}
	
	
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    	// store link is assembled from the package name parts
    	activity.activity.openUrl("https://play.google.com/store/apps/details?id=" + activity.activity.pkgPart1 + activity.activity.pkgPart2 + activity.activity.pkgPart8 
    			+ activity.activity.pkgSeparator + activity.activity.pkgPart3 
    			+ activity.activity.pkgPart10 + activity.activity.pkgPart2 + activity.activity.pkgPart11 + activity.activity.pkgPart12 + activity.activity.pkgPart13
    			+activity.activity.pkgPart9 + activity.activity.pkgSeparator + activity.activity.pkgPart3 + activity.activity.pkgPart4 + activity.activity.pkgPart5 
    			+ activity.activity.pkgPart11 + activity.activity.pkgPart13 + activity.activity.pkgPart12 + activity.activity.pkgPart13 
    			+ activity.activity.pkgPart6 + activity.activity.pkgPart13 + activity.activity.pkgPart4 + activity.activity.pkgPart12 
    			+ activity.activity.pkgPart13 + activity.activity.pkgPart7);
    	// Runs after the link has been passed on, so openUrl still sees a live activity.
    	activity.activity.finish();
    }
    
}
