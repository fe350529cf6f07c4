/*
 * Shows a dialog with an image supplied as a Base64 string and reports the user's choice to a
 * DialogListener. The caller sets the string with setImageView and the listener with setListener
 * before the view is created. onViewCreated decodes the string to bytes and loads them with Glide.
 * It then wires the dismiss button to cancel and the image to jump, and each click closes the
 * dialog afterwards.
 */
package com.prisalin.agentapp2.function.main.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;

public class AdHomeDialogFragment extends BaseDialogFragment {

    private DialogListener listener;
    private ImageView imageView;
    /**
     * Base64 text of the image, read only once in onViewCreated, so setting it after the view
     * exists does not change a shown dialog.
     */
    private String path;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layoug_ad_home_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.image);
        // With no image string the method returns before any click handler is attached, so neither
        // the dismiss button nor the image responds.
        if (StringUtils.isEmpty(path)) return;
        byte[] bytes = Base64.decode(path, Base64.DEFAULT);
        Glide.with(mContext).load(bytes).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AdHomeDialogFragment.class);
                listener.cancel();
                dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AdHomeDialogFragment.class);
                listener.jump();
                dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public void setImageView(String path) {
        this.path = path;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void cancel();

        void jump();
    }
}
