package com.prisalin.agentapp2.function.main.activity;

import android.widget.TextView;

import com.prisalin.agentapp2.ItemStore;
import com.prisalin.agentapp2.MessageEntity;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * The text of one message of the message centre, given in the "message_content" extra, or of a
 * pushed message kept on the device, by its id in the "message_id" extra (as a push's tap opens it).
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
        setActionBarLayout(R.layout.new_top_bar, -1, R.color.white);
        setLeftBack(getString(R.string.home_message_detail));
    }

    @Override
    protected void initData() {
        super.initData();
        String content = getIntent().getStringExtra("message_content");
        String messageId = getIntent().getStringExtra("message_id");
        if (content == null && messageId != null) {
            MessageEntity kept = new ItemStore().get(messageId, UserManager.getUser().loginAccount);
            content = kept == null ? null : kept.getContent();
        }
        TextView contentText = findViewById(R.id.tv_message_content);
        contentText.setText(content == null ? "" : content);
    }
}
