/*
 * Reports tracker failures as an HTTP GET carrying the boot id, a failure type and a URL-encoded
 * message. Each public entry point first checks a send-permission level on the Agnes singleton.
 * Restart and init-failure reports run on a new thread, while server errors send on the caller's
 * thread.
 */
package com.letv.tracker.error;

import com.letv.tracker.util.ConnectionUtil;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.agnes.Agnes;

import java.net.URLEncoder;

public class ExceptionHandler
{
  private static final String TAG = "AgnesTracker_ExceptionHandler";
  protected static final String AGNES_HOME = "http://reports.example/agnes_home/report";

  /**
   * Only encoding and sending are inside the try, so their failures are logged and swallowed. The
   * boot id lookup sits before the try. A null msg is sent as the text "null" through
   * String.valueOf.
   */
  static void reportException(final String type, final String msg) {
    String agid = Agnes.getInstance().getEnv().getBootup().getBootId();
    try {
      ConnectionUtil.sendGet("http://reports.example/agnes_home/report",
        String.format("imei=%s&type=%s&msg=%s", new Object[] { agid, type, URLEncoder.encode(String.valueOf(msg), "UTF-8") }));
    } catch (Exception e) {
      TrackerLog.error("AgnesTracker_ExceptionHandler", "", "Send exception failed");
    }
  }

  public static void agnesRestarted()
  {
    if (Agnes.getInstance().canSendMedium()) {
      Thread thread = new Thread(new Runnable()
      {
        public void run() {
          ExceptionHandler.reportException("AgnesRestarted", "Tracker crashed");
        }
      });
      thread.start();
    }
  }

  public static void initEnvFailed(final String errorMsg)
  {
    if (Agnes.getInstance().canSendHigh())
      new Thread(new Runnable()
      {
        public void run() {
          ExceptionHandler.reportException("InitEnvironmentFailed", errorMsg);
        }
      }).start();
  }

  public static void serverAbnormal(String errorMsg)
  {
    // This report blocks the calling thread until the GET completes or fails.
    if (Agnes.getInstance().canSendMedium())
      reportException("ServerException", errorMsg);
  }
}
