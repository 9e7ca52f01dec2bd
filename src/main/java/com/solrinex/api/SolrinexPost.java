/*
 * Holds one upload request: a file plus its caption, coordinates, share flags, chunk size,
 * listener and whether it goes up as a video. Instances come only from Builder.create, which
 * validates the inputs, and every field is final except the listener.
 */
package com.solrinex.api;

import com.solrinex.api.net.UploadListener;

import java.io.File;
import java.io.Serializable;

public class SolrinexPost implements Serializable {
	private final File file;
	/**
	 * Not final, so a listener can be attached or replaced after the post is built.
	 */
	private UploadListener listener;
	private final boolean video;
	private final long chunkSize;
	private final String message;
	private final String latitude;
	private final String longitude;
	private final boolean postToTwitter;
	private final boolean postToFacebook;

	private SolrinexPost(final File file, final UploadListener listener, final boolean video,
			final long chunkSize, final String message,
			final String latitude, final String longitude, final boolean postToTwitter,
			final boolean postToFacebook) {
		super();
		this.file = file;
		this.listener = listener;
		this.video = video;
		this.chunkSize = chunkSize;
		this.message = message;
		this.latitude = latitude;
		this.longitude = longitude;
		this.postToTwitter = postToTwitter;
		this.postToFacebook = postToFacebook;
	}

	public File getFile() {
		return this.file;
	}

	public UploadListener getListener() {
		return this.listener;
	}

	public void setListener(final UploadListener listener) {
		this.listener = listener;
	}

	public boolean isVideo() {
		return this.video;
	}

	public long getChunkSize() {
		return this.chunkSize;
	}

	public String getMessage() {
		return this.message;
	}

	public String getLatitude() {
		return this.latitude;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public boolean isPostToTwitter() {
		return this.postToTwitter;
	}

	public boolean isPostToFacebook() {
		return this.postToFacebook;
	}

	public static class Builder {
		private File file;
		private UploadListener listener;
		private boolean video;
		/**
		 * Starts at zero, which create rejects, so every builder must set a positive chunk size,
		 * even for pictures.
		 */
		private long chunkSize = 0;
		private String message;
		private String latitude;
		private String longitude;
		private boolean postToTwitter;
		private boolean postToFacebook;
		/**
		 * Records whether setVideo was called at all, so create can tell an explicit false from an
		 * unset flag.
		 */
		private boolean calledSetVideo;

		public Builder setFile(final File file) {
			this.file = file;
			return this;
		}

		public Builder setListener(final UploadListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setVideo(final boolean isVideo) {
			this.calledSetVideo = true;
			this.video = isVideo;
			return this;
		}

		public Builder setChunkSize(final long chunkSize) {
			this.chunkSize = chunkSize;
			return this;
		}

		public Builder setMessage(final String message) {
			this.message = message;
			return this;
		}

		public Builder setLatitude(final String latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder setLongitude(final String longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder setPostToTwitter(final boolean postToTwitter) {
			this.postToTwitter = postToTwitter;
			return this;
		}

		public Builder setPostToFacebook(final boolean postToFacebook) {
			this.postToFacebook = postToFacebook;
			return this;
		}

		/**
		 * Checks run in order (file set, file exists, chunk size positive), and the first failure
		 * throws IllegalStateException. If setVideo was never called, the post becomes a video, so
		 * a builder given only a file and a chunk size of 1024 yields a video post.
		 */
		public SolrinexPost create() {
			if (this.file == null) {
				throw new IllegalStateException("File cannot be null");
			}
			if (!this.file.exists()) {
				throw new IllegalStateException("File must exist");
			}
			if (this.chunkSize <= 0) {
				throw new IllegalStateException("Invalid chunk size");
			}
			if (!this.calledSetVideo) {
				this.video = true;
			}
			return new SolrinexPost(this.file, this.listener, this.video, this.chunkSize, this.message,
					this.latitude, this.longitude, this.postToTwitter, this.postToFacebook);
		}
	}
}
