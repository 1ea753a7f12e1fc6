/*
 * Checks the settings screen and app start under Robolectric. The application is App; the screen
 * shows the device id and the server's figures, switches and stores the ad platform, and opens the
 * privacy and agreement screens. Figures are uploaded through Cloud.upload before the activity is
 * built, so the activity's requests see them.
 */
package com.kh.chengyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kh.chengyu.manager.AdManager;
import com.kh.chengyu.utils.MmKvManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnSettings() {
        Cloud.device("device-start");
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The id shown is the ANDROID_ID that Cloud.device wrote to Settings.Secure.
        assertEquals("device-start", text(activity, R.id.tvDeviceId));
        // First start: 穿山甲
        assertTrue(activity.findViewById(R.id.tvCsj).isSelected());
        // The default choice is also stored under ad_type as csj, so later reads find it.
        assertEquals("csj", MmKvManager.getInstance().getString("ad_type"));
    }

    @Test
    public void settingsShowsServerFigures() {
        Cloud.device("device-figures");
        Cloud.upload(1, "20.00");
        Cloud.upload(1, "30.00");
        Cloud.upload(2, null);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The two groups of figures come from separate requests, so the test waits for the last
        // field of each.
        Cloud.await(() -> !text(activity, R.id.tvAllIncome).isEmpty() && !text(activity, R.id.deviceTimeCount).isEmpty());
        // The failed upload (adLoadState 2) is not counted, leaving two shows today and two in
        // all.
        assertEquals("2条", text(activity, R.id.tvTodayShowCount));
        assertEquals("2条", text(activity, R.id.tvAllShowCount));
        // 20.00 / 1000 + 30.00 / 1000 = 0.05, shown with 元.
        assertEquals("0.05元", text(activity, R.id.tvTodayIncome));
        assertEquals("0.05元", text(activity, R.id.tvAllIncome));
        // The server's config values 3, 3, 5, 30 and 10, each shown with its unit.
        assertEquals("3个", text(activity, R.id.ipDeviceCount));
        assertEquals("3个", text(activity, R.id.deviceIpCount));
        assertEquals("5条", text(activity, R.id.deviceAdCount));
        assertEquals("30天", text(activity, R.id.deviceDayCount));
        assertEquals("10秒", text(activity, R.id.deviceTimeCount));
    }

    @Test
    public void settingsSwitchesAdPlatform() {
        Cloud.device("device-switch");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.tvGdt).performClick();
        assertTrue(activity.findViewById(R.id.tvGdt).isSelected());
        assertFalse(activity.findViewById(R.id.tvCsj).isSelected());
        assertEquals("gdt", MmKvManager.getInstance().getString("ad_type"));
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());

        // The switch also reaches AdManager: the next reward event is recorded with platform 2's
        // name.
        AdManager.getInstance().startCheckAd(activity, 1);
        Cloud.await(() -> Cloud.events("device-switch").size() == 1);
        assertEquals("优量汇", Cloud.events("device-switch").get(0).get("adPlatform").getAsString());

        // A new activity reads the stored choice, so gdt stays selected.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(reopened.findViewById(R.id.tvGdt).isSelected());
    }

    @Test
    public void settingsOpensPrivacyPolicyAndUserAgreement() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each row pairs a settings row's id with the string that its screen should show.
        int[][] rows = {{R.id.rlPrivate, R.string.privacy_text}, {R.id.rlUser, R.string.protocol_text}};
        Class<?>[] screens = {PrivacyActivity.class, ProtocolActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i][0]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Building the screen from the started intent runs its onCreate as a real launch
            // would.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            // The content view's first child is the scroll container, and the text view is that
            // container's first child.
            ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(screen.getString(rows[i][1]), ((TextView) scroll.getChildAt(0)).getText().toString());
        }
    }
}
