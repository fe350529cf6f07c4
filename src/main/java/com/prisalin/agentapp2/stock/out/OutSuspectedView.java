/*
 * Wraps a tip label and an OutMorePiecesView, and passes clearing, the empty check, the ship count
 * and the change listener straight to that pieces view. getTitle builds a tab title from a string
 * resource, adding the ship count when it is positive.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;

public class OutSuspectedView extends LinearLayout implements Titled {
    private final Context context;
    private TextView tipView;
    private OutMorePiecesView piecesView;

    public OutSuspectedView(Context context) {
        this(context, null);
    }

    private void initViews() {
        inflate(context, R.layout.out_suspected_view, this);
        tipView = findViewById(R.id.sus_txt_tip);
        piecesView = findViewById(R.id.suspect_more_piece_view);
    }

    public void clearPieces() {
        piecesView.clearAll();
    }

    public boolean hasPieces() {
        return !piecesView.isEmpty();
    }

    /**
     * Returns this so calls can be chained after construction.
     */
    public OutSuspectedView setPieceListener(OutMorePiecesView.OnPieceChangeListener l) {
        piecesView.setListener(l);
        return this;
    }

    public int getShipCount() {
        return piecesView.getShipCount();
    }

    @Override
    public String getTitle() {
        // Example: a count of 3 gives the title followed by " (3)", while 0 gives the bare title.
        final int count = getShipCount();
        StringBuilder builder = new StringBuilder().append(StringUtils.getString(R.string.out_suspected_package));
        if (count > 0) {
            builder.append(" (").append(count).append(")");
        }
        return builder.toString();
    }

    public void setTipColor(int color) {
        tipView.setTextColor(color);
    }

    public OutSuspectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is assigned before initViews, which inflates the layout with it.
     */
    public OutSuspectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        onInit();
    }

    private void onInit() {

    }

}
