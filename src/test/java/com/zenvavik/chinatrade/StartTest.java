/*
 * Starts the app and checks its first screen: which tab fragment is visible in the main frame as
 * tabs are tapped, and which runtime permissions are requested at start. shown scans every
 * fragment in the frame and fails if more than one is visible. Each check therefore also proves
 * that tapping a tab hides the others.
 */
package com.zenvavik.chinatrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;

import com.zenvavik.chinatrade.Activity.Finance.FinanceFragment;
import com.zenvavik.chinatrade.Activity.Logistics.LogisticsFragment;
import com.zenvavik.chinatrade.Activity.MainActivity;
import com.zenvavik.chinatrade.Activity.Message.MessageFragment;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Activity.Trade.TradeFragment;

import org.junit.Test;

import java.util.List;

public class StartTest extends AppHarness {

    /**
     * Returns null if no fragment in the frame is visible; the assertion inside the loop fails as
     * soon as a second visible one turns up.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.frameLayout && !fragment.isHidden()) {
                assertEquals(null, visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void opensOnTheMessageTabAndEachTabKeepsItsFragment() {
        MainActivity main = startApp();
        Fragment message = shown(main);
        assertEquals(MessageFragment.class, message.getClass());

        int[] tabs = {R.id.rb_trade, R.id.rb_finance, R.id.rb_logistics, R.id.rb_my};
        Class<?>[] types = {TradeFragment.class, FinanceFragment.class, LogisticsFragment.class, MyFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(types[i], shown(main).getClass());
        }
        click(main, R.id.rb_message);
        // Returning to the message tab shows the same instance, and the frame holds exactly five
        // fragments, one per tab. Tabs are therefore added once and then only shown or hidden.
        assertSame(message, shown(main));
        List<Fragment> added = main.getSupportFragmentManager().getFragments();
        assertEquals(5, added.stream().filter(f -> f.getId() == R.id.frameLayout).count());
    }

    @Test
    public void asksForThePermissionBatchAtStart() {
        MainActivity main = startApp();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // The whole batch is asked for in one request, in this order, under the activity's
        // REQUEST_EXTERNAL_STORAGE code, and the activity keeps running while the request is
        // pending.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, asked);
        assertEquals(MainActivity.REQUEST_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(main.isFinishing());
    }
}
