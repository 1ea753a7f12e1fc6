package com.kh.chengyu;

import android.app.Application;

import com.kh.chengyu.http.HttpManager;
import com.kh.chengyu.utils.MmKvManager;

/**
 * The app's start: hands its Context to the singletons that need one.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HttpManager.getInstance().init(this);
        MmKvManager.getInstance().init(this);
    }
}
