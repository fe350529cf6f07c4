/*
 * Robolectric test of the photo path for handed-out parcels. A helper keeps a generated JPEG
 * through ImageUploader and queues it with PhotoFileHelper.save. The test then drives
 * UploadController by hand while watching RecordDao's queue: the photo of a known parcel must
 * leave the queue, while one for an unknown shipment stays with status -1.
 */
package com.prisalin.agentapp2.function.phone_ex_warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.prisalin.agentapp2.AppState;
import com.prisalin.agentapp2.ImageUploader;
import com.prisalin.agentapp2.PhotoFileHelper;
import com.prisalin.agentapp2.RecordDao;
import com.prisalin.agentapp2.ShadowRouteClasses;
import com.prisalin.agentapp2.UploadController;
import com.prisalin.agentapp2.UploadRecord;
import com.prisalin.loginmodule.StandInGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * The photo of a parcel handed out: kept, compressed, queued and uploaded to the picture service;
 * the service refuses the photo of a parcel it does not know, which stays queued as failed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowRouteClasses.class)
public class HandOverPhotoTest {

    @Before
    public void logIn() throws Exception {
        // Each test starts from reset state with the gateway running and an account already logged
        // in.
        AppState.reset();
        StandInGateway.start();
        StandInGateway.login("13800000001", "Parcel#2024a");
    }

    @After
    public void stopGateway() {
        StandInGateway.stop();
    }

    private static byte[] picture() {
        // A 64 by 48 bitmap in one colour, compressed as JPEG at quality 90, gives the bytes of a
        // real image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Takes the photo as the sign-out screens do, and queues it once the parcel is signed out; the kept file's path. */
    private static String takePhoto(String shipId, String company) throws InterruptedException {
        // The arrays let the callbacks write back: slot 0 holds the keep result and slot 1 the
        // queue result, with -1 meaning not yet answered, since each is awaited as at least 0 and
        // must then be 0.
        String[] kept = new String[1];
        int[] code = {-1, -1};
        ImageUploader.builder().shipId(shipId).data(picture()).type(1)
                .callback((result, upload, message) -> {
                    code[0] = result;
                    kept[0] = message;
                })
                .build().start();
        StandInGateway.await("photo kept", () -> code[0] >= 0);
        assertEquals(0, code[0]);
        // The first callback's message is the kept file's path, which save queues against the
        // shipment and company.
        PhotoFileHelper.save(shipId, company, kept[0], (result, upload, message) -> code[1] = result);
        StandInGateway.await("photo queued", () -> code[1] >= 0);
        assertEquals(0, code[1]);
        return kept[0];
    }

    private static UploadRecord queued(String shipId) {
        // Scans the whole queue and returns the first record with that shipment id, or null when
        // none has it.
        for (UploadRecord record : RecordDao.getInstance().queryAll()) {
            if (shipId.equals(record.shipId)) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void photoOfAParcelHandedOutIsUploadedAndAnUnknownOneRefused() throws Exception {
        assertTrue(new File(takePhoto("SF1000000001", "express_shunfeng")).isFile());
        takePhoto("NOSUCH0004", "express_shunfeng");
        // compressed, then queued for upload
        StandInGateway.await("photos queued", () -> queued("SF1000000001") != null && queued("NOSUCH0004") != null);

        // what the upload service does on its timer: one photo a tick
        int[] tick = {0};
        StandInGateway.await("uploads ended", () -> {
            // startUploads runs on the first check and then on every 50th, so on checks 0, 50 and
            // 100, rather than on every check.
            if (tick[0]++ % 50 == 0) {
                UploadController.getInstance().startUploads();
            }
            UploadRecord refused = queued("NOSUCH0004");
            // The wait ends once the known photo has left the queue and the unknown one is still
            // there with status -1.
            return queued("SF1000000001") == null && refused != null && refused.status == -1;
        });
        List<UploadRecord> left = RecordDao.getInstance().queryAll();
        assertEquals(1, left.size());
    }
}
