/*
 * Requests platform 1 ads through AdSdk, and also holds the shared load routine that UnionManager
 * calls with its own position ids and list. Each public method fixes the adTypeValue (1 reward, 3
 * banner, 4 interstitial) and the position id. load then turns the SDK's show into an EventBean
 * for the AdCallBack. This manager passes no list, so its ads are not kept for later release.
 */
package com.kh.chengyu.manager;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kh.chengyu.http.EventBean;

import java.util.List;

import adsdk.AdSdk;

/**
 * 穿山甲 GroMore, platform 1.
 */
public class GroMoreManager {

    private static final String REWARD_POS_ID = "csj_reward";
    private static final String BANNER_POS_ID = "csj_banner";
    private static final String INSERT_POS_ID = "csj_insert";

    private static class GroMoreManagerHolder {
        private static final GroMoreManager mInstance = new GroMoreManager();
    }

    private GroMoreManager() {

    }

    public static GroMoreManager getInstance() {
        return GroMoreManagerHolder.mInstance;
    }

    public void startRewardVideo(Activity activity, AdCallBack callBack) {
        load(activity, 1, REWARD_POS_ID, null, null, callBack);
    }

    public void toStartBannerAd(Activity activity, FrameLayout flContainer, AdCallBack callBack) {
        // Passes the container as given; AdSdk.load shows the ad full screen when it is null.
        load(activity, 3, BANNER_POS_ID, flContainer, null, callBack);
    }

    public void toStartInsertAd(Activity activity, AdCallBack callBack) {
        load(activity, 4, INSERT_POS_ID, null, null, callBack);
    }

    /**
     * Asks the SDK for the ad and hands its outcome on; a shown ad is added to held, where given.
     */
    static void load(Activity activity, int adTypeValue, String posId, FrameLayout flContainer,
                     List<AdSdk.Ad> held, AdCallBack callBack) {
        AdSdk.load(activity, posId, flContainer, new AdSdk.Listener() {
            @Override
            public void onShow(AdSdk.Ad ad) {
                if (held != null) {
                    // Added before the callback runs, so code started from onShowAdSuccess already
                    // finds this ad in the list.
                    held.add(ad);
                }
                EventBean bean = new EventBean();
                bean.setAdTypeValue(adTypeValue);
                bean.setAdPosId(ad.getPosId());
                bean.seteCpm(ad.getEcpm());
                callBack.onShowAdSuccess(bean);
            }

            @Override
            public void onError(String message) {
                // Only the SDK's message goes on; no EventBean is built for a failure.
                callBack.onShowAdFailed(message);
            }
        });
    }
}
