/*
 * Reacts to the billing helper finishing setup. On success, with setup done and no async operation
 * running, it marks the helper as ready; otherwise it logs an error and shows it as a toast. A
 * failed result does nothing.
 */
package com.galbelix.snakedefender;

import android.util.Log;

import com.galbelix.snakedefender.billing.util.IabResult;
import com.galbelix.snakedefender.billing.util.IabSetupListener;

class SetupListener
        implements IabSetupListener {
    final MainActivity activity;

    SetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            if (activity.billingHelper.setupDone && !activity.billingHelper.asyncInProgress) {
                activity.helperInited = true;
                return;
            }

            String message = String.valueOf("");
            // When both conditions hold, the async-operation message below replaces this one, so
            // only one message is shown.
            if (!activity.billingHelper.setupDone) {
                message = activity.getString(R.string.iabErrorInApps);
            }

            if (activity.billingHelper.asyncInProgress) {
                message = new StringBuilder(String.valueOf
                        (activity.getString(R.string.asyncOperationErrorInApps)))
                        .append(activity.billingHelper.asyncOperationName).toString();

            }

            if (message != null && !message.isEmpty()) {
                Log.d("SERGANT", message);
                activity.showToastText(message);
            }
        }
    }
}
