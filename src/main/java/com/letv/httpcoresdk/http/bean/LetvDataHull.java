/*
 * Plain holder for the result of one request: a flag, a result code, a data type code, raw
 * content, a message, a parsed LetvHttpBaseBean and the URL. All fields are public and start at
 * Java defaults (0 or null).
 */
package com.letv.httpcoresdk.http.bean;

/**
 * @description: Letv base datahull
 */
public class LetvDataHull {

    /**
     * flag
     */
    public int flag;

    public int resultCode;

    public int dataType;

    public String content;

    public String message;

    public LetvHttpBaseBean data;

    /**
     * url
     */
    public String url;

    /**
     * The codes are hex ints: 0x0100 (256) through 0x0109 (265), and TYPE_ERROR 0x0110 (272).
     * Compare dataType against these constants by value.
     */
    public interface DataType {
        /**
         * plain string
         */
        public final static int TYPE_PLAIN = 0x0100;

        public final static int TYPE_JSON = 0x0101;

        public final static int TYPE_XML = 0x0102;

        public final static int TYPE_BINARY = 0x0103;

        public final static int TYPE_TEXT = 0x0104;

        public final static int TYPE_IMAGE = 0x0105;

        public final static int TYPE_AUDIO = 0x0106;

        public final static int TYPE_VIDEO = 0x0107;

        public final static int TYPE_FILE = 0x0108;

        public final static int TYPE_STREAM = 0x0109;

        /**
         * error
         */
        public final static int TYPE_ERROR = 0x0110;

    }
}
