package com.kh.chengyu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.kh.chengyu.http.EventBean;
import com.kh.chengyu.http.HttpManager;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cloudfunctions.CloudFunctions;

/** The cloud-functions stand-in, started once where HttpManager is pointed, and what tests do with it. */
final class Cloud {

    static final CloudFunctions server;

    static {
        try {
            server = CloudFunctions.start(URI.create(System.getProperty("cloud.functions.url")).getPort());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Gives the device an id, as a real one has, and lets HttpManager read it again. */
    static void device(String androidId) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        HttpManager.getInstance().init(app);
    }

    /** Uploads an ad event of this device through HttpManager and waits until the server has it. */
    static void upload(int adLoadState, String eCpm) {
        int before = server.events.size();
        EventBean bean = new EventBean();
        bean.setAdLoadState(adLoadState);
        bean.seteCpm(eCpm);
        HttpManager.getInstance().toUploadEventInfo(bean);
        await(() -> server.events.size() > before);
    }

    static List<JsonObject> events(String androidId) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : server.events) {
            if (androidId.equals(event.get("androidId").getAsString())) {
                events.add(event);
            }
        }
        return events;
    }

    /** Runs what the network threads post to the main looper until done holds, 5 s at most. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
