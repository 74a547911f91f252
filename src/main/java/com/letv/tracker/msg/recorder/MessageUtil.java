/*
 * Stores protobuf-encoded tracker requests on disk as length-prefixed records and reads them back
 * for the subclass helpers. Each record is a 4-byte big-endian length from writeInt followed by
 * the payload, and readMessages and readDoneMessages split files with readInt using that same
 * framing. Sent requests are appended to rotating files name.0, name.1 and so on, capped by the
 * configured file size. Resend requests go into numbered recN folders capped by the configured
 * entry count, and each folder written to gets a "done" marker. setRootDir must be called first,
 * because most paths here are built as rootDir plus a relative folder.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.agnes.Agnes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MessageUtil {
	/**
	 * Message texts shared with the subclasses, which use errParseMessage in their own log calls.
	 */
	protected static final String errMakeDir = "Failed to make directory to save message instance.";
	protected static final String errWriteMessage = "Failed to write message to file.";
	protected static final String errReadMessage = "Failed to read message from file.";
	protected static final String errParseMessage = "Failed to parse message from file.";
	protected static final String errCloseFile = "Failed to close file";
	protected static final String errWriteDoneFile = "Failed to write a done file";
	protected static final String errReadIntEof = "Failed to read a int value from file, reach the end of the file.";
	protected static final String errClearFile = "Failed to clear file.";
	protected static final String errDeleteFile = "Failed to delete file.";

	private static final String logTag = "AgnesTracker_MsgUtl";
	/**
	 * Prefix joined to the relative folders that callers pass to ensureDir, listFileNames,
	 * readMessages, readDoneMessages, fileExists and the resend=false branches of deleteFile and
	 * truncateFile.
	 */
	private static String rootDir;
	private static String baseDir;
	private static String unsentDir;

	MessageUtil() {
	}

	public static synchronized void setRootDir(String p_rootDir) {
		rootDir = p_rootDir;
	}

	public static synchronized String getRootDir() {
		return rootDir;
	}

	/**
	 * Read from the Agnes config on every call, so a changed limit applies from the next save
	 * onward.
	 */
	private static synchronized int getRecFileSize() {
		return Agnes.getInstance().getConfig().getRecFileSize();
	}

	/**
	 * Derives unsentDir as baseDir/unsent and creates it if absent; a failed mkdirs is only
	 * logged. This tree is independent of rootDir.
	 */
	public static void setBaseDir(String p_baseDir) {
		baseDir = p_baseDir;
		unsentDir = baseDir + "/unsent";
		File file = new File(unsentDir);
		if (!file.exists()) {
			if (file.mkdirs()) {
				TrackerLog.log(logTag, "", "path:" + unsentDir
						+ " create success");
			} else {
				TrackerLog.log(logTag, "", "path:" + unsentDir
						+ " create fail");

			}
		}

	}

	public static String getBaseDir() {
		return baseDir;
	}

	public static String getUnsentDir() {
		return unsentDir;
	}

	/**
	 * 返回下一个不存在的文件名 轮询
	 */
	public static String nextFileName(String old) {
		// Probes old_0, old_1, … relative to the working directory rather than rootDir; e.g. with
		// old_0 and old_1 present, i ends at 2 and old_2 is returned.
		String filename = old + "_" + Integer.toString(0);
		int i = 0;
		boolean exists = true;
		while (exists) {
			try {
				File file = new File(filename);
				if (file.exists()) {
					++i;

				} else {
					exists = false;
				}
			} catch (Exception e) {
				TrackerLog.error(logTag, "", "failed to get filename");
			}
			// Rebuilt after every probe so the next check uses the updated i.
			filename = old + "_" + Integer.toString(i);

		}
		return filename;
	}

	private static synchronized int getRecFiles() {
		return Agnes.getInstance().getConfig().getRecFiles();
	}

	/**
	 * Appends one record, picking its target by capacity: the sent branch rotates files by byte
	 * size, the resend branch rotates recN folders by entry count.
	 */
	protected static void saveMessage(String folder, String file, byte[] bytes,
			boolean isResend) {
		if (!isResend) {
			/*
			 * 普通请求的文件是fileName.x格式 如果fileName.0小于配置的大小则写入，否则检查fileName.1
			 */
			String dirPath = ensureDir(folder);
			String filePath = file + ".0";

			int i = 0;

			boolean searching = true;
			while (searching) {
				try {
					File logFile = new File(dirPath + "/" + filePath);
					// A missing file or one under the limit ends the search; e.g. with
					// Requests.log.0 full and .1 absent, i becomes 1 and the record goes to
					// Requests.log.1. Only the size before writing is checked, so a record may
					// push a file past the limit.
					if (!logFile.exists() || logFile.length() < getRecFileSize()) {
						searching = false;
					} else {
						++i;

					}

				} catch (Exception e) {
					// On an error the search stops and the current filePath is used.
					searching = false;
					TrackerLog.error(logTag, folder,
							"Failed to get file size");

				}
				filePath = file + "." + i;
			}
			writeBytes(folder, filePath, bytes, isResend);
		} else {
			/*
			 * 重发的请求文件是rec0/file.xxx格式 rec0即便是单个请求也会生成一个文件夹
			 * 如果文件数达到配置的上限则检查recx + 1文件夹 否则写入
			 */
			int lastSlash = folder.lastIndexOf("/");
			// The folder is split at its last slash, e.g. /Unsent/PlayRequest/1/2/1500 gives
			// parent /Unsent/PlayRequest/1/2 and leaf /1500; a folder with no slash writes
			// nothing.
			if (lastSlash > -1) {
				String parentFolder = folder.substring(0, lastSlash);
				String leafFolder = folder.substring(lastSlash);
				String dirPath = ensureDir(parentFolder);
				int i = 0;
				boolean searching = true;
				String recDirName = String.format("/rec%d", i);
				while (searching) {

					try {
						File recDir = new File(dirPath + recDirName);
						if (!recDir.exists() || !recDir.isDirectory()) {
							searching = false;
						} else {
							// Each recN holds up to getRecFiles entries; if rec0 is full and rec1
							// is missing, i becomes 1 and the write goes to rec1.
							if (recDir.listFiles().length < getRecFiles()) {
								searching = false;
							} else {
								++i;
							}
						}
						recDirName = String.format("/rec%d", i);
					} catch (Exception e) {
						searching = false;
						TrackerLog.error(logTag, folder,
								"Failed to get file size");

					}

				}
				// The resulting layout is parent/recN/leaf/file, which places the leaf folder
				// inside a recN folder of bounded size.
				writeBytes(parentFolder+recDirName + leafFolder, file, bytes, isResend);
			}
		}

	}

	/**
	 * Appends, since the stream is opened in append mode, a record made of writeInt(length)
	 * followed by the bytes; readMessages depends on that prefix to split records.
	 */
	private static void writeBytes(String folder, String file,
			byte[] bytes, boolean isResend) {

		String dirPath = null;
		OutputStream os = null;
		try {
			dirPath = ensureDir(folder);

			os = new FileOutputStream(dirPath + "/" + file, true);
			writeInt(os, bytes.length);
			os.write(bytes);
			if (isResend) {
				// For resends the done marker is created only after the data is written, and
				// readDoneMessages checks for it. createNewFile returns false when the marker
				// already exists, so later writes into the same folder log errWriteDoneFile.
				if (!(new File(dirPath + "/done").createNewFile())) {
					TrackerLog.error(logTag, folder, errWriteDoneFile);
				}
			}
		} catch (Exception e) {
			// Failures, including a TrackerException from ensureDir, are logged and not rethrown,
			// so the caller never sees them.
			TrackerLog.error(logTag, folder, errWriteMessage, e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					TrackerLog.error(logTag, folder, errCloseFile, e);
				}
			}
		}
	}

	/**
	 * Returns the bare names of the direct entries of rootDir+folder, or an empty list when that
	 * path is missing or is not a directory.
	 */
	protected static List<String> listFileNames(String folder) {
		List<java.lang.String> names = new ArrayList<java.lang.String>();
		File dir = new File(getRootDir() + folder);
		if (dir.exists()) {
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (File file : files) {
					names.add(file.getName());
				}
			}
		}
		return names;

	}

	protected static List<byte[]> readMessages(String fileName) {
		List<byte[]> result = new ArrayList<byte[]>();

		InputStream is = null;
		try {
			is = new FileInputStream(getRootDir() + fileName);

			if (is != null) {
				// Reads records until no bytes remain; e.g. a 16-byte file holding records of 3
				// and 5 bytes splits as 4+3 and 4+5.
				while (is.available() > 0) {
					int size = readInt(is);

					byte[] bytes = new byte[size];
					int off = 0, n;
					// read may return fewer bytes than requested, so this loops until size bytes
					// are in or the stream ends.
					while (off < size && (n = is.read(bytes, off, size - off)) > 0) {
						off += n;
					}
					if (off == size) {
						result.add(bytes);
					} else {
						TrackerLog.error(logTag, fileName, errReadMessage);
					}
				}
			}
		} catch (Exception e) {
			TrackerLog.error(logTag, fileName, errReadMessage, e);
			// Any exception, including readInt's end-of-file TrackerException, discards records
			// already read and returns an empty list.
			result = new ArrayList<byte[]>();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					TrackerLog.error(logTag, fileName, errCloseFile, e);
				}
			}
		}

		return result;
	}

	/**
	 * Only subfolders that contain a "done" marker are read. From each one, every record of
	 * fileName is taken.
	 */
	protected static List<byte[]> readDoneMessages(String folder,
			String fileName) {
		List<byte[]> result = new ArrayList<byte[]>();

		// Only direct subdirectories of rootDir+folder are examined, and the file inside each is
		// opened by its absolute path.
		File file = new File(getRootDir() + folder);
		File[] files = file.listFiles();
		for (File recFile : files) {
			if (recFile.isDirectory()) {
				File rFile = new File(recFile.getAbsolutePath() + "/"
						+ fileName);
				File dFile = new File(recFile.getAbsolutePath() + "/done");
				if (dFile.exists()) {
					InputStream is = null;
					try {
						is = new FileInputStream(rFile);
						while (is.available() > 0) {
							int size = readInt(is);
							byte[] bytes = new byte[size];
							if (is.read(bytes) > -1) {
								result.add(bytes);
							} else {
								TrackerLog.error(logTag, folder,
										errReadMessage);
							}
						}
					} catch (Exception e) {
						// An error in one subfolder is logged and the loop moves on, keeping the
						// records already gathered from others.
						TrackerLog.error(logTag, folder, errReadMessage, e);

					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (Exception e) {
								TrackerLog.error(logTag, folder, errCloseFile, e);

							}
						}
					}
				}

			}
		}

		return result;
	}

	/**
	 * Creates rootDir+fileName if it is absent and returns its absolute path, from which callers
	 * build file paths.
	 */
	protected static String ensureDir(String fileName) {
		File file = new File(getRootDir() + fileName);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				throw new TrackerException(errMakeDir, e);
			}
		}
		return file.getAbsolutePath();
	}

	protected static boolean fileExists(String fileName) {
		File file = new File(getRootDir() + fileName);
		return file.exists();
	}

	/**
	 * Takes a full path with no rootDir prefix and deletes children first, because File.delete
	 * fails on a non-empty directory.
	 */
	protected static void deleteRecursively(String fileName) {
		try {
			File file = new File(fileName);
			if (file.exists()) {
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (File f : files) {
						deleteRecursively(f.getAbsolutePath());
					}
				}

				boolean deleted = file.delete();
				if (!deleted)
					TrackerLog.error(logTag, fileName, errDeleteFile);
			}
		} catch (Exception e) {
			TrackerLog.error(logTag, fileName, errDeleteFile, e);
		}
	}

	/**
	 * With resend false, fileName is relative to rootDir; with resend true, it is used as a full
	 * path. truncateFile(String, boolean) follows the same rule.
	 */
	protected static void deleteFile(String fileName, boolean resend) {
		if (!resend) {
			deleteRecursively(getRootDir() + fileName);
		} else {
			deleteRecursively(fileName);
		}
	}

	protected static void truncateFile(String fileName) {
		// Opening FileOutputStream without append already cuts the file to zero length, and the
		// empty write adds nothing; directories and missing paths are left untouched.
		File file = new File(fileName);
		if (file.exists() && !file.isDirectory()) {
			OutputStream os = null;
			try {
				os = new FileOutputStream(file);
				os.write("".getBytes("UTF-8"));
			} catch (Exception e) {
				TrackerLog.error(logTag, fileName, errClearFile, e);
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (Exception e) {
						TrackerLog.error(logTag, fileName, errCloseFile, e);
					}
				}
			}
		}
	}

	protected static void truncateFile(String fileName, boolean resend) {
		if (!resend) {
			truncateFile(getRootDir() + fileName);
		} else {
			truncateFile(fileName);
		}
	}

	/**
	 * Writes the int value as 4 bytes, high byte first.
	 */
	public static void writeInt(OutputStream out, int v) throws IOException {
		// e.g. 300 is written as 0x00 0x00 0x01 0x2C.
		out.write((v >>> 24) & 0xFF);
		out.write((v >>> 16) & 0xFF);
		out.write((v >>> 8) & 0xFF);
		out.write((v >>> 0) & 0xFF);
	}

	public static int readInt(InputStream in) throws IOException {
		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();
		// read returns -1 at end of stream, and OR-ing the four values is negative if any is -1,
		// so a short prefix throws instead of yielding a wrong size.
		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new TrackerException(errReadIntEof);
		return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
	}
}
