package com.prisalin.agentapp2;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The system's download manager, which Robolectric's own only records requests for: each request
 * is fetched from its address (on another thread, as the system's download service does) into its
 * destination file; then the request is successful, or failed when the fetch fails, and
 * ACTION_DOWNLOAD_COMPLETE goes out with its id, as on a phone.
 */
@Implements(DownloadManager.class)
public class ShadowDownloadFetch extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest shadow = Shadow.extract(request);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            long size = -1;
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                File file = new File(shadow.getDestination().getPath());
                size = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                size = -1;
            }
            long fetched = size;
            main.post(() -> {
                shadow.setTotalSize(fetched);
                shadow.setBytesSoFar(fetched);
                shadow.setStatus(fetched < 0 ? DownloadManager.STATUS_FAILED : DownloadManager.STATUS_SUCCESSFUL);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            });
        }, "download-" + id).start();
        return id;
    }
}
