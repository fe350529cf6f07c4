/*
 * Checks that ScanBoxView maps its centred box from view coordinates into the coordinates of a
 * preview frame of a given height.
 */
package com.prisalin.modulemarketbase.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanBoxViewTest {

    /** The centred box is scaled from the view's height to the upright frame's height. */
    @Test
    public void scanBoxMapsToUprightPreviewFrame() {
        ScanBoxView view = new ScanBoxView(RuntimeEnvironment.getApplication());
        view.init(null);
        view.setRectWidth(960);
        view.setBarcodeRectHeight(360);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);

        // The view is 1080×1920 and the box is 960×360, centred. Left is (1080 − 960)/2 = 60 and
        // top is (1920 − 360)/2 = 780, giving 60,780,1020,1140. A frame height of 1920 means a
        // scale of 1.
        assertEquals(new Rect(60, 780, 1020, 1140), view.getScanBoxAreaRect(1920));
        // A frame height of 960 halves every coordinate: 30,390,510,570.
        assertEquals(new Rect(30, 390, 510, 570), view.getScanBoxAreaRect(960));
    }
}
