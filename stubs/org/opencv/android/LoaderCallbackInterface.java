// Stand-in for OpenCV's LoaderCallbackInterface (gone from the served OpenCV 4.9.0): the status callback of loading OpenCV.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 255;

    void onManagerConnected(int status);
}
