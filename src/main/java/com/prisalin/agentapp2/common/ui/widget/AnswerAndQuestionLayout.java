/*
 * Shows a question title with a collapsible answer below it and an arrow that marks whether the
 * answer is open. The constructor inflates the child views, fills the title and answer text from
 * XML attributes, and installs one click listener on the whole layout that switches the answer
 * between visible and gone.
 */
package com.prisalin.agentapp2.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.R;

/**
 * <问答式布局>
 */

public class AnswerAndQuestionLayout extends ConstraintLayout {
    TextView contentView;
    ImageView arrowImage;
    TextView titleView;

    public AnswerAndQuestionLayout(Context context) {
        this(context, null);
    }

    public AnswerAndQuestionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerAndQuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true returns this layout itself, so rootView is the whole
        // row and the click listener below covers all of it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_answer_and_question, this, true);
        arrowImage = rootView.findViewById(R.id.image_right);
        titleView = rootView.findViewById(R.id.title);
        contentView = rootView.findViewById(R.id.content);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnswerAndQuestionLayout);
        // Attributes are read by raw index: index 0 is the answer text and index 1 the title, so
        // reordering the styleable's attributes would swap them.
        String content = typedArray.getString(0);
        String title = typedArray.getString(1);
        typedArray.recycle();
        titleView.setText(title);
        contentView.setText(content);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AnswerAndQuestionLayout.class);
                // The answer's visibility is the only state kept, so the first tap acts on
                // whatever visibility the inflated layout gave the answer.
                if (contentView.getVisibility() == VISIBLE) {
                    contentView.setVisibility(GONE);
                    arrowImage.setImageResource(R.drawable.ic_black_arrow_down);
                } else {
                    contentView.setVisibility(VISIBLE);
                    arrowImage.setImageResource(R.drawable.ic_black_arrow_up);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
