/*
 * An abstract RelativeLayout base for outbound-shipment layouts; its constructors only pass
 * through to the superclass. The static multiSelectEnabled flag is shared by every instance and
 * subclass.
 */
package com.prisalin.agentapp2.stock.out;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 支持多种模式的出库Layout
 */

public abstract class OutMultipleShipLayout extends RelativeLayout {


    /**
     * 是否支持多选
     */
    public static boolean multiSelectEnabled = false;

    public Context context;


    public OutMultipleShipLayout(Context context) {
        super(context);
    }

    public OutMultipleShipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutMultipleShipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



}
