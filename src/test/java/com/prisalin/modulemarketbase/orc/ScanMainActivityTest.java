/*
 * Checks that RecognizePhoneNewActivity is registered as a sensor listener while resumed, is
 * dropped on pause and is registered again on resume. Robolectric's shadow SensorManager reports
 * the current listeners.
 */
package com.prisalin.modulemarketbase.orc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;

import com.prisalin.agentapp2.function.in_warehouse.activity.RecognizePhoneNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScanMainActivityTest {

    @Test
    public void accelerometerStopsWhileTheScreenIsAwayAndComesBack() {
        // setup() runs create, start and resume, so the activity is already resumed before the
        // pause.
        ActivityController<RecognizePhoneNewActivity> scan = Robolectric.buildActivity(RecognizePhoneNewActivity.class).setup();
        SensorManager sensors = (SensorManager) scan.get().getSystemService(Context.SENSOR_SERVICE);
        scan.pause();
        // hasListener is asked about the activity instance itself, so the activity must be the
        // registered listener object.
        assertFalse(shadowOf(sensors).hasListener(scan.get()));
        scan.resume();
        assertTrue(shadowOf(sensors).hasListener(scan.get()));
    }
}
