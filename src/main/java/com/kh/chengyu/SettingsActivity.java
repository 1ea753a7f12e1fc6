/*
 * Shows a settings screen where two rows open the privacy and protocol screens, two toggles choose
 * the ad type stored under "ad_type", and text views show the device ID and figures fetched from
 * the server. onCreate binds every view first, then applies the stored ad type and starts both
 * requests, so updateAdType and the request callbacks find their fields already set. Both requests
 * answer on a background thread, and their results reach the views only through runOnUiThread.
 */
package com.kh.chengyu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kh.chengyu.http.HttpCallBack;
import com.kh.chengyu.http.HttpManager;
import com.kh.chengyu.http.ResponseBean;
import com.kh.chengyu.manager.AdManager;
import com.kh.chengyu.utils.MmKvManager;

public class SettingsActivity extends AppCompatActivity {

    private RelativeLayout rlPrivate, rlUser, rlVersion;
    private TextView tvDeviceId, tvTodayShowCount, tvAllShowCount, tvCsj, tvGdt;
    private TextView tvTodayIncome, tvAllIncome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        rlPrivate = findViewById(R.id.rlPrivate);
        rlUser = findViewById(R.id.rlUser);
        rlVersion = findViewById(R.id.rlVersion);
        tvDeviceId = findViewById(R.id.tvDeviceId);
        tvTodayShowCount = findViewById(R.id.tvTodayShowCount);
        tvAllShowCount = findViewById(R.id.tvAllShowCount);
        tvTodayIncome = findViewById(R.id.tvTodayIncome);
        tvAllIncome = findViewById(R.id.tvAllIncome);

        tvCsj = findViewById(R.id.tvCsj);
        tvGdt = findViewById(R.id.tvGdt);

        // These five views are declared further down and are filled in only by the getConfigInfo
        // callback in initData.
        ipDeviceCount = findViewById(R.id.ipDeviceCount);
        deviceIpCount = findViewById(R.id.deviceIpCount);
        deviceAdCount = findViewById(R.id.deviceAdCount);
        deviceDayCount = findViewById(R.id.deviceDayCount);
        deviceTimeCount = findViewById(R.id.deviceTimeCount);

        rlPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, PrivacyActivity.class));
            }
        });

        rlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ProtocolActivity.class));
            }
        });

        // Each toggle saves its choice through updateAdType before the toast, so the choice is
        // restored the next time the screen opens.
        tvCsj.setOnClickListener(v -> {
            updateAdType("csj");
            Toast.makeText(this, "切换成功", Toast.LENGTH_LONG).show();
        });

        tvGdt.setOnClickListener(v -> {
            updateAdType("gdt");
            Toast.makeText(this, "切换成功", Toast.LENGTH_LONG).show();
        });

        // Shows an empty string if HttpManager.init has not run, because androidId starts as "".
        tvDeviceId.setText(HttpManager.getInstance().getAndroidId());
        // Reapplies the stored choice, and a null value falls back to csj and is written back, so
        // csj becomes the saved default.
        updateAdType(MmKvManager.getInstance().getString("ad_type"));
        initData();
    }

    /**
     * Keeps the two toggles mutually exclusive, and saves the value and sets the ad platform
     * together so they stay in step. Any value other than null or "csj" counts as gdt, so an
     * unexpected stored string such as "x" selects tvGdt and setAdPlatform(2).
     */
    private void updateAdType(String sdkType) {
        if (sdkType == null || sdkType.equals("csj")) {
            tvCsj.setSelected(true);
            tvGdt.setSelected(false);
            MmKvManager.getInstance().setString("ad_type", "csj");
            AdManager.getInstance().setAdPlatform(1);
        } else {
            tvCsj.setSelected(false);
            tvGdt.setSelected(true);
            MmKvManager.getInstance().setString("ad_type", "gdt");
            AdManager.getInstance().setAdPlatform(2);
        }
    }

    private long lastTime = System.currentTimeMillis();
    private int testCount = 0;

    private TextView deviceTimeCount;
    private TextView deviceDayCount;
    private TextView deviceAdCount;
    private TextView deviceIpCount;
    private TextView ipDeviceCount;

    /**
     * Starts two independent requests whose replies may arrive in either order, and each reply
     * fills its own group of views.
     */
    private void initData() {
        HttpManager.getInstance().getConfigInfo(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean.DataBean data, String message) {
                // HttpManager calls back on a background thread, so the view updates are posted to
                // the main thread.
                runOnUiThread(()->{
                    ipDeviceCount.setText(data.getIpDeviceCount()+"个");
                    deviceIpCount.setText(data.getDeviceIpCount()+"个");
                    deviceAdCount.setText(data.getDeviceAdCount()+"条");
                    deviceDayCount.setText(data.getDeviceDayCount()+"天");
                    deviceTimeCount.setText(data.getDeviceTimeCount()+"秒");
                });
            }

            @Override
            public void failed(int code, String message) {

            }
        });
        HttpManager.getInstance().getAmountByDevice(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseBean.DataBean data, String message) {
                runOnUiThread(()->{
                    tvTodayShowCount.setText(data.getTodayCount()+"条");
                    // Rounds to two decimals in the default locale, so 3.5 shows as 3.50 followed
                    // by the unit, and the decimal separator follows the device settings.
                    tvTodayIncome.setText(String.format("%.2f",data.getTodayIncome())+"元");
                    tvAllShowCount.setText(data.getAllCount()+"条");
                    tvAllIncome.setText(String.format("%.2f",data.getAllIncome())+"元");
                });
            }

            @Override
            public void failed(int code, String message) {

            }
        });
    }
}
