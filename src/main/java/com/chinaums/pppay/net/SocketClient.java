/*
 * Sends a request over a new TCP socket to the host and port taken from ConfigManager and returns
 * the reply body. send parses the port and calls exchange, which connects, writes the request in
 * 1024-byte chunks, then reads a 4-byte length head followed by that many bytes. Progress is
 * reported while sending, once while waiting, then while receiving. Connect and I/O failures are
 * rethrown with localized messages, and the socket is closed in every case.
 */
package com.chinaums.pppay.net;

import com.chinaums.pppay.ResourceIds;
import com.chinaums.pppay.common.AppContext;
import com.chinaums.pppay.common.ConfigManager;
import com.chinaums.pppay.common.IdentityUtils;
import com.chinaums.pppay.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket 网络通讯。
 *
 */
public final class SocketClient {

    /**
     * 一次发送的最大字节数。
     */
    private static final int packageSize = 1024;

    /**
     * 发送进度数据。
     */
    public static final class Progress {
        /**
         * Stage of the exchange that this report belongs to.
         */
        public Stage stage;
        /**
         * Share of bytes done, from 0 to 100; always 0 for WAITING.
         */
        public int percent;
    }

    /**
     * 发送收包阶段。
     */
    public static enum Stage {
        /**
         * Reported after each chunk is written.
         */
        SENDING,
        /**
         * Reported after each read of the reply body; reading the 4-byte head gives no report.
         */
        RECEIVING,
        /**
         * Reported once, after the request is flushed and before reading begins.
         */
        WAITING
    }

    /**
     * 收发进度监听器。
     */
    public interface ProgressListener {

        /**
         * Called on the thread running send, with a new Progress object each time.
         */
        public abstract void onProgress(Progress progress);
    }

    /**
     * Writes data in slices of at most packageSize bytes; empty data writes nothing and reports
     * nothing.
     */
    private static void writeChunked(final OutputStream outputStream, final byte[] data,
                                     final ProgressListener progressListener) throws IOException {
        final int dataSize = data.length;
        int nSentBytes = 0;
        while (nSentBytes < dataSize) {
            final int nBytesToWrite;

            // For 2500 bytes this writes 1024, 1024 and then 452 bytes, reporting 40, 81 and 100
            // percent.
            if (nSentBytes + packageSize > dataSize) {
                nBytesToWrite = data.length - nSentBytes;
            } else {
                nBytesToWrite = packageSize;
            }
            outputStream.write(data, nSentBytes, nBytesToWrite);
            nSentBytes += nBytesToWrite;
            if (progressListener != null) {
                final Progress progress = new Progress();
                progress.stage = Stage.SENDING;
                progress.percent = (nSentBytes * 100) / data.length;
                progressListener.onProgress(progress);
            }
        }
    }

    /**
     * Returns exactly dataSize bytes or throws; zero returns an empty array, and a negative size
     * throws IOException.
     */
    private static byte[] readFully(final InputStream inputStream, final int dataSize, final ProgressListener progressListener)
            throws IOException {
        if (dataSize < 0) {
            throw new IOException("Invalid data length: " + dataSize);
        }
        // The buffer is capped at dataSize, so reading the 4-byte head allocates only 4 bytes.
        final byte[] buffer = new byte[Math.min(dataSize, packageSize)];
        final ByteArrayOutputStream data = new ByteArrayOutputStream(buffer.length);
        int nReadBytes = 0;
        while (nReadBytes < dataSize) {
            final int nBytesToRead;

            nBytesToRead = Math.min(dataSize - nReadBytes, buffer.length);
            // read may return fewer bytes than requested, so the loop continues until the total
            // reaches dataSize.
            final int nBytesRead = inputStream.read(buffer, 0, nBytesToRead);
            if (nBytesRead < 0) {
                // 对端在数据读完前关闭了连接
                throw new EOFException();
            }
            data.write(buffer, 0, nBytesRead);
            nReadBytes += nBytesRead;
            if (progressListener != null) {
                final Progress progress = new Progress();
                progress.stage = Stage.RECEIVING;
                progress.percent = (nReadBytes * 100) / dataSize;
                progressListener.onProgress(progress);
            }
        }
        return data.toByteArray();
    }

    /**
     * Uses one socket per call; timeout is the read timeout in milliseconds, while connecting has
     * its own fixed limit.
     */
    private static byte[] exchange(final String ip, int port, final byte[] data, int timeout,
                                   final ProgressListener progressListener) throws Exception {

        byte[] responseData = null;

        Socket socket = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            socket = new Socket();

            try {
                // Connecting waits at most 10000 ms; a timeout here surfaces as a plain Exception
                // with the connect_timeout text, not as ConnectTimeoutException.
                socket.connect(new InetSocketAddress(ip, port), 10000);
            } catch (final InterruptedIOException e) {
                throw new Exception(AppContext.getString(ResourceIds.connect_timeout), e);
            } catch (final IOException e) {
                throw new Exception(AppContext.getString(ResourceIds.connect_error), e);
            }

            try {
                // Set before any read, so each blocking read fails after timeout ms without data;
                // a value of 0 waits without limit.
                socket.setSoTimeout(timeout);
                final String localIp = socket.getLocalAddress().toString();
                IdentityUtils.setLocalIp(localIp.startsWith("/") ? localIp.substring(1) : localIp);

                outputStream = socket.getOutputStream();
                writeChunked(outputStream, data, progressListener);
                outputStream.flush();

                if (progressListener != null) {
                    final Progress progress = new Progress();
                    progress.stage = Stage.WAITING;
                    progress.percent = 0;
                    progressListener.onProgress(progress);
                }

                inputStream = socket.getInputStream();
                // The length decoded from this head sets how many body bytes the next read
                // expects.
                final byte[] head = readFully(inputStream, 4, null);
                final int len = ByteUtils.readLength(head);
                responseData = readFully(inputStream, len, progressListener);
            } catch (final InterruptedIOException e) {
                // A timeout while writing or reading becomes ConnectTimeoutException, a different
                // type from the plain Exception used for other I/O errors.
                throw new ConnectTimeoutException(AppContext.getString(ResourceIds.connect_timeout), e);
            } catch (final IOException e) {
                throw new Exception(AppContext.getString(ResourceIds.connect_error), e);
            }
        } finally {

            // Close failures are only printed, so they never replace an exception already thrown
            // from the try block.
            if (socket != null) {
                try {
                    socket.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Reached only after both reads complete, so the result is never null here.
        return responseData;
    }

    /**
     * 发送请求并接收响应。
     *
     * @param requestData      请求数据。
     * @param timeout          读超时（毫秒）。
     * @param progressListener 进度接受监听器。
     * @return 响应数据。
     * @throws Exception 通讯过程中发生的错误。
     */
    public static byte[] send(final byte[] requestData, int timeout, final ProgressListener progressListener)
            throws Exception {
        // A missing or non-numeric front.port becomes an Exception with the innerconfig_error
        // text; a port outside 0 to 65535 still parses but then fails in InetSocketAddress with
        // IllegalArgumentException.
        final String ip = ConfigManager.get("front.host");
        final String portString = ConfigManager.get("front.port");
        int port;
        try {
            port = Integer.parseInt(portString);
        } catch (final Exception e) {
            throw new Exception(AppContext.getApplication().getResources().getString(ResourceIds.innerconfig_error), e);
        }

        return exchange(ip, port, requestData, timeout, progressListener);
    }
}
