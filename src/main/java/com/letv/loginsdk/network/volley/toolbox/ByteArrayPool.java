/*
 * Keeps returned byte arrays for reuse, tracking each one in two lists: recentBuffers in return
 * order for eviction, and buffersBySize sorted by length for best-fit lookup. getBuffer hands out
 * the smallest pooled array that is long enough, or allocates a new one. returnBuffer puts an
 * array back and then evicts the oldest arrays until the pooled total fits sizeLimit. Every method
 * that touches the lists is synchronized, so both lists and currentSize change together.
 */
package com.letv.loginsdk.network.volley.toolbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * byte数组的管理，申请和返回
 * 
 */
public class ByteArrayPool {
	/** 最近的使用过的buffer */
	private List<byte[]> recentBuffers = new LinkedList<byte[]>();

	/** 所有的buffer，通过大小 */
	private List<byte[]> buffersBySize = new ArrayList<byte[]>(64);

	/** 当前的buffer的总大小 */
	private int currentSize = 0;

	/** pool的最大的字节上限 */
	private final int sizeLimit;

	/**
	 * 定义到pool里的buffer数组的大小比较器
	 */
	protected static final Comparator<byte[]> sizeComparator = new Comparator<byte[]>() {
		@Override
		public int compare(byte[] lhs, byte[] rhs) {
			// Array lengths are never negative, so this difference cannot overflow.
			return lhs.length - rhs.length;
		}
	};

	/**
	 * 指定总字节大小创建一个ByteArrayPool
	 * 
	 * @param sizeLimit
	 *            最大分配的字节
	 */
	public ByteArrayPool(int sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	/**
	 * 从Pool中获取buffer，如果没有达到给定大小的buffer，则会创建一个新的buffer
	 * 
	 * @param len
	 *            buffer的大小
	 * @return buffer大小至少是len那么大
	 */
	public synchronized byte[] getBuffer(int len) {
		// buffersBySize is ascending, so the first match is the tightest fit: with lengths [128,
		// 512, 4096] and len 300, the 512-byte array is returned.
		for (int i = 0; i < buffersBySize.size(); i++) {
			byte[] buf = buffersBySize.get(i);
			if (buf.length >= len) {
				currentSize -= buf.length;
				buffersBySize.remove(i);
				// Arrays compare by identity, so this removes exactly the array being handed out.
				recentBuffers.remove(buf);
				return buf;
			}
		}
		// A freshly allocated array is counted in currentSize only once it is returned.
		return new byte[len];
	}

	/**
	 * 返回buf到Pool，使它再次可用，如果buf本身大于pool的字节上限，则不加入此buffer
	 * 
	 * @param buf
	 *            要加入的buffer
	 */
	public synchronized void returnBuffer(byte[] buf) {
		// An array longer than sizeLimit would be evicted at once by trimToSize, so it is dropped
		// here instead.
		if (buf == null || buf.length > sizeLimit) {
			return;
		}
		recentBuffers.add(buf);
		// With no equal length present, binarySearch yields -(insertion point)-1; for lengths
		// [128, 4096] and a 512-byte array it returns -2, giving pos 1.
		int pos = Collections.binarySearch(buffersBySize, buf, sizeComparator);
		if (pos < 0) {
			pos = -pos - 1;
		}
		buffersBySize.add(pos, buf);
		currentSize += buf.length;
		trimToSize();
	}

	/**
	 * 当超过最大超过pool的分配值时，移除旧的buffers
	 */
	private synchronized void trimToSize() {
		// Evicts from the front of recentBuffers, which holds the oldest returns: with limit 4096,
		// a pooled 4096-byte array and a newly returned 256-byte one, the 4096 array goes and 256
		// remains.
		while (currentSize > sizeLimit) {
			byte[] buf = recentBuffers.remove(0);
			buffersBySize.remove(buf);
			currentSize -= buf.length;
		}
	}
}
