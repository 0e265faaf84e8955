// Stands in for the ExoPlayer r2.4 OkHttp extension's OkHttpDataSource (plain stand-in): a real HTTP GET (or POST
// with the DataSpec's body) through the given okhttp3 Call.Factory, with a Range header for partial reads.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpDataSource implements HttpDataSource {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener<? super OkHttpDataSource> listener;
    private final Map<String, String> requestProperties = new HashMap<>();

    private DataSpec dataSpec;
    private Response response;
    private InputStream responseByteStream;
    private long bytesRemaining;

    public OkHttpDataSource(Call.Factory callFactory, String userAgent,
                            TransferListener<? super OkHttpDataSource> listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        Request.Builder builder = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> property : requestProperties.entrySet()) {
            builder.header(property.getKey(), property.getValue());
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                range += (dataSpec.position + dataSpec.length - 1);
            }
            builder.header("Range", range);
        }
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        if (dataSpec.postBody != null) {
            builder.post(RequestBody.create(null, dataSpec.postBody));
        }
        try {
            response = callFactory.newCall(builder.build()).execute();
            responseByteStream = response.body().byteStream();
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec);
        }
        int code = response.code();
        // There is no content-type predicate here; ExoPlayer's class can take one and fails the
        // open with an InvalidContentTypeException when it refuses the type.
        if (!response.isSuccessful()) {
            Map<String, java.util.List<String>> headers = response.headers().toMultimap();
            closeConnection();
            throw new InvalidResponseCodeException(code, headers, dataSpec);
        }
        // A server that ignores the Range header sends the whole body: skip to the position.
        long skip = code == 200 ? dataSpec.position : 0;
        while (skip > 0) {
            long skipped = responseByteStream.skip(skip);
            if (skipped <= 0 && responseByteStream.read() < 0) {
                closeConnection();
                throw new HttpDataSourceException(new java.io.EOFException(), dataSpec);
            }
            skip -= Math.max(skipped, 1);
        }
        long contentLength = response.body().contentLength();
        bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                : contentLength == -1 ? C.LENGTH_UNSET : contentLength - (code == 200 ? dataSpec.position : 0);
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            readLength = (int) Math.min(readLength, bytesRemaining);
        }
        int read;
        try {
            read = responseByteStream.read(buffer, offset, readLength);
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec);
        }
        // A body that ends before the expected length gives end of input here, where ExoPlayer
        // throws an EOFException.
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= read;
        }
        if (listener != null) {
            listener.onBytesTransferred(this, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public void close() throws IOException {
        if (response != null) {
            closeConnection();
            if (listener != null) {
                listener.onTransferEnd(this);
            }
        }
    }

    private void closeConnection() {
        response.body().close();
        response = null;
        responseByteStream = null;
    }
}
