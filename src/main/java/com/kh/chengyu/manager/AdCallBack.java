package com.kh.chengyu.manager;

import com.kh.chengyu.http.EventBean;

/**
 * A platform manager's outcome: the shown ad's adTypeValue, adPosId and eCpm, or the SDK's message.
 */
public interface AdCallBack {

    void onShowAdSuccess(EventBean bean);

    void onShowAdFailed(String errorMsg);
}
