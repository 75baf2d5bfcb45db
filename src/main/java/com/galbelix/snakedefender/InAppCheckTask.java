/*
 * When run, starts an asynchronous inventory query for the six in-app SKUs and hands the results
 * to the activity's inventory listener.
 */
package com.galbelix.snakedefender;

import android.util.Log;

import java.util.Arrays;

class InAppCheckTask implements Runnable {
    final MainActivity activity;

    InAppCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String[] list = new String[] {"buy_all_at_once", "gold_module_1",
                "gold_module_2", "gold_module_3", "no_ads", "save_collected"};

        // Without a billing helper the task does nothing; an IllegalStateException from the query
        // becomes a toast and a debug log instead of propagating.
        if (activity.billingHelper != null)
            try {
                activity.billingHelper.queryInventoryAsync(true, Arrays.asList(list),
                        activity.inventoryListener);
            } catch (IllegalStateException e) {
                activity.showToastText("Cannot check in-apps, error - " + e.toString());
                Log.d(activity.logTag, "Cannot check in-apps, error - " + e.toString());
            }
    }
}
