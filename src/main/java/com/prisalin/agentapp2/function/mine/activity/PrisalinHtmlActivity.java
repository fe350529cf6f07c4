package com.prisalin.agentapp2.function.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.prisalin.loginmodule.ui.AdvertiseWebViewActivity;

/**
 * The app's page for H5 content: shows the "url" extra under the "title" extra, as the web page
 * screen of the login module does.
 */
public class PrisalinHtmlActivity extends AdvertiseWebViewActivity {

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, PrisalinHtmlActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
