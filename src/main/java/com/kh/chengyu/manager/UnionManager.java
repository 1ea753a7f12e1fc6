/*
 * Requests platform 2 ads through GroMoreManager.load, passing its own list so that each shown ad
 * stays referenced until releaseAll destroys it. The list belongs to the singleton, so ads shown
 * from different screens pile up together until release.
 */
package com.kh.chengyu.manager;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import adsdk.AdSdk;

/**
 * 优量汇, platform 2. Holds the ads it shows until releaseAll.
 */
public class UnionManager {

    private static final String REWARD_POS_ID = "gdt_reward";
    private static final String BANNER_POS_ID = "gdt_banner";
    private static final String INSERT_POS_ID = "gdt_insert";

    private final List<AdSdk.Ad> ads = new ArrayList<>();

    private static class UnionManagerHolder {
        private static final UnionManager mInstance = new UnionManager();
    }

    private UnionManager() {

    }

    public static UnionManager getInstance() {
        return UnionManagerHolder.mInstance;
    }

    public void startRewardAd(Activity activity, AdCallBack callBack) {
        GroMoreManager.load(activity, 1, REWARD_POS_ID, null, ads, callBack);
    }

    /**
     * A banner needs a container: without one it reports a failure.
     */
    public void startBannerAd(Activity activity, FrameLayout flContainer, AdCallBack callBack) {
        // Checked before AdSdk is asked, so a missing container reports a failure without showing
        // any placeholder.
        if (flContainer == null) {
            callBack.onShowAdFailed("广告容器为空");
            return;
        }
        GroMoreManager.load(activity, 3, BANNER_POS_ID, flContainer, ads, callBack);
    }

    public void startInsertAd(Activity activity, AdCallBack callBack) {
        GroMoreManager.load(activity, 4, INSERT_POS_ID, null, ads, callBack);
    }

    public void releaseAll() {
        for (AdSdk.Ad ad : ads) {
            ad.destroy();
        }
        // Cleared after the loop, so a second releaseAll does nothing and later ads start a fresh
        // list.
        ads.clear();
    }
}
