package com.solrinex.api.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Source of bytes for an upload, also carrying its own interruption flag.
 */
public interface UploadItem extends Serializable {
    String getName();

    InputStream openInputStream() throws IOException;

    /**
     * @return size of the item in bytes.
     */
    long size();

    /**
     * @return true if the current process using this item needs to be interrupted.
     */
    boolean isInterrupted();
}
