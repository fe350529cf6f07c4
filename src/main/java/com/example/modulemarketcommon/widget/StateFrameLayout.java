/*
 * Switches a layout between a loading spinner, an empty view (icon and message) and an error view
 * with a reload button, using setState codes 1 to 4. A tap on either the message text or the
 * reload button calls OnReloadListener.reload. The one constructor takes an AttributeSet, the form
 * used when inflating from XML.
 */
package com.example.modulemarketcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.example.modulemarketcommon.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.StringUtils;

@Instrumented
public class StateFrameLayout extends FrameLayout implements
        OnClickListener {

    private TextView messageView;
    private ImageView emptyIcon;
    private TextView reloadButton;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private RelativeLayout errorLayout;
    private Context context;

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout to this FrameLayout, so initViews finds
        // the children within it.
        View view = inflate(context, R.layout.custom_state_framelayout, this);
        initViews(view);
    }

    private void initViews(View view) {
        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyIcon = view.findViewById(R.id.iv_empty);
        messageView = view.findViewById(R.id.tv_show_msg);
        progressBar = view.findViewById(R.id.progressbar);
        errorLayout = view.findViewById(R.id.rl_error);
        reloadButton = view.findViewById(R.id.tv_reload);
        // The message text also works as a retry target, just like the reload button.
        messageView.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
    }

    /**
     * 空数据时默认图标
     *
     * @param resId 图片资源id
     */
    public void setEmptyIcon(int resId) {
        emptyIcon.setImageDrawable(ContextCompat.getDrawable(context, resId));
    }

    /**
     * 空数据时显示信息
     *
     * @param message 提示信息
     */
    public void setMessage(String message) {
        // A null or empty message keeps the previous text.
        if (StringUtils.isNotEmpty(message)) {
            messageView.setText(message);
        }
    }

    /**
     * 四种不同的展示状态：
     * 1 加载中
     * 2 有数据
     * 3 空（暂无数据）
     * 4 错误
     *
     * @param state 状态
     */
    public void setState(int state) {
        // Every case sets all three views, so switching states never leaves two of them visible.
        // Code 2 hides all three. Any code other than 1 to 4 leaves visibility unchanged.
        switch (state) {
            case 3:
                emptyLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case 1:
                emptyLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                break;
            case 2:
                emptyLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case 4:
                emptyLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, StateFrameLayout.class);
        if (view.getId() == R.id.tv_show_msg || view.getId() == R.id.tv_reload) {
            // reloadListener is called without a null check, so setOnReloadListener must be called
            // before the user taps either view.
            reloadListener.reload();
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private StateFrameLayout.OnReloadListener reloadListener;//重新加载接口

    public void setOnReloadListener(StateFrameLayout.OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * 重新加载接口
     */
    public interface OnReloadListener {
        void reload();
    }


}
