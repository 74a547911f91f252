/*
 * ByteArrayOutputStream whose internal buf is borrowed from a ByteArrayPool instead of freshly
 * allocated. Construction takes a pooled array of at least 256 bytes. Each write first calls
 * ensureCapacity, which swaps in a larger pooled array and returns the old one. close, or finalize
 * when close was never called, gives the current array back. After close, buf is null, so the
 * stream must not be written again.
 */
package com.letv.loginsdk.network.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 提供ByteArrayPool池中的byte数组，而不是在内存中一个个的分配
 * 
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
	/**
	 * 如果客户端没有指定初始值，那么设置为256字节作为大小
	 */
	private static final int defaultBufferSize = 256;

	/**
	 * 一个字节池管理器
	 */
	private final ByteArrayPool pool;

	/**
	 * 创建一个新的字节数组输出流
	 * 
	 * @param byteArrayPool
	 *            Pool管理类
	 */
	public PoolingByteArrayOutputStream(ByteArrayPool byteArrayPool) {
		this(byteArrayPool, defaultBufferSize);
	}

	/**
	 * 创建一个新的字节数组输出流，内部buffer的大小是初始的“size”大小。如果需要更多的空间，那么buffer将会自动增长
	 * 
	 * @param byteArrayPool
	 *            Pool管理类
	 * @param size
	 *            初始化buffer的大小，若小于256则自动设为256
	 */
	public PoolingByteArrayOutputStream(ByteArrayPool byteArrayPool, int size) {
		this.pool = byteArrayPool;
		// The pool may hand out an array longer than requested, since any array at least this long
		// fits.
		this.buf = this.pool.getBuffer(Math.max(size, defaultBufferSize));
	}

	/**
	 * 关闭和返回buffer到字节池内pool
	 */
	@Override
	public void close() throws IOException {
		this.pool.returnBuffer(this.buf);
		// Nulling buf makes a later finalize pass null, which returnBuffer ignores, so the array
		// is not pooled twice.
		this.buf = null;
		super.close();
	}

	/**
	 * 确保在没有调用关闭流的情况下也能返回buffer
	 *
	 */
	@Override
	public void finalize() {
		this.pool.returnBuffer(this.buf);
	}

	/**
	 * 确保我们有一个足够大的buffer大小
	 * 
	 * @param additionalCapacity
	 *            字节的数量，我们指的是增加额外的容量
	 */
	private void ensureCapacity(int additionalCapacity) {
		// 判断我们是否有一个足够大的buffer写入额外的容量，如果不足够，那么必须扩展至当前的2倍。
		if (this.count + additionalCapacity > this.buf.length) {
			// Asks for double the needed size: count 200 plus 100 more bytes in a 256-byte buffer
			// requests 600. Only the count bytes already written are copied.
			byte[] newBuf = this.pool.getBuffer((this.count + additionalCapacity) * 2);
			System.arraycopy(this.buf, 0, newBuf, 0, this.count);
			this.pool.returnBuffer(this.buf);
			this.buf = newBuf;
		}
	}

	/**
	 * Efficiently writes an array of bytes to the output stream 指定偏移和长度写入buffer
	 *
	 */
	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		// Growing here first means super.write never has to reallocate its own array outside the
		// pool.
		this.ensureCapacity(len);
		super.write(buffer, offset, len);
	}

	/**
	 * 写入一个字节
	 *
	 */
	@Override
	public synchronized void write(int oneByte) {
		this.ensureCapacity(1);
		super.write(oneByte);
	}
}
