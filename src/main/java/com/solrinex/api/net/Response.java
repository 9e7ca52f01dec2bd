/*
 * Holds an HTTP status code and the whole response body, copied into memory when the object is
 * built. toString decodes those bytes as text. equals and hashCode compare the stored code and
 * body bytes, not the stream the body came from.
 */
package com.solrinex.api.net;

import com.solrinex.api.utils.IOUtils;
import com.solrinex.api.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Response {
    private static final String TAG = "Solrinex.Response";
    private static final String DEFAULT_ENCODING = "UTF-8";

    private int code;
    private ByteArrayOutputStream rawResponse;

    public Response(int code, InputStream response) {
        setCode(code);
        if (response != null) {
            rawResponse = new ByteArrayOutputStream();
            try {
                // Reads the stream to its end; if the copy fails the body is dropped to null, so
                // toString later returns null.
                IOUtils.copy(response, rawResponse);
            } catch (IOException e) {
                rawResponse = null;
                Logger.e(TAG, "Unable to copy response", e);
            }
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Hands out the internal buffer itself, so writes through it change this response's body and
     * its equality.
     */
    public OutputStream getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(ByteArrayOutputStream response) {
        this.rawResponse = response;
    }

    @Override
    public String toString() {
        return toString(DEFAULT_ENCODING);
    }

    public String toString(String encoding) {
        // A null encoding means UTF-8; an unsupported name falls back to the platform default
        // charset.
        if (encoding == null) {
            encoding = DEFAULT_ENCODING;
        }

        String value = null;
        try {
            if (rawResponse != null) {
                value = rawResponse.toString(encoding);
            }
        } catch (UnsupportedEncodingException e) {
            value = rawResponse.toString();
        }

        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Response) {
            Response otherResponse = (Response) other;
            // The bytes of the two bodies decide equality of the bodies.
            return (otherResponse.getCode() == getCode()) && Arrays.equals(otherResponse.bodyBytes(), bodyBytes());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses only the body bytes, so equal objects share the same hash code.
        return Arrays.hashCode(bodyBytes());
    }

    /**
     * Returns null when there is no body; Arrays.equals treats two nulls as equal and
     * Arrays.hashCode(null) gives 0.
     */
    private byte[] bodyBytes() {
        return rawResponse != null ? rawResponse.toByteArray() : null;
    }
}
