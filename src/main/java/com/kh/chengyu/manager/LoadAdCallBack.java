package com.kh.chengyu.manager;

/**
 * What a screen hears of its ad request: success only for a reward video, failures of any type.
 */
public interface LoadAdCallBack {

    void onShowAdSuccess(int adTypeValue);

    void onShowAdFailed(String msg);
}
