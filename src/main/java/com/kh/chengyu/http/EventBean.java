/*
 * Holds one request body that HttpManager posts as JSON. Gson reads the private fields directly,
 * so most fields have only setters. The platform managers fill just adTypeValue, adPosId and eCpm
 * of a shown ad, and those three are the only fields with getters. The server keys every count on
 * androidId, takes the event's day and the wait between ads from createTime, and counts a show
 * only where adLoadState is 1.
 */
package com.kh.chengyu.http;

/**
 * The JSON body of every request: an ad event, or the fields a query needs. Gson names each key
 * after its field.
 */
public class EventBean {

    private String osPlatform;
    private String androidId;
    private String appId;
    private String appName;
    /**
     * The server formats this as yyyy-MM-dd to find the event's day, and checkAdLoadMethod
     * measures the device's latest createTime against its wait in seconds.
     */
    private long createTime; // milliseconds
    private String pckName;
    private int adTypeValue; // 1 reward video, 3 banner, 4 interstitial
    private String adTypeName;
    /**
     * The day that getIncomeByDevice counts as today; the server compares it with each event's
     * createTime formatted the same way.
     */
    private String dayTime; // yyyy-MM-dd
    private boolean juHeState;
    private String adPlatform;
    private String juHeAdPosId;
    /**
     * Paired with adLoadState: AdManagerTest expects a shown ad to carry code 0 with adLoadState
     * 1, and a failed one code 500 with adLoadState 2.
     */
    private int code; // 0 shown, 500 failed
    private int adLoadState; // 1 shown, 2 failed
    private String adPosId;
    /**
     * Kept as text. The server parses it as a number and credits each show eCpm / 1000, so an eCpm
     * of 25.00 earns 0.025.
     */
    private String eCpm; // as the ad SDK reported it
    private String errorMsg;

    public void setOsPlatform(String osPlatform) {
        this.osPlatform = osPlatform;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public int getAdTypeValue() {
        return adTypeValue;
    }

    public void setAdTypeValue(int adTypeValue) {
        this.adTypeValue = adTypeValue;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public void setJuHeState(boolean juHeState) {
        this.juHeState = juHeState;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setJuHeAdPosId(String juHeAdPosId) {
        this.juHeAdPosId = juHeAdPosId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAdLoadState(int adLoadState) {
        this.adLoadState = adLoadState;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String geteCpm() {
        return eCpm;
    }

    public void seteCpm(String eCpm) {
        this.eCpm = eCpm;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
