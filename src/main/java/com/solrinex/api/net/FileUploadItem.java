/*
 * Supplies an upload from a file on disk. The constructor checks the file and opens one stream,
 * which openInputStream hands out. skip replaces that stream so reading starts at a given offset.
 * The interrupted flag is set from outside and read by callers that poll isInterrupted.
 */
package com.solrinex.api.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileUploadItem implements UploadItem {
    private final File file;
    private InputStream inputStream;
    private boolean mInterrupted;

    /**
     * Creates a new {@link FileUploadItem} to read from.
     * 
     * @param file the file to use.
     * @throws IllegalArgumentException if file is null.
     * @throws IllegalStateException if file doesn't exists.
     */
    public FileUploadItem(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File cannot be null");
        }

        if (!file.exists()) {
            throw new IllegalStateException("File must exist");
        }

        this.file = file;

        try {
            this.inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // Should not happen
        }
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        // Returns the same stream object on every call rather than opening a new one, so bytes
        // already read stay consumed until skip replaces the stream.
        return inputStream;
    }

    @Override
    public long size() {
        return file.length();
    }

    @Override
    public boolean isInterrupted() {
        return mInterrupted;
    }

    public void setInterrupted(boolean interrupted) {
        mInterrupted = interrupted;
    }

    public void skip(long skip) throws IOException {
        // Zero or a negative count leaves the current stream and its position untouched.
        if (skip > 0) {
            // Reopening starts again from byte 0, so the count is an offset from the start of the
            // file, not from the current position: skip(1024) after reading 500 bytes resumes at
            // byte 1024.
            inputStream = new FileInputStream(file);
            long skipped = inputStream.skip(skip);
            // Any gap between the requested and the actual skip count is treated as a failure
            // rather than a partial resume.
            if (skip != skipped) {
                throw new IllegalStateException("Cannot skip bytes");
            }
        }
    }

}
