/*
 * Sends JSON POST requests to endpoints under one base URL and turns the replies into HttpCallBack
 * calls. A single lazily created instance holds the OkHttp client, the Gson instance and the
 * device's Android ID. All three are set by init, which must run before any request method,
 * because client and gson are null until then. Each public method builds an EventBean, serializes
 * it, and passes it to a new thread that enqueues the call. OkHttp then answers on its own
 * threads, where the reply is parsed as a ResponseBean and routed by its code field, so callers
 * must switch to the UI thread themselves.
 */
package com.kh.chengyu.http;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {

    private static HttpManager instance;
    // A setting, so that a run can point it at this machine.
    private static final String baseUrl = System.getProperty("cloud.functions.url", "https://cloud-functions.example");

    private OkHttpClient client;
    private Gson gson;
    /**
     * Starts as an empty string so that checkDevice can tell init has not run, and init replaces
     * it with the value from Settings.Secure.
     */
    private String androidId = "";
    private static final String updateGoldUrl = baseUrl + "/updateGoldMethod"; //更新
    private static final String checkAdLoadMethod = baseUrl + "/checkAdLoadMethod"; //检查设备
    private static final String uploadEventUrl = baseUrl + "/updateEventMethod"; //事件上传
    private static final String getConfigInfo = baseUrl + "/getConfigInfo"; //获取配置信息
    private static final String getIncomeByDevice = baseUrl + "/getIncomeByDevice"; //获取设备ID收入

    private HttpManager() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * This must run before any request, because only this method creates client and gson, and
     * calling it again replaces the client.
     */
    public void init(Context context) {
        client = new OkHttpClient();
        gson = new Gson();
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 事件上传
     */
    public void toUploadEventInfo(EventBean eventBean) {
        Log.d("xyc", "toUploadEventInfo: 1");
        // Fills the shared fields on every event, overwriting whatever the caller set for them,
        // and stamps the current time in milliseconds.
        eventBean.setOsPlatform("Android");
        eventBean.setAndroidId(androidId);
        eventBean.setAppId("com.example.app");
        eventBean.setAppName("单词速答");
        eventBean.setCreateTime(System.currentTimeMillis());
        eventBean.setPckName("com.example.app");
        // Only values 1, 3 and 4 get a type name, and any other value keeps whatever adTypeName
        // the caller set.
        if (eventBean.getAdTypeValue() == 1) {
            eventBean.setAdTypeName("激励视频");
        }
        if (eventBean.getAdTypeValue() == 3) {
            eventBean.setAdTypeName("横幅广告");
        }
        if (eventBean.getAdTypeValue() == 4) {
            eventBean.setAdTypeName("插屏广告");
        }
        String json = gson.toJson(eventBean);
        Log.d("xyc", "toUploadEventInfo: json=" + json);
        // Uses the two-argument overload, which passes a null callback, so the reply is only
        // logged.
        sendPostRequest(json, uploadEventUrl);
    }

    /**
     * 获取配置信息
     */
    public void getConfigInfo(HttpCallBack httpCallBack) {
        EventBean eventBean = new EventBean();
        eventBean.setAppId("com.example.app");
        String json = gson.toJson(eventBean);
        Log.d("xyc", "getConfigInfo: json=" + json);
        sendPostCallBack(json, getConfigInfo, httpCallBack);
    }

    /**
     * 获取收益数据
     */
    public void getAmountByDevice(HttpCallBack httpCallBack) {
        EventBean eventBean = new EventBean();
        eventBean.setAndroidId(androidId);
        eventBean.setAppId("com.example.app");
        // Sends today's date as yyyy-MM-dd so that the server can pick out the figures for that
        // day.
        eventBean.setDayTime(DateUtils.getFormatDayTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        String json = gson.toJson(eventBean);
        Log.d("xyc", "getAmountByDevice: json=" + json);
        sendPostCallBack(json, getIncomeByDevice, httpCallBack);
    }

    /**
     * 检查设备
     */
    public void checkDevice(HttpCallBack httpCallBack) {
        // Returns without calling the callback when no Android ID is known, so the caller gets
        // neither onSuccess nor failed.
        if (androidId.equals("")) {
            return;
        }
        EventBean eventBean = new EventBean();
        eventBean.setAndroidId(androidId);
        eventBean.setAppId("com.example.app");
        String json = gson.toJson(eventBean);
        // The new thread only enqueues the call, in the same way as sendPostCallBack.
        new Thread(() -> {
            sendPostRequest(json, checkAdLoadMethod, httpCallBack);
        }).start();
    }

    /**
     * 更新金币
     */
    public void updateGold(EventBean eventBean, HttpCallBack httpCallBack) {
        String json = gson.toJson(eventBean);
        sendPostCallBack(json, updateGoldUrl, httpCallBack);
    }

    // 发送POST请求
    private void sendPostRequest(String json, String url) {
        new Thread(() -> {
            // Passing a null callback makes the response handlers skip parsing and only log.
            sendPostRequest(json, url, null);
        }).start();
    }

    // 发送POST请求
    private void sendPostCallBack(String json, String url, HttpCallBack httpCallBack) {
        new Thread(() -> {
            sendPostRequest(json, url, httpCallBack);
        }).start();
    }

    // 发送POST请求
    private void sendPostRequest(String json, String url, HttpCallBack httpCallBack) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Log.d("xyc", "sendPostRequest: 11");
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // enqueue returns at once and OkHttp runs the call on its dispatcher threads, so both
        // handlers below run off the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            // Network errors go to httpCallBack's failed with code -1 and the error's message.
            @Override
            public void onFailure(Call call, IOException e) {
                // 处理请求失败的逻辑
                Log.d("xyc", "onFailure: e=" + e.getMessage());
                if (httpCallBack != null) {
                    httpCallBack.failed(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 处理响应数据
                String responseData = response.body().string();
                Log.d("xyc", "onResponse: response=" + responseData);
                if (httpCallBack != null) {
                    ResponseBean entity = null;
                    try {
                        // A malformed body throws JsonParseException, which is swallowed, and an
                        // empty body makes Gson return null, so both cases leave entity null.
                        entity = gson.fromJson(responseData, ResponseBean.class);
                    } catch (JsonParseException ignored) {
                    }
                    // An empty or non-JSON body, such as an error page, goes to failed with the
                    // HTTP status. Otherwise success depends only on the code field in the body:
                    // 0 with data calls onSuccess, 0 without data becomes failed(500, "结果为空"),
                    // and any other code goes to failed with the server's message.
                    if (entity == null) {
                        httpCallBack.failed(response.code(), response.message());
                    } else if (entity.getCode() == 0) {
                        if (entity.getData() == null) {
                            httpCallBack.failed(500, "结果为空");
                        } else {
                            httpCallBack.onSuccess(entity.getData(), entity.getMsg());
                        }
                    } else {
                        httpCallBack.failed(entity.getCode(), entity.getMsg());
                    }
                }
            }
        });
    }
}
