package com.prisalin.agentapp2.function.main.activity;

import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * The text of one message of the message centre, given in the "message_content" extra.
 */
public class MessageDetailActivity extends BaseActivity {

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftBack(getString(R.string.home_message_detail));
    }

    @Override
    protected void initData() {
        super.initData();
        String content = getIntent().getStringExtra("message_content");
        TextView contentText = findViewById(R.id.tv_message_content);
        contentText.setText(content == null ? "" : content);
    }
}
