/*
 * Dialog button handler that finishes the activity held by the given PirateDialogTask, ignoring
 * both click arguments.
 */
package com.galbelix.snakedefender;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	final PirateDialogTask activity;
	
	ExitClickListener(PirateDialogTask activity){
		this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    	activity.activity.finish();
    }
    
}
