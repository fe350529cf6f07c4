package com.prisalin.agentapp2;

/**
 * The end of one photo upload: 0 taken by the server, 1 refused, 2 network error (try again).
 */
interface TaskCallback {
    void onResult(int code, UploadRecord record);
}
