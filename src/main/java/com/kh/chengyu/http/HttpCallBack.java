package com.kh.chengyu.http;

/**
 * The outcome of a request, called on an OkHttp worker thread.
 */
public interface HttpCallBack {

    void onSuccess(ResponseBean.DataBean data, String message);

    void failed(int code, String message);
}
