/*
 * Bundles an integer type and size with name, token, secret and extra strings that all start
 * empty, plus a fixed three-slot value array.
 */
package com.letv.loginsdk.bean;

public class DataHull {

	public int type;

	public int size;

	public String name = "";

	public String token = "";

	public String secret = "";

	public String extra = "";

	public final String[] values = new String[3];

	public final String[] getValues() {
		return values;
	}

	/**
	 * Writes only indexes 0 to 2; any other index, such as 3 or -1, is ignored silently instead of
	 * throwing.
	 */
	public void setValueAt(int index, String value) {
		if(index<3&&index>=0){
			values[index] = value;
		}
	}

	public interface DataType {
		public static final int TYPE_256 = 256;
		public static final int TYPE_257 = 257;
		public static final int TYPE_258 = 258;
		public static final int TYPE_259 = 259;
		public static final int TYPE_260 = 260;
		public static final int TYPE_261 = 261;
		public static final int TYPE_262 = 262;
		public static final int TYPE_263 = 263;
		public static final int TYPE_264 = 264;
		public static final int TYPE_265 = 265;
		public static final int TYPE_272 = 272;

	}

}
