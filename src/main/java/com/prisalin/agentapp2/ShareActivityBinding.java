package com.prisalin.agentapp2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of R.layout.activity_share_pic (no variables): the top bar, the block saved as a
 * picture (title, QR code, content line) and the save button.
 */
public class ShareActivityBinding extends PlainBinding {

    /** The top bar's back arrow and title. */
    public static final class TopBar {
        public final View backButton;
        public final TextView titleText;

        TopBar(View root) {
            backButton = root.findViewById(R.id.iv_left);
            titleText = root.findViewById(R.id.tv_title);
            root.findViewById(R.id.left).setVisibility(View.VISIBLE);
        }
    }

    public final TopBar topBar;
    public final View captureLayout;
    public final TextView titleText;
    public final TextView contentText;
    public final ImageView qrImage;
    public final View downloadButton;

    public ShareActivityBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        topBar = new TopBar(root.findViewById(R.id.top_bar));
        captureLayout = root.findViewById(R.id.capture_layout);
        titleText = root.findViewById(R.id.title_text);
        contentText = root.findViewById(R.id.content_text);
        qrImage = root.findViewById(R.id.qr_image);
        downloadButton = root.findViewById(R.id.download_button);
    }
}
