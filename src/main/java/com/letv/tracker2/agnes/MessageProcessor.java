/*
 * Runs a dedicated Looper thread that sends tracker messages to the server by priority and keeps
 * unsent ones in local files for retry. A posted handler message whose obj is a Message is sent at
 * priority msg.what (0 high, 1 medium, 2 low), or saved locally when that priority is blocked or
 * sending fails; any other posted message triggers a bulk resend of cached files. Each send is
 * followed by a configured sleep and, when high priority may send, a bounded drain of the unsent
 * directory. procOgnFlds separately migrates an older cache layout by re-saving length-prefixed
 * records from the Unsent and Sent folders and then deleting them.
 */
package com.letv.tracker2.agnes;

import android.os.Handler;
import android.os.Looper;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker.msg.proto.AppRequestProto.AppRequest;
import com.letv.tracker.msg.proto.BatchRequestProto.BatchRequest;
import com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest;
import com.letv.tracker.msg.proto.EventRequestProto.EventRequest;
import com.letv.tracker.msg.proto.MusicPlayRequestProto.MusicPlayRequest;
import com.letv.tracker.msg.proto.PlayRequestProto.PlayRequest;
import com.letv.tracker.msg.proto.WidgetRequestProto.WidgetRequest;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sbean.Message;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.MsgType;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息处理员，负责处理高、中、低优先级的消息
 */
final class MessageProcessor extends Thread {
	private static final String TAG = "AgnesTracker_MessageProcessor";
	
	private List<String> logResend = new ArrayList<String>();
	private List<String> logRemove = new ArrayList<String>();
	private static final long SECOND_TO_MS = 1000L;
	private static final String TAKE_FAILED = "Failed to take a message from queue.";
	private static final String SLEEP_FAILED = "Some exception occurs when try to sleep specified interval";
	private static final String PROCCESS_FAILED = "Some exception occurs when try to send message";
	private static final String DEL_FAILED = "Failed to delete sent message from list";
	private static final String PUT_FAILED = "Failed to put this error into message queue.";
	private static final String MSG_FAILED_AGAIN = "Message was failed to be sent again : ";
	private static final String SEND_FAILED = "Send cached msg failed : ";
	private static final String SEND_SUCCESSED = "Send cached msg success : ";
	private boolean blnNoPriDone = false;
	/**
	 * Created inside run on this thread; it stays null until the thread has started and prepared
	 * its Looper, so nothing can be posted before then.
	 */
	public Handler mHandler;

	public void addLogResend(String filename) {
		logResend.add(filename);
	}
	
	public void removeLog(String filename) {
		logRemove.add(filename);
	}

	/**
	 * 读取文件内容中的消息并存储到本地
	 */
	private void procFile(String filename) {
		// The path is split on "/" with a leading empty field for absolute paths, e.g.
		// "/r1/r2/r3/r4/r5/EventRequest/1/3/Requests.log" gives field 6 "EventRequest", field 7
		// priority "1" and field 8 sequence "3", so the cache must sit at exactly that depth.
		String[] msgFlds = filename.split("/");
		TrackerLog.log(TAG, "","procFile:" + filename + ",msgtype:" + msgFlds[6]);
		// eventrequest=>event
		String strMsgType = msgFlds[6].replaceFirst("Request", "");
		// The folder name for play records is "PlayRequest", which reduces to "Play", while the
		// enum constant is VideoPlay.
		if(strMsgType.equals("Play")) { // Play消息对应VideoPlay类型
			strMsgType = "Video" + strMsgType;
		}
		// valueOf runs before the try block, so an unknown type name throws out of procFile to
		// procCachedDirectory.
		MsgType msgType = MsgType.valueOf(strMsgType);
		InputStream in = null;
		try {
			in = new FileInputStream(filename);
			if (in != null) {
				// Each record is an int length read by MessageUtil.readInt followed by that many
				// bytes; reading continues until the stream reports nothing left, and any read or
				// parse error abandons the rest of the file.
				while (in.available() > 0) {
					int len = MessageUtil.readInt(in);
					byte buff[] = new byte[len];
					new DataInputStream(in).readFully(buff);
					if (len > -1) {
						switch (msgType) {
							case App:
								int appProi = Integer.parseInt(msgFlds[7]);
								int appSeq = Integer.parseInt(msgFlds[8]);
								AppRequest appReq = AppRequest.parseFrom(buff);
								com.letv.tracker.msg.sbean.App appMsg = new com.letv.tracker.msg.sbean.App(appSeq, appReq);
								appMsg.saveToLocal(appProi);
								break;
							case Event:
								int eventProi = Integer.parseInt(msgFlds[7]);
								int eventSeq = Integer.parseInt(msgFlds[8]);
								EventRequest eventReq = EventRequest.parseFrom(buff);
								com.letv.tracker.msg.sbean.Event eventMsg = new com.letv.tracker.msg.sbean.Event(eventSeq, eventReq);
								eventMsg.saveToLocal(eventProi);
								break;
							case Widget:
								int widgetProi = Integer.parseInt(msgFlds[7]);
								int widgetSeq = Integer.parseInt(msgFlds[8]);
								WidgetRequest widgetReq = WidgetRequest.parseFrom(buff);
								com.letv.tracker.msg.sbean.Widget widgetMsg = new com.letv.tracker.msg.sbean.Widget(widgetSeq, widgetReq);
								widgetMsg.saveToLocal(widgetProi);
								break;
							case MusicPlay:
								int musicProi = Integer.parseInt(msgFlds[7]);
								int musicSeq = Integer.parseInt(msgFlds[8]);
								MusicPlayRequest musicReq = MusicPlayRequest.parseFrom(buff);
								com.letv.tracker.msg.sbean.MusicPlay musicMsg = new com.letv.tracker.msg.sbean.MusicPlay(musicSeq, musicReq);
								musicMsg.saveToLocal(musicProi);
								break;
							case VideoPlay:
								int playProi = Integer.parseInt(msgFlds[7]);
								int playSeq = Integer.parseInt(msgFlds[8]);
								PlayRequest playReq = PlayRequest.parseFrom(buff);
								com.letv.tracker.msg.sbean.VideoPlay playMsg = new com.letv.tracker.msg.sbean.VideoPlay(playSeq, playReq);
								playMsg.saveToLocal(playProi);
								break;
							case Environment:
								EnvironmentRequest envReq = EnvironmentRequest.parseFrom(buff);
								Environment envMsg = new Environment(envReq);
								// Environment records take no priority or sequence from the path
								// and are saved with priority 0.
								envMsg.saveToLocal(0);
								break;
						}
					} else {
						TrackerLog.error(TAG, "","procFile read msg err");
					}
				}
			}
		} catch (Exception e) {
			TrackerLog.error(TAG, "","read file err:" + filename, e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				TrackerLog.error(TAG, "","close file err:" + filename, e);
			}
		}
	}
	
	/**
	 * 检索directory下的文件，文件名含Requests.log或者Last.log的文件进行procFile，
	 * 然后删除其中的文件和directory本身
	 */
	private void procCachedDirectory(String directory) {
		try {
			File folder = new File(directory);
			File[] aFiles = folder.listFiles();
			if (aFiles != null) {
				for (File f : aFiles) {
					if (f.isDirectory()) {
						procCachedDirectory(f.getAbsolutePath());
					} else {
						String filePath = f.getAbsolutePath();
						String filename = f.getName();
						// Only request logs are migrated, but every other file is deleted as well
						// so that the folder can be removed.
						if(filename.indexOf("Requests.log") >= 0 || filename.indexOf("Last.log") >= 0) {
							procFile(filePath);  
						}
						f.delete();
					}
				}
				TrackerLog.log(TAG, "","procCached_0:del folder:" + directory);
				// File.delete on a directory succeeds only when it is empty, so a folder is left
				// in place if any of its entries could not be deleted.
				folder.delete();
			}
		} catch (Exception e) {
			// An exception from one entry ends processing of this folder, and the remaining files
			// stay on disk.
			TrackerLog.error(TAG, "",
					"procCached_0 error", e);
		} catch (Throwable e) {
			TrackerLog.error(TAG, "",
					"procCached_0 error", e);
		}
	}

	@Override
	public void run() {
		// The Looper must be prepared before the Handler is created so that the Handler binds to
		// this thread; loop then blocks and dispatches posted messages here.
		Looper.prepare();
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.obj instanceof Message) {
					dealMsg(msg.what, (Message) msg.obj);
				} else {
					dealMsg();
				}
			}
		};
		Looper.loop();
	}
	
	/**
	 * 1、删除TrackerLog.log文件 2、遍历folder读取Requests.log、Last.log文件的message并存储到本地
	 * 3、删除folder
	 */
	final synchronized void procOgnFlds() {
		// delete tracker log
		String fileName = MessageUtil.getRootDir() + "/TrackerLog.log";
		// The old TrackerLog.log file is deleted outright; its content is not migrated.
		File f = new File(fileName);
		if (f.exists()) {
			TrackerLog.log(TAG, "","procOgnFlds del file:" + fileName);
			f.delete();
		}
		
		// del unsent folder
		String folder = MessageUtil.getRootDir() + "/Unsent";
		TrackerLog.log(TAG, "","procOgnFlds move folder:" + folder);
		// Unsent is migrated before Sent; both go through the same re-save path, so records from
		// either folder end up in local storage again.
		procCachedDirectory(folder);
		
		// del sent folder
		folder = MessageUtil.getRootDir() + "/Sent";
		TrackerLog.log(TAG, "","procOgnFlds move folder:" + folder);
		procCachedDirectory(folder);
	}
	
	final void dealMsg(int proity, Message message) {
		boolean msgSuccess = false;
		Agnes agnes = Agnes.getInstance();
		Configuration config = agnes.getConfig();
		try {
			// The message is sent only if the flag for its priority allows it; any other priority
			// value, or a blocked flag, leaves msgSuccess false.
			if((agnes.canSendHigh() && proity==0) || (agnes.canSendMedium() && proity==1) || (agnes.canSendLow() && proity==2)) {
				message.sendToServer(proity);
				msgSuccess = true;
			}
		} catch (TrackerServerException tse) {
			TrackerLog.error(TAG, "", "sendfail putinque:" + message, tse);
		} catch (TrackerException te) {
			TrackerLog.error(TAG, "", "sendfail save:" + message, te);
		} catch (Throwable te) {
			TrackerLog.error(TAG, "", "Unknown Exception", te);
		}
		if(!msgSuccess) {
			// Every unsent case, whether blocked, failed or thrown, falls through to a local save
			// at the same priority so that the cached pass can retry it.
			message.saveToLocal(proity);
		}
		
		// The configured interval is in seconds, e.g. 3 becomes a 3000 ms sleep that also delays
		// every other handler message queued on this thread.
		int curInterval = config.getDealInterval(proity);
		int curLowQue = config.getLowQueueNum();
		// 休眠特定数量的秒数
		sleepMillis(((long) curInterval) * SECOND_TO_MS);
		// 发送本地缓存的消息
		if(agnes.canSendHigh()) {
			// The drain is limited to the low-queue count and reuses the same per-priority
			// interval between files.
			procCached(curLowQue, curInterval);
		}
	}

	final void dealMsg() {
		Agnes agnes = Agnes.getInstance();
		Configuration config = agnes.getConfig();
		int curHighQue = config.getHighQueueNum();
		int curMedQue = config.getMediumQueueNum();
		int curLowQue = config.getLowQueueNum();
		// A message without a payload flushes up to the sum of all three queue sizes, e.g.
		// 10+20+30 allows 60 files, pacing them by the high-queue interval.
		procCached(curHighQue + curMedQue + curLowQue, config.getHighQueueInterval());
	}
	
	private synchronized void procCached(int sendNum, int interval) {
		File[] aFiles = null;
		Agnes agnes = null;
		String localPath = null;
		
		try {
			agnes = Agnes.getInstance();
			localPath = MessageUtil.getBaseDir() + "/unsent/";
			
			File folder = new File(localPath);
			aFiles = folder.listFiles();
		} catch (Exception e) {
			TrackerLog.error(TAG, "", "procCached get filelist error", e);
		} catch (Throwable e) {
			TrackerLog.error(TAG, "", "procCached get filelist error", e);
		}
		if (aFiles != null) {
			long curFiles = 0l;
			Message msg = null;
			for (File f : aFiles) {
				// 未达到队列深度
				curFiles = curFiles + 1;
				// The counter counts files examined, not files sent, e.g. with sendNum 5 the sixth
				// file stops the pass even if earlier ones stayed unsent.
				if (curFiles > sendNum) {
					break;
				}
				InputStream fin = null;
				try {
					String filePath = f.getName();
					// File names encode type, priority and sequence separated by "_", e.g.
					// "Event_1_42" yields Event, priority 1 and sequence 42.
					String[] msgFlds = filePath.split("_");
					MsgType msgType = MsgType.valueOf(msgFlds[0]);
					int msgProi = Integer.parseInt(msgFlds[1]);
					msg = null;
					int msgSeq = Integer.parseInt(msgFlds[2]);
					filePath = localPath + filePath;
					fin = new FileInputStream(filePath);
					// Unlike procFile, each cached file holds a single protobuf message parsed
					// from the whole stream, and Batch is handled only here.
					switch (msgType) {
					case App:
						AppRequest appReq = AppRequest.parseFrom(fin);
						msg = new com.letv.tracker.msg.sbean.App(msgSeq, appReq);
						break;
					case Event:
						EventRequest eventReq = EventRequest.parseFrom(fin);
						msg = new com.letv.tracker.msg.sbean.Event(msgSeq, eventReq);
						break;
					case Widget:
						WidgetRequest widgetReq = WidgetRequest.parseFrom(fin);
						msg = new com.letv.tracker.msg.sbean.Widget(msgSeq, widgetReq);
						break;
					case MusicPlay:
						MusicPlayRequest musicReq = MusicPlayRequest.parseFrom(fin);
						msg = new com.letv.tracker.msg.sbean.MusicPlay(msgSeq, musicReq);
						break;
					case VideoPlay:
						PlayRequest playReq = PlayRequest.parseFrom(fin);
						msg = new com.letv.tracker.msg.sbean.VideoPlay(msgSeq, playReq);
						break;
					case Environment:
						EnvironmentRequest envReq = EnvironmentRequest.parseFrom(fin);
						msg = new Environment(envReq);
						break;
					case Batch:
						BatchRequest batReq = BatchRequest.parseFrom(fin);
						msg = new com.letv.tracker.msg.sbean.Batch(msgSeq, batReq);
						break;
					default:
						break;
					}
					
					boolean sent = false;
					if((agnes.canSendHigh() && msgProi == 0) || (agnes.canSendMedium() && msgProi == 1) || (agnes.canSendLow() && msgProi == 2)) {
						if(msg != null) {
							sent = msg.sendToServer(msgProi);
						}
					}
					// The file is removed only when sendToServer reports success; blocked or
					// unrecognised messages stay for a later pass.
					if(sent) {
						f.delete();
						TrackerLog.log(TAG, "", "procCached:" + filePath + " send success");
					}
				} catch (TrackerServerException tse) {
					TrackerLog.error(TAG, "", "procCached" + SEND_FAILED + ",read err,"
							+ msg, tse);
					// Any error, from a malformed name to a send failure, ends the whole pass
					// without the pacing sleep and leaves the remaining files for next time.
					break;
				} catch (TrackerException te) {
					TrackerLog.error(TAG, "", "procCached" + SEND_FAILED + ",tracker err,"
							+ msg, te);
					break;
				} catch (Exception e) {
					TrackerLog.error(TAG, "", "procCached" + SEND_FAILED + ",exception,"
							+ msg, e);
					break;
				} finally {
					try {
						if (fin != null) {
							fin.close();
						}
					} catch (Exception e) {
						TrackerLog.error(TAG, "", "procCached close file err", e);
					}
				}
				sleepMillis(((long) interval) * SECOND_TO_MS);
			}
		}

	}
	
	private void sleepMillis(long millis) {
		// Non-positive durations skip sleeping; an interrupt is logged and the method returns
		// early.
		if (millis > 0) {
			try {
				sleep(millis);
			} catch (InterruptedException e) {
				TrackerLog.error(TAG, "", SLEEP_FAILED, e);
			}
		}
	}
}
