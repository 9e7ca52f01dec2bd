/*
 * Extends the upload arguments with three numbers that describe one piece of a chunked upload: the
 * chunk size, the total size and the byte position. They are plain mutable longs with no range or
 * consistency checks between them. Equality, hashing and the string form all include the
 * superclass state as well as these three values.
 */
package com.solrinex.api.bean;

/**
 * Holds data to upload a file.
 */
public class UploadChunkedArgs extends UploadArgs {

    private static final long serialVersionUID = -2217506177239645758L;

    private long chunkSize;
    private long totalSize;
    private long bytePosition;

    public long getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getBytePosition() {
        return bytePosition;
    }

    public void setBytePosition(long bytePosition) {
        this.bytePosition = bytePosition;
    }

    /**
     * Compares classes with getClass rather than instanceof, so an instance never equals a
     * subclass instance even when every field matches. Superclass state is compared before the
     * three longs.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                equal = false;
            } else if (!super.equals(o)) {
                equal = false;
            } else {
                UploadChunkedArgs that = (UploadChunkedArgs) o;

                if (bytePosition != that.bytePosition) {
                    equal = false;
                } else if (chunkSize != that.chunkSize) {
                    equal = false;
                } else if (totalSize != that.totalSize) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each long is folded to an int by XORing its high and low 32-bit halves. For example,
        // 4294967297 has a high half of 1 and a low half of 1, so it folds to 0.
        result = 31 * result + (int) (chunkSize ^ (chunkSize >>> 32));
        result = 31 * result + (int) (totalSize ^ (totalSize >>> 32));
        result = 31 * result + (int) (bytePosition ^ (bytePosition >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Appends the superclass's string form after the three numbers, so the output nests one
        // toString inside the other.
        return "UploadChunkedArgs{" +
                "chunkSize=" + chunkSize +
                ", totalSize=" + totalSize +
                ", bytePosition=" + bytePosition +
                ", super=" + super.toString() +
                '}';
    }

}
