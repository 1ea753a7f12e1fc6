/*
 * Drives AdManager end to end against the cloud server and AdSdk. The tests check what AdManager
 * reports to its LoadAdCallBack and which events the server records. setUp builds a fresh
 * SettingsActivity and registers a callback that appends each outcome to heard as a string. Each
 * test gives itself its own device id, so one test's events and limits don't mix with another's.
 * Network replies arrive on other threads and are run on the main looper by Cloud.await.
 */
package com.kh.chengyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.kh.chengyu.manager.AdManager;
import com.kh.chengyu.manager.LoadAdCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adsdk.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Compared as whole lists, so an extra or missing callback fails the test.
     */
    private final List<String> heard = new ArrayList<>();
    private SettingsActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AdManager.getInstance().setLoadAdCallBack(new LoadAdCallBack() {
            @Override
            public void onShowAdSuccess(int adTypeValue) {
                heard.add("success " + adTypeValue);
            }

            @Override
            public void onShowAdFailed(String msg) {
                heard.add("failed " + msg);
            }
        });
    }

    private static void assertEvent(JsonObject event, int adTypeValue, int adLoadState, String adPlatform, String adPosId) {
        assertEquals(adTypeValue, event.get("adTypeValue").getAsInt());
        assertEquals(adLoadState, event.get("adLoadState").getAsInt());
        assertEquals(adPlatform, event.get("adPlatform").getAsString());
        // An event without an adPosId key counts as null, as for a banner that failed before any
        // ad was shown.
        assertEquals(adPosId, event.has("adPosId") ? event.get("adPosId").getAsString() : null);
    }

    @Test
    public void rewardVideoOnEachPlatformThenInterstitial() {
        // Row platform - 1 gives the adPlatform name and position-id prefix expected for platforms
        // 1 and 2.
        String[][] platforms = {{"穿山甲", "csj"}, {"优量汇", "gdt"}};
        for (int platform = 1; platform <= 2; platform++) {
            // A new device per platform, so the second pass has no recent event; otherwise the
            // server's 10 s wait would refuse it.
            String device = "device-reward-" + platform;
            String[] names = platforms[platform - 1];
            Cloud.device(device);
            AdManager.getInstance().setAdPlatform(platform);
            heard.clear();
            AdManager.getInstance().startCheckAd(activity, 1);
            Cloud.await(() -> Cloud.events(device).size() == 1);
            assertEquals(List.of("success 1"), heard);
            JsonObject reward = Cloud.events(device).get(0);
            assertEvent(reward, 1, 1, names[0], names[1] + "_reward");
            assertEquals(0, reward.get("code").getAsInt());
            assertEquals(AdSdk.ECPM, reward.get("eCpm").getAsString());

            // Advances the main looper's clock 5 s, the longest delay getRandomNumber gives (3 to
            // 5 s), so the interstitial that follows the reward video is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Cloud.await(() -> Cloud.events(device).size() == 2);
            assertEvent(Cloud.events(device).get(1), 4, 1, names[0], names[1] + "_insert");
        }
    }

    @Test
    public void bannerWithoutContainerFails() {
        Cloud.device("device-banner");
        AdManager.getInstance().setAdPlatform(1);
        AdManager.getInstance().startCheckAd(activity, 3);
        Cloud.await(() -> !heard.isEmpty());
        assertEquals(List.of("failed 广告请求失败"), heard);

        // Platform 1 reported the failure to the callback; platform 2 is expected to upload a
        // failed event instead.
        AdManager.getInstance().setAdPlatform(2);
        AdManager.getInstance().startCheckAd(activity, 3);
        Cloud.await(() -> Cloud.events("device-banner").size() == 1);
        JsonObject event = Cloud.events("device-banner").get(0);
        assertEvent(event, 3, 2, "优量汇", null);
        assertEquals(500, event.get("code").getAsInt());
        // Still one entry: the platform 2 failure reaches the server but not the callback.
        assertEquals(1, heard.size());
    }

    @Test
    public void serverRefusesTooSoonAndOverTheDailyLimit() {
        Cloud.device("device-soon");
        // A failed event still sets the device's latest createTime, so the check right after finds
        // it under 10 s old and is refused.
        Cloud.upload(2, null);
        AdManager.getInstance().startCheckAd(activity, 1);
        Cloud.await(() -> !heard.isEmpty());
        assertEquals(List.of("failed 广告请求过于频繁，请稍后再试"), heard);

        Cloud.device("device-full");
        // Five shows reach deviceAdCount 5, so checkAdLoadMethod answers 601; the test expects a
        // toast, no callback and no new event.
        for (int i = 0; i < 5; i++) {
            Cloud.upload(1, "10.00");
        }
        heard.clear();
        AdManager.getInstance().startCheckAd(activity, 1);
        Cloud.await(() -> "今日广告次数已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(heard.isEmpty());
        assertEquals(5, Cloud.events("device-full").size());
    }

    @Test
    public void releaseAllRemovesTheUnionBanner() {
        Cloud.device("device-release");
        AdManager.getInstance().setAdPlatform(2);
        FrameLayout container = new FrameLayout(activity);
        AdManager.getInstance().startCheckAd(activity, 3, container);
        // Waits for the banner's view to appear, since it is shown only after the server's reply
        // is handled on the main looper.
        Cloud.await(() -> container.getChildCount() == 1);
        AdManager.getInstance().releaseAll();
        assertEquals(0, container.getChildCount());
    }
}
