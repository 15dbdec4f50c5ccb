// Stand-in for Fast Android Networking: upload progress callback (main thread).
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
