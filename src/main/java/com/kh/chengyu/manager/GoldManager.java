/*
 * Singleton that sends HttpManager.updateGold an EventBean stamped with the current time in
 * milliseconds and this device's android ID. Both callbacks are empty, so the result is ignored
 * and callers get no signal.
 */
package com.kh.chengyu.manager;

import com.kh.chengyu.http.EventBean;
import com.kh.chengyu.http.HttpCallBack;
import com.kh.chengyu.http.HttpManager;
import com.kh.chengyu.http.ResponseBean;

public class GoldManager {

    private static class GoldManagerHolder{
        private static GoldManager mInstance = new GoldManager();
    }


    private GoldManager(){

    }


    public static GoldManager getInstance() {
        return GoldManagerHolder.mInstance;
    }


    public void updateGold(){
        EventBean bean = new EventBean();
        bean.setCreateTime(System.currentTimeMillis());
        bean.setAndroidId(HttpManager.getInstance().getAndroidId());
        HttpManager.getInstance().updateGold(bean, new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean.DataBean bean, String msg) {

            }

            @Override
            public void failed(int code, String msg) {

            }
        });



    }

}
