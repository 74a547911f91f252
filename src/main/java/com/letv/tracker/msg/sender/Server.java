/*
 * Base of the senders: each send opens a socket to the collector, lets the subclass write a framed
 * request through writeRequest, reads one status byte back and closes everything. The host, port
 * and hardware type are static, so every sender shares them, and constructing any sender may reset
 * the host from the configured zone. Failures reach the caller as TrackerException for connection,
 * timeout or close errors and as TrackerServerException for a non-success status.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker2.agnes.Agnes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.net.SocketTimeoutException;

abstract class Server {

    private static String host = "collector.example";
    private static int port = 80;
    private static byte hwType = 1;

    protected byte getHwType() {
        // Refreshes the shared static copy from Agnes on every call, so frames use the current
        // hardware type.
        hwType = Agnes.getInstance().getHwType();
        return hwType;
    }

    public static void setHost(String host) {
        Server.host = host;
    }

    public static void setPort(int port) {
        Server.port = port;
    }

    Server() {
        int zone = Agnes.getInstance().getConfig().getZone();
        // Zones 1 to 4 pick a regional host; any other zone keeps the current one. Because host is
        // static, this runs each time a sender singleton is built and overrides an earlier
        // setHost.
        if (zone == 1) {
            host = "hk.collector.example";

        } else if (zone == 2) {
            host = "us.collector.example";

        } else if (zone == 3) {
            host = "th.collector.example";
        } else if (zone == 4) {
            host = "in.collector.example";
        }
    }

    public enum Type {
        /**
         * Each code is the first byte of a frame and selects the message kind.
         */
        Heartbeat(0), SEMSError(1), LogFile(2), Env(3), App(4), Event(5), Play(6), MusicPlay(7), Widget(8), Batch(9);
        private byte code;

        private Type(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return this.code;
        }
    }

    private enum Response {
        OK, ERROR
    }

    private static Response toResponse(int code) {
        return code == 0 ? Response.OK : Response.ERROR;
    }

    private static final String ERROR_CONNECT = "Error occurs when connecting server";
    private static final String ERROR_CLOSE = "Error occurs when closing connection";

    private static final String ERROR_RESPONSE = "Get a failed response code from server, head info is : ";
    private static final String ERROR_TIMEOUT = "read sever timeout";

    protected abstract String writeRequest(OutputStream out) throws IOException;

    protected void sendData() {
        OutputStream out = null;
        InputStream in = null;
        Socket socket = null;
        Response res = Response.OK;

        Agnes.getInstance().getConfig().getExt();

        String reqStr = null;
        try {
            // A new connection for every send; nothing is reused. With the system property
            // lecube.host set (e.g. "http://127.0.0.1:41234"), its host at its port + 1 is used.
            String lecubeHost = System.getProperty("lecube.host");
            if (lecubeHost != null && !lecubeHost.isEmpty()) {
                URI uri = URI.create(lecubeHost);
                socket = new Socket(uri.getHost(), uri.getPort() + 1);
            } else {
                socket = new Socket(host, port);
            }
            // Reads block for at most 10 seconds before throwing SocketTimeoutException.
            socket.setSoTimeout(10 * 1000);
            out = socket.getOutputStream();
            in = socket.getInputStream();
            reqStr = writeRequest(out);

            // the server answers with a single status byte, 0 meaning success
            byte[] buf = new byte[1];
            int len = in.read(buf);
            // A return of -1 means the stream ended with no status byte, which counts as an error.
            res = len < 0 ? Response.ERROR : toResponse(buf[0]);
        } catch (SocketTimeoutException e) {
            throw new TrackerException(ERROR_TIMEOUT, e);
        } catch (Exception e) {
            throw new TrackerException(ERROR_CONNECT, e);
        } finally {
            // An exception thrown while closing replaces any exception thrown in the try block.
            try {
                if (null != out)
                    out.close();
                if (null != in)
                    in.close();
                if (null != socket)
                    socket.close();
            } catch (Exception e) {
                throw new TrackerException(ERROR_CLOSE, e);
            }
        }

        // This check comes after cleanup, so the socket is closed before the server error is
        // thrown.
        if (res != Response.OK) {
            throw new TrackerServerException(ERROR_RESPONSE + reqStr);
        }
    }

    // writes the length as four bytes, most significant first
    protected static void writeLength(OutputStream out, int length) throws IOException {
        // For length 300 the bytes are 0x00, 0x00, 0x01, 0x2C.
        out.write((length >>> 24) & 0xFF);
        out.write((length >>> 16) & 0xFF);
        out.write((length >>> 8) & 0xFF);
        out.write((length >>> 0) & 0xFF);
    }
}
