/*
 * Singleton that gates and dispatches ad requests. startCheckAd first asks the server through
 * HttpManager.checkDevice whether ads should load, then on the UI thread either reports a failure
 * to the shared LoadAdCallBack or calls toStartLoadAd. toStartLoadAd picks the helper for the
 * current adPlatform and ad type, fills one EventBean per request, and uploads it through
 * HttpManager once the helper reports success or failure. A successful rewarded video schedules an
 * interstitial after a random delay by calling toStartLoadAd again with type 4. The platform and
 * the callback are plain fields shared by every caller, so whichever values were set last apply.
 */
package com.kh.chengyu.manager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.kh.chengyu.http.EventBean;
import com.kh.chengyu.http.HttpCallBack;
import com.kh.chengyu.http.HttpManager;
import com.kh.chengyu.http.ResponseBean;
import com.kh.chengyu.utils.DataUtils;

public class AdManager {
    /**
     * Chooses the helper toStartLoadAd uses: 1 routes to GroMoreManager and 2 to UnionManager. Any
     * other value builds an event but starts no ad and uploads nothing.
     */
    private int adPlatform = 1;//广告平台【1：穿山甲平台  2：优量汇平台】

    /**
     * One listener shared by all requests; setting a new one replaces the old. Null is allowed
     * because every use is null-checked.
     */
    private LoadAdCallBack mCallBack;

    private String TAG = "xyc";

    private AdManager(){
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, and JVM
     * class initialization makes that creation happen once across threads.
     */
    private static class AdManagerHolder {
        public static final AdManager instance = new AdManager();
    }

    public static AdManager getInstance() {
        return AdManagerHolder.instance;
    }


    public void setAdPlatform(int adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setLoadAdCallBack(LoadAdCallBack callBack){
        this.mCallBack = callBack;
    }

    /**
     * Overload with no container. If the check passes for a banner (type 3) on platform 1, this
     * ends in onShowAdFailed, because toStartLoadAd needs a container there.
     */
    public void startCheckAd(Activity activity,int adTypeValue){
        startCheckAd(activity,adTypeValue,null);
    }

    /**
     *
     * @param adTypeValue
     1、激励视频广告；3、banner广告；4、插屏广告
     */
    public void startCheckAd(Activity activity,int adTypeValue,FrameLayout flContainer){

        // The server decides whether ads run at all. Both results are moved to the UI thread with
        // runOnUiThread before the listener, a toast or an ad is touched.
        HttpManager.getInstance().checkDevice(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean.DataBean bean, String msg) {
                Log.d(TAG, "onSuccess: "+bean.isNeedLoad());
                activity.runOnUiThread(()->{
                    // needLoad false means the server declined, so the listener hears a failure
                    // carrying the server message, and no ad starts and no event is uploaded.
                    if (!bean.isNeedLoad()){
                        if (mCallBack!=null){
                            mCallBack.onShowAdFailed(msg);
                        }
                        return;
                    }
                    toStartLoadAd(activity,adTypeValue,flContainer);
                });
            }

            @Override
            public void failed(int code, String msg) {
                Log.d(TAG, "failed: ");
                activity.runOnUiThread(()->{
                    // Code 601 shows the server message as a toast instead of calling the
                    // listener, except for banners, which always go to the listener. For example,
                    // 601 with type 1 toasts, while 601 with type 3 calls onShowAdFailed.
                    if (code == 601&&adTypeValue!=3){
                        Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                    }else {
                        if (mCallBack!=null){
                            mCallBack.onShowAdFailed(msg);
                        }
                    }
                });
            }
        });


    }

    /**
     * Starts an ad without the server check; it is also re-entered by the delayed interstitial
     * after a rewarded video. A destroyed activity ends the call silently, with no callback and no
     * upload.
     */
    public void toStartLoadAd(Activity context, int adTypeValue, FrameLayout flContainer) {
        if (context.isDestroyed()){
            return;
        }
        // A fresh event for each call, captured by the callbacks below and filled in when the
        // result arrives, so each result uploads its own record.
        EventBean bean = new EventBean();
        bean.setAdTypeValue(adTypeValue);
        if (adPlatform == 1) {
            bean.setJuHeState(true);
            bean.setAdPlatform("穿山甲");
            //激励视频广告
            if (adTypeValue==1) {
                bean.setJuHeAdPosId("");
                GroMoreManager.getInstance()
                        .startRewardVideo(context, new AdCallBack() {
                            @Override
                            public void onShowAdSuccess(EventBean adBean) {
                                if (mCallBack != null) {
                                    mCallBack.onShowAdSuccess(adBean.getAdTypeValue());
                                }

                                // Success is recorded as code 0 and load state 1 with the position
                                // id and eCpm from adBean; failures below use code 500, state 2
                                // and the error text.
                                bean.setCode(0);
                                bean.setAdLoadState(1);
                                bean.setAdPosId(adBean.getAdPosId());
                                bean.seteCpm(adBean.geteCpm());
                                toUploadAdEvent(bean);

                                // The listener is told before the upload. An interstitial (type 4)
                                // is then scheduled after getRandomNumber() seconds, so 3 gives a
                                // 3000 ms delay. The Handler is built on the UI thread, so it
                                // posts to the main looper.
                                int number = DataUtils.getRandomNumber();
                                Log.d(TAG, "onShowAdSuccess: number="+number);
                                context.runOnUiThread(()->{
                                    new Handler().postDelayed(()->toStartLoadAd(context,4,null),number*1000);
                                });

                            }

                            @Override
                            public void onShowAdFailed(String errorMsg) {
                                if (mCallBack != null) {
                                    mCallBack.onShowAdFailed(errorMsg);
                                }

                                bean.setCode(500);
                                bean.setErrorMsg(errorMsg);
                                bean.setAdLoadState(2);
                                toUploadAdEvent(bean);
                            }
                        });
            }

            // Banner 广告
            if (adTypeValue==3){
                bean.setJuHeAdPosId("");
                // Without a container no banner can be shown on platform 1, so the listener gets a
                // fixed failure message and no event is uploaded.
                if (flContainer == null) {
                    if (mCallBack != null) {
                        mCallBack.onShowAdFailed("广告请求失败");
                    }
                } else {
                    Log.d(TAG, "toStartLoadAd: banner");
                    GroMoreManager.getInstance().toStartBannerAd(context, flContainer, new AdCallBack() {
                        @Override
                        public void onShowAdSuccess(EventBean adBean) {

                            bean.setCode(0);
                            bean.setAdLoadState(1);
                            bean.setAdPosId(adBean.getAdPosId());
                            bean.seteCpm(adBean.geteCpm());
                            toUploadAdEvent(bean);
                        }

                        @Override
                        public void onShowAdFailed(String errorMsg) {
                            bean.setCode(500);
                            bean.setErrorMsg(errorMsg);
                            bean.setAdLoadState(2);
                            toUploadAdEvent(bean);
                        }
                    });
                }

            }

            //插屏广告
            if (adTypeValue==4){
                bean.setJuHeAdPosId("");
                // No follow-up ad is scheduled here, so a chain started by a rewarded video ends
                // after one interstitial.
                GroMoreManager.getInstance().toStartInsertAd(context, new AdCallBack() {
                    @Override
                    public void onShowAdSuccess(EventBean adBean) {
                        bean.setCode(0);
                        bean.setAdLoadState(1);
                        bean.setAdPosId(adBean.getAdPosId());
                        bean.seteCpm(adBean.geteCpm());
                        toUploadAdEvent(bean);
                    }

                    @Override
                    public void onShowAdFailed(String errorMsg) {
                        bean.setCode(500);
                        bean.setErrorMsg(errorMsg);
                        bean.setAdLoadState(2);
                        toUploadAdEvent(bean);
                    }
                });

            }

        }

        // Platform 2 mirrors platform 1 using UnionManager. Its banner branch passes flContainer
        // through without checking it for null.
        if (adPlatform == 2) {
            bean.setAdPlatform("优量汇");
            bean.setJuHeState(true);
            Log.d(TAG, "toStartLoadAd: 优量汇");
            //激励视频广告
            if (adTypeValue==1) {
                bean.setJuHeAdPosId("");
                UnionManager.getInstance()
                        .startRewardAd(context, new AdCallBack() {
                            @Override
                            public void onShowAdSuccess(EventBean adBean) {
                                if (mCallBack != null) {
                                    mCallBack.onShowAdSuccess(adBean.getAdTypeValue());
                                }

                                bean.setCode(0);
                                bean.setAdLoadState(1);
                                bean.setAdPosId(adBean.getAdPosId());
                                bean.seteCpm(adBean.geteCpm());
                                toUploadAdEvent(bean);

                                int number = DataUtils.getRandomNumber();
                                Log.d(TAG, "onShowAdSuccess: number="+number);
                                // Same delayed interstitial as platform 1. The delayed call reads
                                // adPlatform only when it fires, so a platform change in between
                                // takes effect.
                                context.runOnUiThread(()->{
                                    new Handler().postDelayed(()->toStartLoadAd(context,4,null),number*1000);
                                });

                            }

                            @Override
                            public void onShowAdFailed(String errorMsg) {
                                if (mCallBack != null) {
                                    mCallBack.onShowAdFailed(errorMsg);
                                }

                                bean.setCode(500);
                                bean.setErrorMsg(errorMsg);
                                bean.setAdLoadState(2);
                                toUploadAdEvent(bean);
                            }
                        });
            }

            // Banner 广告
            if (adTypeValue==3){
                bean.setJuHeAdPosId("");
                    UnionManager.getInstance().startBannerAd(context, flContainer, new AdCallBack() {
                        @Override
                        public void onShowAdSuccess(EventBean adBean) {

                            bean.setCode(0);
                            bean.setAdLoadState(1);
                            bean.setAdPosId(adBean.getAdPosId());
                            bean.seteCpm(adBean.geteCpm());
                            toUploadAdEvent(bean);
                        }

                        @Override
                        public void onShowAdFailed(String errorMsg) {
                            bean.setCode(500);
                            bean.setErrorMsg(errorMsg);
                            bean.setAdLoadState(2);
                            toUploadAdEvent(bean);
                        }
                    });

            }

            //插屏广告
            if (adTypeValue==4){
                bean.setJuHeAdPosId("");
                UnionManager.getInstance().startInsertAd(context, new AdCallBack() {
                    @Override
                    public void onShowAdSuccess(EventBean adBean) {
                        bean.setCode(0);
                        bean.setAdLoadState(1);
                        bean.setAdPosId(adBean.getAdPosId());
                        bean.seteCpm(adBean.geteCpm());
                        toUploadAdEvent(bean);
                    }

                    @Override
                    public void onShowAdFailed(String errorMsg) {
                        bean.setCode(500);
                        bean.setErrorMsg(errorMsg);
                        bean.setAdLoadState(2);
                        toUploadAdEvent(bean);
                    }
                });
            }
        }



    }

    /**
     * No callback is passed, so the upload result never reaches this class.
     */
    private void toUploadAdEvent(EventBean bean) {
        HttpManager.getInstance().toUploadEventInfo(bean);
    }


    /**
     * Only UnionManager is released here; GroMoreManager and mCallBack are left as they are.
     */
    public void releaseAll() {
        UnionManager.getInstance().releaseAll();
    }



}
