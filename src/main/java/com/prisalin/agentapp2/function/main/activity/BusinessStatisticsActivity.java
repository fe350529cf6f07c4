package com.prisalin.agentapp2.function.main.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prisalin.agentapp2.UserInfo;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.agentapp2.ToastUtils3;

import org.json.JSONObject;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

/**
 * Business statistics (the store's reports) from the shortcut editor and the mine tab: opens the
 * statistics mini program with the logged-in store, as the home menu item does, and closes.
 */
public class BusinessStatisticsActivity extends AppCompatActivity {

    static final String STATISTICS_APP_ID = "__UNI__4754BDB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo user = UserManager.getUserInfo();
        try {
            UniMPOpenConfiguration options = new UniMPOpenConfiguration();
            JSONObject extra = new JSONObject();
            extra.put("agentId", user.agentId);
            extra.put("token", user.token);
            extra.put("accountId", user.phone);
            extra.put("phone", user.phone);
            options.extraData = extra;
            DCUniMPSDK.getInstance().openUniMP(this, STATISTICS_APP_ID, options);
        } catch (Exception e) {
            ToastUtils3.showToast("业务统计暂时无法打开");
        }
        finish();
    }
}
