/*
 * Checks HttpManager's posting and reply handling against the cloud server. A gold update should
 * reach the server tagged with the device id. A code-0 reply without data should fail as 500, and
 * an empty error reply should fail with the HTTP status code and reason phrase. Replies come on a
 * network thread, so they are gathered in a thread-safe list and awaited.
 */
package com.kh.chengyu;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonPrimitive;
import com.kh.chengyu.http.EventBean;
import com.kh.chengyu.http.HttpCallBack;
import com.kh.chengyu.http.HttpManager;
import com.kh.chengyu.http.ResponseBean;
import com.kh.chengyu.manager.GoldManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @Test
    public void goldUpdateReachesTheServer() {
        Cloud.device("device-gold");
        GoldManager.getInstance().updateGold();
        // Matched by androidId, because the server keeps the gold updates of every test.
        Cloud.await(() -> Cloud.server.golds.stream()
                .anyMatch(gold -> new JsonPrimitive("device-gold").equals(gold.get("androidId"))));
    }

    @Test
    public void codeZeroWithoutDataFailsWith500() {
        // updateGoldMethod answers code 0 without data, which HttpManager is expected to report as
        // a failure.
        assertEquals(List.of("500 结果为空"), updateGoldReplies());
    }

    @Test
    public void emptyErrorReplyFailsWithTheHttpStatus() {
        // Every function now answers 503 with no body; finally resets the flag so later tests
        // reach a working server.
        Cloud.server.down = true;
        try {
            assertEquals(List.of("503 Service Unavailable"), updateGoldReplies());
        } finally {
            Cloud.server.down = false;
        }
    }

    private static List<String> updateGoldReplies() {
        // Written from an OkHttp thread while the test thread reads it.
        List<String> replies = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().updateGold(new EventBean(), new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean.DataBean data, String message) {
                replies.add("success");
            }

            @Override
            public void failed(int code, String message) {
                replies.add(code + " " + message);
            }
        });
        Cloud.await(() -> !replies.isEmpty());
        return replies;
    }
}
