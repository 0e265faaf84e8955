// Stands in for ExoPlayer r2.4 ExtractorInput (plain stand-in: sequential reads of a DataSpec through a DataSource;
// a long skip opens the source again at the new position).
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.EOFException;
import java.io.IOException;

public final class ExtractorInput {
    private static final int REOPEN_SKIP = 64 * 1024;

    private final DataSource dataSource;
    private final DataSpec dataSpec;
    private long position;
    private boolean opened;

    public ExtractorInput(DataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
    }

    public long getPosition() {
        return position;
    }

    /** Reads exactly length bytes; returns false if the input ends before the first byte. */
    public boolean readFully(byte[] target, int offset, int length) throws IOException, InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        if (!openAt(position)) {
            return false;
        }
        int done = 0;
        while (done < length) {
            int read = dataSource.read(target, offset + done, length - done);
            if (read == C.RESULT_END_OF_INPUT) {
                if (done == 0) {
                    return false;
                }
                throw new EOFException();
            }
            done += read;
        }
        position += length;
        return true;
    }

    public void skipFully(long length) throws IOException, InterruptedException {
        if (length > REOPEN_SKIP) {
            close();
            position += length;
            return;
        }
        byte[] scratch = new byte[(int) length];
        if (length > 0 && !readFully(scratch, 0, (int) length)) {
            throw new EOFException();
        }
    }

    public void close() throws IOException {
        if (opened) {
            opened = false;
            dataSource.close();
        }
    }

    /** Returns false when the position lies at or past the end of the input. */
    private boolean openAt(long offset) throws IOException {
        if (!opened) {
            long length = dataSpec.length == C.LENGTH_UNSET ? C.LENGTH_UNSET : dataSpec.length - offset;
            if (length == 0) {
                return false;
            }
            try {
                dataSource.open(new DataSpec(dataSpec.uri, dataSpec.absoluteStreamPosition + offset, length,
                        dataSpec.key));
            } catch (HttpDataSource.InvalidResponseCodeException e) {
                if (e.responseCode == 416) {
                    return false;
                }
                throw e;
            }
            opened = true;
        }
        return true;
    }
}
