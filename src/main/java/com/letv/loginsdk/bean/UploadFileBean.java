/*
 * Describes one upload part, taken either from a File opened as a stream when the bean is built or
 * from a byte array. It also holds a form field name and a MIME type.
 */
package com.letv.loginsdk.bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class UploadFileBean {
	public UploadFileBean(File file, String fieldName, String mimeType) {
		this.fileName = file.getName();
		this.fieldName = fieldName;
		this.file = file;
		// If the file cannot be opened, the trace is printed and inputStream stays null; the bean
		// is still built.
		try {
			this.inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// A null mimeType keeps the default application/octet-stream.
		if (mimeType != null) {
			this.mimeType = mimeType;
		}
	}

	public UploadFileBean(String fileName, byte[] bytes, String fieldName, String mimeType) {
		this.bytes = bytes;
		this.fileName = fileName;
		this.fieldName = fieldName;
		if (mimeType != null) {
			this.mimeType = mimeType;
		}
	}

	public File file;

	public InputStream inputStream;

	public byte[] bytes;

	public String fileName;

	public String fieldName;

	public String mimeType = "application/octet-stream";
}
