/*
 * Wraps another InputStream and forwards reads, skips, mark, reset and close to it unchanged,
 * while available() always reports a size fixed at construction. That size never shrinks as bytes
 * are consumed, so it acts as a declared total length rather than a count of remaining bytes.
 * Closing the wrapper also closes the wrapped stream.
 */
package com.kwai.network.io;

import java.io.IOException;
import java.io.InputStream;

public class SizedInputStream extends InputStream implements AutoCloseable {
    public final InputStream inputStream;
    /**
     * Returned unchanged by available(); nothing here checks it against the bytes the wrapped
     * stream actually yields.
     */
    public final int size;

    public SizedInputStream(InputStream inputStream, int size) {
        this.inputStream = inputStream;
        this.size = size;
    }

    @Override // java.io.InputStream
    public int available() {
        return this.size;
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.inputStream.close();
    }

    @Override // java.io.InputStream
    public void mark(int readLimit) {
        this.inputStream.mark(readLimit);
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return this.inputStream.markSupported();
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        return this.inputStream.read();
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer) throws IOException {
        return this.inputStream.read(buffer);
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.inputStream.read(buffer, offset, length);
    }

    @Override // java.io.InputStream
    public void reset() throws IOException {
        this.inputStream.reset();
    }

    @Override // java.io.InputStream
    public long skip(long count) throws IOException {
        return this.inputStream.skip(count);
    }
}
