// Stand-in for the in-app billing helper's inventory query callback.
package com.galbelix.snakedefender.billing.util;

public interface IabInventoryListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
