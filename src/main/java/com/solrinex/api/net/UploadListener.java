/*
 * Callbacks the multipart executor fires during an upload: start after connecting, bytes per
 * written chunk, finish once the body is sent, the parsed reply, and interruption when first
 * flagged.
 */
package com.solrinex.api.net;

import com.solrinex.api.bean.UploadResponse;

import java.io.Serializable;

public interface UploadListener extends Serializable {
    void onBytesUploaded(MultipartUploadExecutor executor, int bytesUploaded, long totalBytesUploaded, long totalBytes);

    void onResponse(MultipartUploadExecutor executor, UploadResponse response);

    void onUploadStart(MultipartUploadExecutor executor, long startTime);

    void onInterrupted(MultipartUploadExecutor executor);

    void onUploadFinish(MultipartUploadExecutor executor, long totalTime, long totalBytes);
}
