/*
 * Builds a multipart/form-data body on the caller's DataOutputStream: writeStringParams and
 * writeFileParams each add one part per map entry, and writeEnd must come last to close the body.
 * readString then collects an answer stream as UTF-8 text. The caller's Content-Type header has to
 * name the same boundary as BOUNDARY.
 */
package com.letv.loginsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Writes a multipart/form-data body with the boundary UpdateHeadTask declares, and reads an
 * answer.
 */
public class NetUtil {

	private static final String BOUNDARY = "--my_boundary--";
	private static final String LINE_END = "\r\n";

	public static void writeStringParams(Map<String, String> params, DataOutputStream out)
			throws IOException {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Every part opens with "--" and the boundary on its own line; the blank line after
			// the headers separates them from the content.
			out.writeBytes("--" + BOUNDARY + LINE_END);
			out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
			out.writeBytes(LINE_END);
			// Values go out as UTF-8 bytes, and a null value gives an empty part rather than
			// "null".
			out.write(BaseTypeUtils.ensureStringValid(entry.getValue()).getBytes("UTF-8"));
			out.writeBytes(LINE_END);
		}
	}

	public static void writeFileParams(Map<String, File> params, DataOutputStream out)
			throws IOException {
		for (Map.Entry<String, File> entry : params.entrySet()) {
			File file = entry.getValue();
			out.writeBytes("--" + BOUNDARY + LINE_END);
			out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + file.getName() + "\"" + LINE_END);
			out.writeBytes("Content-Type: application/octet-stream" + LINE_END);
			out.writeBytes(LINE_END);
			// The file is streamed in 4096-byte chunks, and the finally closes it even when
			// reading or writing fails part way.
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			out.writeBytes(LINE_END);
		}
	}

	public static void writeEnd(DataOutputStream out) throws IOException {
		// The closing delimiter adds "--" after the boundary; the flush pushes any buffered bytes
		// before the caller reads the answer.
		out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
		out.flush();
	}

	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		// The whole answer is buffered in memory and decoded as UTF-8 only at the end; the input
		// is closed even when a read fails.
		return bytes.toString("UTF-8");
	}
}
