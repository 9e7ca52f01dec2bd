package com.solrinex.api.net;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.solrinex.api.bean.UploadResponse;
import com.solrinex.api.inflate.AutomatedInflater;
import com.solrinex.api.utils.Logger;
import com.solrinex.api.utils.StringUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Posts request parameters plus one file part as multipart/form-data, with optional throttling,
 * byte cap and interruption.
 */
public class MultipartUploadExecutor implements RequestExecutor {

    private static final String TAG = "Solrinex.MUE";

    private static final String UTF8 = "UTF-8";

    private static final int DEFAULT_BUFFER_SIZE = 1024;

    private static final String CONNECTION_CLOSE = "close";
    private static final String PROPERTY_CONNECTION = "Connection";
    private static final String PROPERTY_CONTENT_TYPE = "Content-Type";

    /**
     * One boundary per class load, shared by all uploads; the random part makes a clash with file
     * content unlikely.
     */
    private static final String BOUNDARY = "*SolrinexB0und4ry*" + new Random().nextInt(Integer.MAX_VALUE) + "*";
    private static final String END_LINE = "\r\n";

    private static final String FIELD_BOUNDARY = "--" + BOUNDARY;
    private static final String LAST_BOUNDARY = "--" + BOUNDARY + "--";

    private static final String CONTENT_TYPE_MULTIPART_WITH_BOUNDARY = "multipart/form-data; boundary=" + BOUNDARY;
    private static final String CONTENT_TYPE_OCTET_STREAM = "Content-Type: application/octet-stream";
    private static final String CONTENT_DISPOSITION_NAME = "Content-Disposition: form-data; name=\"%s\";";

    private static final String FIELD_NAME = "%s";

    private static final long UPLOAD_INTERVAL = 1000;

    private long mReadBytesCount;
    private long mLastTimeCountReset = System.currentTimeMillis();

    private long mMaxBytesPerIntervalLimit = 0L;
    private long mMaxBytesPerUpload = 0L;


    private UploadListener mListener;
    private UploadItem mUploadItem;

    private long mTotalInterval;
    private boolean mInterrupted;

    /**
     * Resets all state, including the listener and item, so an executor can be reused after an
     * interruption.
     */
    public void init() {
        mTotalInterval = 0L;
        mLastTimeCountReset = System.currentTimeMillis();
        mReadBytesCount = 0;
        mMaxBytesPerIntervalLimit = 0L;
        mMaxBytesPerUpload = 0L;
        mInterrupted = false;
        mListener = null;
        mUploadItem = null;
    }

    @Override
    public Response execute(Request request) throws Exception {
        // Interrupted stays true once set, so an interrupted executor fails here until init is
        // called.
        checkInterrupted();

        if (request == null) {
            throw new IllegalArgumentException("Invalid request!");
        }

        if (mUploadItem == null) {
            throw new IllegalStateException("Invalid UploadItem, upload item must be set before call execute");
        }

        checkInterrupted();
        // Removing "media" changes the request's own map if it is returned directly.
        Map<String, String> params = request.getParameters();
        // We shouldn't handle the input for the file in the parameters
        params.remove("media");

        HttpURLConnection urlConnection = null;
        checkInterrupted();
        LimitedInputStreamWrapper in = null;
        DataOutputStream dos = null;
        InputStream is = null;

        try {
            InputStream uis = mUploadItem.openInputStream();
            in = new LimitedInputStreamWrapper(uis);

            String strUrl = request.getUrl();
            URL url = new URL(strUrl);

            checkInterrupted();
            // Disable the persistent connections (Keep alive)
            System.setProperty("http.keepAlive", "false");

            // Wrapped by New Relic instrumentation so the request is reported by its agent.
            urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);

            // Send the body in chunks of the buffer size
            urlConnection.setChunkedStreamingMode(DEFAULT_BUFFER_SIZE);

            final String method = RequestMethod.POST.toString();
            urlConnection.setRequestMethod(method);

            // Send the default data
            urlConnection.setRequestProperty(PROPERTY_CONNECTION, CONNECTION_CLOSE);
            urlConnection.setRequestProperty(PROPERTY_CONTENT_TYPE, CONTENT_TYPE_MULTIPART_WITH_BOUNDARY);
            checkInterrupted();

            long startTime = System.currentTimeMillis();
            urlConnection.connect();

            if (mListener != null) {
                mListener.onUploadStart(this, startTime);
            }

            // Reset the limit count
            mReadBytesCount = 0;
            // Throttling windows start after connect, so connect time does not count against the
            // first interval.
            mLastTimeCountReset = System.currentTimeMillis();

            OutputStream out = urlConnection.getOutputStream();
            dos = new DataOutputStream(out);

            checkInterrupted();
            // Add the parameters, if exists
            for (Map.Entry<String, String> entry : params.entrySet()) {
                dos.writeBytes(FIELD_BOUNDARY);
                dos.writeBytes(END_LINE);
                // Example: key "title" gives Content-Disposition: form-data; name="title";
                dos.writeBytes(CONTENT_DISPOSITION_NAME.replace(FIELD_NAME, entry.getKey().toString()));
                // Blank line separates part headers from the part body as multipart requires.
                dos.writeBytes(END_LINE + END_LINE); // Additional end line
                                                     // required
                String value = entry.getValue().toString();
                try {
                    // Try to send the value with encoding
                    dos.write(value.getBytes(UTF8));
                } catch (UnsupportedEncodingException e) {
                    // Encoding not supported, sending without any encoding
                    dos.writeBytes(value);
                }

                dos.writeBytes(END_LINE);
            }

            String realFileName = mUploadItem.getName();

            dos.writeBytes(FIELD_BOUNDARY);
            dos.writeBytes(END_LINE);
            dos.writeBytes(CONTENT_DISPOSITION_NAME.replace(FIELD_NAME,
                    "media") + " filename=\"" + StringUtils.urlEncodeUtf8(realFileName) + "\"");

            dos.writeBytes(END_LINE);
            dos.writeBytes(CONTENT_TYPE_OCTET_STREAM);
            dos.writeBytes(END_LINE + END_LINE); // Additional end line require
            
            int bit = in.available();
            // available() of 0, such as an empty or not yet ready stream, falls back to the
            // default buffer size so the read still waits for data or end of stream.
            byte[] buffer = new byte[bit > 0 ? Math.min(bit, DEFAULT_BUFFER_SIZE) : DEFAULT_BUFFER_SIZE];
            // We will keep track of the uploaded bytes here
            long totalBytesRead = 0L;

            while (!isInterrupted()) {
                // Checked before each read, so up to one buffer (1024 bytes) past the cap may be
                // sent.
                if (mMaxBytesPerUpload > 0 && totalBytesRead >= mMaxBytesPerUpload) {
                    // Per-upload limit reached
                    break;
                }

                int readedBytes = in.read(buffer);
                if (readedBytes > 0) {
                    // Write the information to the destination
                    dos.write(buffer, 0, readedBytes);
                    dos.flush();

                    totalBytesRead += readedBytes;

                    if (mListener != null) {
                        mListener.onBytesUploaded(this, readedBytes, totalBytesRead, mUploadItem.size());
                    }

                    // We need to get the status when this interrupted flag is
                    // modified
                    setInterrupted(mUploadItem.isInterrupted());

                } else {
                    // Nothing more to read
                    break;
                }
            }

            // An interrupt during the loop throws here, so the closing boundary is never written.
            checkInterrupted();
            // Add the final end line
            dos.writeBytes(END_LINE);
            // Closing boundary ends with "--" to mark the last part.
            dos.writeBytes(LAST_BOUNDARY);

            // Close data
            safeClose(in);
            in = null;

            dos.flush();
            safeClose(dos);
            dos = null;

            // Measures connect until body sent, not including the response wait.
            mTotalInterval = System.currentTimeMillis() - startTime;

            if (mListener != null) {
                mListener.onUploadFinish(this, mTotalInterval, totalBytesRead);
            }

            // Send the request and get the response
            int code = urlConnection.getResponseCode();
            is = urlConnection.getInputStream();

            // Get the response
            Response response = new Response(code, is);

            // Parse the response only when someone is listening
            if (mListener != null) {
                // New Relic
                JSONObject json = JSONObjectInstrumentation.init(response.toString()).getJSONObject("rsp");
                mListener.onResponse(this, AutomatedInflater.getBean(json, UploadResponse.class));
            }

            return response;
        } finally {
            // release the currently opened streams
            safeClose(in);
            safeClose(dos);
            safeClose(is);
            // Runs even after an error; streams already closed were set to null so they are not
            // closed twice.
            safeClose(urlConnection);
        }
    }


    /**
     * Closes any stream or disconnects a connection, logging failures so cleanup never throws;
     * null is ignored.
     */
    private static void safeClose(Object object) {
        try {
            if (object instanceof InputStream) {
                ((InputStream) object).close();
            } else if (object instanceof LimitedInputStreamWrapper) {
                ((LimitedInputStreamWrapper) object).close();
            } else if (object instanceof OutputStream) {
                ((OutputStream) object).close();
            } else if (object instanceof HttpURLConnection) {
                ((HttpURLConnection) object).disconnect();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Unable to safe close", e);
        }
    }


    private void checkInterrupted() throws InterruptedException {
        if (isInterrupted()) {
            throw new InterruptedException("Upload executor was interrupted.");
        }
    }

    boolean isInterrupted() {
        return mInterrupted;
    }

    /**
     * Only a false-to-true change notifies the listener; later calls are ignored.
     */
    public void setInterrupted(boolean interrupted) {
        // The interrupted flag cannot be removed once it's set to true
        if (!isInterrupted()) {
            this.mInterrupted = interrupted;

            if (interrupted && mListener != null) {
                mListener.onInterrupted(this);
            }
        }
    }

    /**
     * Set the maximum bytes that can be uploaded during the period of the UPLOAD_INTERVAL
     * 
     * @param bytes bytes count. Set 0 or 0- for no limit.
     */
    public void setMaxBytesPerIntervalLimit(long bytes) {
        mMaxBytesPerIntervalLimit = bytes;
    }

    long getMaxBytesPerIntervalLimit() {
        return mMaxBytesPerIntervalLimit;
    }

    /**
     * Set the maximum bytes that can be uploaded in a single upload. The upload stops sending data once it reaches that limit. Use 0
     * or less for no limit.
     * 
     * @param bytes number of bytes to upload before stopping.
     */
    public void setMaxBytesUploaded(long bytes) {
        mMaxBytesPerUpload = bytes;
    }

    /**
     * Gets the time spent from connecting until the request body was sent.
     * 
     * @return the interval in ms
     */
    public long getTotalInterval() {
        return mTotalInterval;

    }

    public UploadListener getListener() {
        return mListener;
    }

    public void setListener(UploadListener listener) {
        this.mListener = listener;
    }

    public void setUploadItem(UploadItem item) {
        mUploadItem = item;
    }

    /**
     * Wraps the item's stream to enforce the per-interval byte limit by sleeping.
     */
    private class LimitedInputStreamWrapper {
        private InputStream realStream;

        LimitedInputStreamWrapper(InputStream realStream) {
            this.realStream = realStream;
        }

        public int read(byte[] buffer) throws IOException {
            if (isInterrupted()) {
                // Fails a read after interruption rather than sending more bytes.
                throw new IOException("The executor was interrupted but this stream is still being read");
            }

            int readBytes = realStream.read(buffer);
            if (mMaxBytesPerIntervalLimit > 0) {
                // A read of -1 at end of stream lowers the count by one, which has no effect on
                // the limit.
                mReadBytesCount += readBytes;

                if (mReadBytesCount >= mMaxBytesPerIntervalLimit) {
                    // Need to sleep to try not to get more than limit
                    long currentTime = System.currentTimeMillis();
                    // Example: limit 10000, 10000 read 300 ms after reset, so it sleeps 700 ms
                    // before the next window.
                    long targetTime = mLastTimeCountReset + UPLOAD_INTERVAL;
                    if (currentTime < targetTime) {
                        try {
                            Thread.sleep(targetTime - currentTime);
                        } catch (Exception e) {
                            Logger.e(TAG, "Unable to sleep", e);
                        }
                    }

                    // The count resets to zero even if the window overran, so excess bytes are not
                    // carried over.
                    mLastTimeCountReset = System.currentTimeMillis();
                    mReadBytesCount = 0;
                }
            }

            return readBytes;
        }

        public int available() throws IOException {
            return realStream != null ? realStream.available() : 0;
        }


        public void close() throws IOException {
            if (realStream != null) {
                realStream.close();
            }

            realStream = null;
        }

    }
}
