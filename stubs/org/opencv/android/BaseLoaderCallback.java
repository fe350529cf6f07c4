// Stand-in for OpenCV's BaseLoaderCallback (gone from the served OpenCV 4.9.0): the default handling of a load status, which logs a failure.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e("OpenCV", "OpenCV loading failed, status " + status);
        }
    }
}
