/*
 * Uploads a SolrinexPost through SolrinexApi. It checks the session, requests a fresh media id,
 * then sends either one picture upload or a loop of chunked video uploads that resume from the
 * offset the server confirms. The result is true when the picture status is "ok" or the confirmed
 * offset equals the file length.
 */
package com.solrinex.api;

import com.solrinex.api.bean.IdResponse;
import com.solrinex.api.bean.Session;
import com.solrinex.api.bean.UploadResponse;
import com.solrinex.api.net.FileUploadItem;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHelper {

	private final SolrinexApi api;

	public UploadHelper(final SolrinexApi api) {
		this.api = api;
	}

	public boolean upload(final SolrinexPost solrinexPost) throws Exception {
		final Session session = this.api.getValues().getSession();
		if (session.isValid()) {
			final File file = solrinexPost.getFile();
			long bytesUploaded = 0;
			final long totalBytes = file.length();

			final String id = getMediaId();
			if (id == null) {
				throw new NullPointerException("Got invalid id");
			}

			final FileUploadItem item = new FileUploadItem(file);
			item.skip(bytesUploaded);
			final boolean success;
			if (solrinexPost.isVideo()) {
				int retryCount = 0;
				// With a 2500-byte file and chunk size 1000, calls send 1000, 1000 and 500 bytes
				// if the server confirms 1000, 2000 and 2500. An empty file skips the loop and
				// succeeds.
				while (bytesUploaded < totalBytes) {
					final long remaining = totalBytes - bytesUploaded;
					if (remaining < 0) {
						throw new IllegalStateException("Invalid remaining bytes: " + remaining);
					} else {
						final long byteSize = Math.min(remaining, solrinexPost.getChunkSize());
						try {
							final UploadResponse response = this.api.uploadChunked(item, id, solrinexPost.getMessage(),
									solrinexPost.getLatitude(),
									solrinexPost.getLongitude(), byteSize, totalBytes, bytesUploaded,
									solrinexPost.isPostToTwitter(), solrinexPost.isPostToFacebook(),
									solrinexPost.getListener());
							// Progress comes from the server, not byteSize: the response's last
							// byte is used if present, otherwise it is queried by media id.
							long lastByte = -1;
							try {
								try {
									lastByte = response.getLastByte();
								} catch (NumberFormatException e) {
									// Goes for another way to find last byte
								}
								if (lastByte != -1) {
									bytesUploaded = lastByte;
								} else {
									bytesUploaded = getLastUploadedByte(id);
								}
							} catch (Exception e) {
								bytesUploaded = getLastUploadedByte(id);
							}
							item.skip(bytesUploaded);
						} catch (ApiException e) {
							// retryCount is never reset, so three ApiExceptions across the whole
							// upload abort it.
							++retryCount;
							if (retryCount >= 3) {
								throw e;
							}
							item.skip(bytesUploaded);
						}
					}
				}
				success = bytesUploaded == totalBytes;
			} else {
				final UploadResponse response = this.api.uploadPic(item, id, solrinexPost.getMessage(), solrinexPost.getLatitude(),
						solrinexPost.getLongitude(), solrinexPost.isPostToTwitter(), solrinexPost.isPostToFacebook(),
						solrinexPost.getListener());
				final String status = response.getStatus();
				success = "ok".equals(status);
			}
			return success;
		} else {
			throw new IllegalStateException("Invalid account");
		}
	}

	/**
	 * A reported last byte of -1 is raised as IllegalStateException.
	 */
	private long getLastUploadedByte(final String mediaId) throws ApiException, JSONException {
		final JSONObject temp = new JSONObject(this.api.getLastByte(mediaId));
		long last = temp.getJSONObject("rsp").getLong("last_byte");
		if (last == -1) {
			throw new IllegalStateException("Exception getting last byte");
		}
		return last;
	}

	private String getMediaId() throws ApiException {
		final IdResponse result = this.api.getId();
		return result.getMediaId();
	}
}
