package com.letv.sdk.upgrade.download;

/**
 * Constants for download files
 */
class DownloadConstants {
	/**
	 * Connection timeout
	 */
	static final int connectTimeout = 1000 * 10;
	/**
	 * Read timeout
	 */
	static final int readTimeout = 1000 * 10;
	/**
	 * The rounds to retry for download failed
	 */
	static final int maxRetries = 5;
	/**
	 * The block size of each read
	 */
	static final int bufferSize = 1024 * 4;
	/**
	 * The thread count for download
	 */
	static final int threadCount = 1;
}
