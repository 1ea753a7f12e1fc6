package adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDKs of 穿山甲 GroMore and 优量汇: ad services, not rebuilt here. It "loads"
 * an ad for a position id and shows a plain placeholder, the word 广告: in a banner's container,
 * else in a full-screen dialog. It reports the ad shown with its eCPM, or an error when the activity
 * is finishing and can show nothing.
 */
public class AdSdk {

    /** The eCPM that every placeholder reports, in yuan per thousand shows. */
    public static final String ECPM = "25.00";

    public interface Listener {

        void onShow(Ad ad);

        void onError(String message);
    }

    public static class Ad {

        private final String posId;
        private final View view;
        private final Dialog dialog;

        private Ad(String posId, View view, Dialog dialog) {
            this.posId = posId;
            this.view = view;
            this.dialog = dialog;
        }

        public String getPosId() {
            return posId;
        }

        public String getEcpm() {
            return ECPM;
        }

        /** Takes the placeholder off the screen. */
        public void destroy() {
            if (dialog != null) {
                dialog.dismiss();
            } else if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /** Shows the ad in the container, or full screen when it is null. */
    public static void load(Activity activity, String posId, ViewGroup container, Listener listener) {
        if (activity.isFinishing()) {
            listener.onError("activity is finishing");
            return;
        }
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        Dialog dialog = null;
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
        } else {
            dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(view);
            dialog.show();
        }
        listener.onShow(new Ad(posId, view, dialog));
    }
}
