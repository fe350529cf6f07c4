/*
 * Provides a row with an optional icon, a title, collapsible content and a switch image. Tapping
 * the row shows or hides the content and swaps the arrow. Tapping the switch, which only listens
 * once setSwitchOpenClickListener is called, reports this view's id to the listener and changes
 * nothing itself. The switch picture and switchOn change only through setSwitchImageStatue, so the
 * caller decides the new state.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;

/**
 * <公司开关布局>
 */

@Instrumented
public class CompanySwitchLayout extends ConstraintLayout implements View.OnClickListener {
    private boolean switchOn;
    ImageView switchImage; //右边开关
    private OnSwitchOpenClickListener switchOpenListener;
    private Drawable onDrawable, offDrawable;
    ImageView arrowImage;
    private TextView contentText;
    private Drawable arrowUpDrawable, arrowDownDrawable;
    /**
     * Starts false whatever the inflated layout shows, so the first row tap always makes the
     * content visible.
     */
    private boolean expanded; //主要用于标志是否展开

    public boolean isOpenStatue() {
        return isSwitchOn();
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public CompanySwitchLayout(Context context) {
        this(context, null);
    }

    public CompanySwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanySwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with attachToRoot true returns this layout, so the listener set on rootView
        // below covers the whole row.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_switch_company, this, true);

        ImageView iconImage = rootView.findViewById(R.id.icon);
        TextView titleText = rootView.findViewById(R.id.company);
        contentText = rootView.findViewById(R.id.content);
        switchImage = rootView.findViewById(R.id.switch_open);
        onDrawable = ContextCompat.getDrawable(context, R.drawable.common_kaiguanbutton_h);
        offDrawable = ContextCompat.getDrawable(context, R.drawable.common_kaiguanbutton_n);
        arrowDownDrawable = ContextCompat.getDrawable(context, R.drawable.arrow_down_gray);
        arrowUpDrawable = ContextCompat.getDrawable(context, R.drawable.ic_black_arrow_up);
        arrowImage = rootView.findViewById(R.id.image_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompanySwitchLayout);
        // A resource id of 0 means no icon was given, and the icon view is then hidden.
        int iconId = typedArray.getResourceId(R.styleable.CompanySwitchLayout_csl_icon, 0);
        // Title and content are read by raw index 0 and 1 of the styleable, unlike the icon, which
        // uses its named index.
        String title = typedArray.getString(0);
        String content = typedArray.getString(1);
        typedArray.recycle();

        if (iconId != 0) {
            iconImage.setImageResource(iconId);
        } else {
            iconImage.setVisibility(GONE);
        }
        titleText.setText(title);
        contentText.setText(content);
        rootView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, CompanySwitchLayout.class);
        // Only the switch view has this id, so every other tap that arrives here is on the row and
        // toggles the content.
        if (v.getId() == R.id.switch_open) {
            // switchOn is not touched here; the displayed state stays as it is until
            // setSwitchImageStatue is called.
            switchOpenListener.onSwitchOpenClicked(getId());
        } else {
            //  展开收缩
            if (expanded) {
                contentText.setVisibility(GONE);
                arrowImage.setImageDrawable(arrowDownDrawable);
                expanded = false;
            } else {
                contentText.setVisibility(VISIBLE);
                arrowImage.setImageDrawable(arrowUpDrawable);
                expanded = true;
            }
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setSwitchImageStatue(boolean isOn) {
        switchOn = isOn;
        if (isOn) {
            switchImage.setImageDrawable(onDrawable);
        } else {
            switchImage.setImageDrawable(offDrawable);
        }
    }

    public void setSwitchOpenClickListener(OnSwitchOpenClickListener openListener) {
        this.switchOpenListener = openListener;
        // The switch gets its click listener only here, so taps on it do nothing before this call.
        switchImage.setOnClickListener(this);
    }

    public interface OnSwitchOpenClickListener {
        void onSwitchOpenClicked(int position);
    }

    /** The same listener for the settings screens that implement switchOpen. */
    public interface SwitchOpenClickListener extends OnSwitchOpenClickListener {
        /**
         * Receives the id that onSwitchOpenClicked was given, which is the layout's view id.
         */
        void switchOpen(int id);

        /**
         * The default forwards to switchOpen, so an implementer only writes switchOpen.
         */
        @Override
        default void onSwitchOpenClicked(int position) {
            switchOpen(position);
        }
    }
}
