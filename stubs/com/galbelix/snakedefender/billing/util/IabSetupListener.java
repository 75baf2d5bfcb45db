// Stand-in for the in-app billing helper's setup callback.
package com.galbelix.snakedefender.billing.util;

public interface IabSetupListener {
    void onIabSetupFinished(IabResult result);
}
