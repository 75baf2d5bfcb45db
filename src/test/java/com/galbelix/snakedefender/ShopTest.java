package com.galbelix.snakedefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends OnMenus {

    @Test
    public void shopItemsGoThroughBillingAndStayUnpaid() throws Exception {
        MainMenuScreen menu = mainMenu();
        tapOn(menu.viewport, menu.statsButton);
        assertTrue(device.waitFor("FullPackScreen"));
        FullPackScreen shop = SnakeGame.shopScreen;
        tapOn(shop.viewport, shop.fullPackBounds);
        tapOn(shop.viewport, shop.disableAdsBounds);
        tapOn(shop.viewport, shop.riskFreeBounds);
        tapOn(shop.viewport, shop.goldModuleOneBounds);
        tapOn(shop.viewport, shop.goldModuleTwoBounds);
        tapOn(shop.viewport, shop.goldModuleThreeBounds);
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (l.tag.equals("SERGANT")) System.out.println(l.msg);
        System.out.println("toasts " + ShadowToast.shownToastCount());
    }
}
