/*
 * Turns tracker model objects into protobuf messages for sending. Single beans such as SIM cards,
 * versions and actions each have their own converter. The environment builder composes these
 * converters with many optional fields and string key/value properties read from an Environment.
 * The addAgnesFields overloads stamp a finished request with send time, an encrypted IMEI, the
 * tracker version and the phone serial. The static session id and device type are shared state
 * that the environment builders read at build time, so they must be set before a request is built
 * to take effect.
 */
package com.letv.tracker.msg;

import com.letv.tracker.env.Bootup;
import com.letv.tracker.env.CameraBean;
import com.letv.tracker.env.ExternalStorage;
import com.letv.tracker.env.Hardware;
import com.letv.tracker.env.Network;
import com.letv.tracker.env.OS;
import com.letv.tracker.env.Phone;
import com.letv.tracker.env.Screen;
import com.letv.tracker.env.SimCard;
import com.letv.tracker.env.Storage;
import com.letv.tracker.error.TrackerException;
import com.letv.tracker.msg.bean.Action;
import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.EnvironmentRequestProto;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.msg.proto.PlayRequestProto;
import com.letv.tracker.msg.proto.WidgetRequestProto;
import com.letv.tracker.util.Algorithm;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.agnes.Agnes;
import com.letv.tracker2.agnes.Environment;

import java.util.List;
import java.util.Map;

public class RequestBuilder
{
  protected static final String BUILD_SIMCARD_ERROR = "Fail to build simcard";
  protected static final String BUILD_VERSION_ERROR = "Fail to build version";
  protected static final String BUILD_ACTION_ERROR = "Fail to build action";
  private static final String TAG = "AgnesTracker_RequestBuilder";
  private static final String DES_KEY = "YOUR_KEY";
  /**
   * Copied into every environment and environment-update request built after setSessionId changes
   * it.
   */
  private static String sessionId = "";
  /**
   * Read only by buildEnvironmentRequest; setDeviceType is the only writer.
   */
  private static String deviceType = "phone";
  protected static final String BUILD_AD_ERROR = "Fail to build ad";
  private static boolean enabled = true;

  public static void setSessionId(String sid) { sessionId = sid; }

  public static String getSessionId() {
    return sessionId;
  }

  // Types 0-15 are phones, 16-31 are TVs; other values leave the device type unchanged.
  public static void setDeviceType(byte type) {
    if ((type >= 0) && (type <= 15))
      deviceType = "phone";
    else if ((type >= 16) && (type <= 31))
      deviceType = "TV";
  }

  private static void setEnabled(boolean en) {
    enabled = en;
  }

  /**
   * Null or empty imei, fimei, imsi and operator are left unset. fimei travels as a "fimei"
   * property rather than a field. Number is copied whenever it is non-null, even when empty. Any
   * exception, including one from a null simCard, is rethrown as a TrackerException.
   */
  public static CommonMsgProto.CommonMsg.SimCard buildSimCard(SimCard simCard)
  {
    try
    {
      CommonMsgProto.CommonMsg.SimCard.Builder builder = CommonMsgProto.CommonMsg.SimCard.newBuilder();
      if ((simCard.getImei() != null) && (!simCard.getImei().equals(""))) {
        builder.setImei(simCard.getImei());
      }
      if ((simCard.getFimei() != null) && (!simCard.getFimei().equals(""))) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("fimei").setValue(simCard.getFimei()));
      }
      if ((simCard.getImsi() != null) && (!simCard.getImsi().equals(""))) {
        builder.setImsi(simCard.getImsi());
      }

      if ((simCard.getOperator() != null) && (!simCard.getOperator().equals(""))) {
        builder.setOperator(simCard.getOperator());
      }
      if (simCard.getNumber() != null) {
        builder.setNumber(simCard.getNumber());
      }

      return builder.build(); } catch (Exception e) {
      throw new TrackerException("Fail to build simcard", e);
    }
  }

  /**
   * A non-null version string wins and the numeric parts are ignored. Otherwise major, minor and
   * patch are always set, and build only when non-null. Failures are wrapped in TrackerException.
   */
  public static CommonMsgProto.CommonMsg.Version buildVersion(Version version)
  {
    try
    {
    	CommonMsgProto.CommonMsg.Version.Builder builder = CommonMsgProto.CommonMsg.Version.newBuilder();
      if (version.getVersion() != null)
        builder.setVersion(version.getVersion());
      else {
        builder.setMajor(version.getMajor());
        builder.setMinor(version.getMinor());
        builder.setPatch(version.getPatch());
        if (version.getBuild() != null) {
          builder.setBuild(version.getBuild());
        }
      }

      return builder.build(); } catch (Exception e) {
      throw new TrackerException("Fail to build version", e);
    }
  }

  /**
   * Nothing here is wrapped in TrackerException: a null action, or a null property key or value,
   * surfaces as the protobuf builder's own NullPointerException. Properties are added in the map's
   * iteration order.
   */
  public static CommonMsgProto.CommonMsg.Action buildAction(Action action)
  {
    CommonMsgProto.CommonMsg.Action.Builder builder = CommonMsgProto.CommonMsg.Action.newBuilder();
    builder.setTime(action.getTime());
    builder.setAction(action.getAction());

    if (action.getDes() != null) {
      builder.setDes(action.getDes());
    }

    Map<String, String> props = action.getProps();
    if (props != null) {
      for (Map.Entry<String, String> entry : props.entrySet()) {
        CommonMsgProto.CommonMsg.Property.Builder propBuilder = CommonMsgProto.CommonMsg.Property.newBuilder();
        propBuilder.setKey(entry.getKey());
        propBuilder.setValue(entry.getValue());
        builder.addProperty(propBuilder);
      }

    }

    return builder.build();
  }

  // DES-encrypts the first SIM card's IMEI and returns it as hex, or "" if unavailable.
  public static String getEncryptedImei()
  {
    String imei = "";
    try {
      // Any failure in this lookup chain, such as get(0) on an empty SIM list, is logged and
      // leaves imei empty, which skips encryption below.
      imei = Agnes.getInstance().getEnv().getPhone().getSimCards().get(0).getImei();
    } catch (Exception e) {
      TrackerLog.error("AgnesTracker_RequestBuilder", "", "getIMEI err:" + e);
    }
    if ((imei != null) && (!imei.equals("")))
      try {
        // The key bytes are the UTF-8 encoding of the literal, and desEncrypt takes the data first
        // and the key second.
        byte[] bDesKey = "YOUR_KEY".getBytes("UTF-8");
        byte[] bImei = imei.getBytes("UTF-8");
        byte[] bEncrypted = Algorithm.desEncrypt(bImei, bDesKey);
        // Hex text lets the ciphertext travel as an ordinary string property value.
        return Algorithm.byteArr2HexStr(bEncrypted); } catch (Exception e) {
        TrackerLog.error("AgnesTracker_RequestBuilder", "", "encode imei error:" + e);
      }
    // Reached both when no IMEI exists and when encryption fails, so callers cannot tell the two
    // cases apart.
    return "";
  }

  // Adds send time, encrypted IMEI, tracker version and uid; returns the request unchanged on failure.
  public static AppRequestProto.AppRequest addAgnesFields(AppRequestProto.AppRequest request)
  {
    try
    {
    	// Protobuf messages are immutable, so a builder copy is extended and a new message built.
    	// The input is never modified, which is why it can be returned as-is on failure.
    	AppRequestProto.AppRequest.Builder builder = request.toBuilder();

      // Milliseconds since the epoch as decimal text, taken when these fields are added rather
      // than when the request was created.
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));

      String imeiCode = getEncryptedImei();
      if (!imeiCode.equals("")) {
        // Holds the hex ciphertext and is omitted when getEncryptedImei returns empty. Properties
        // are appended, so calling this method twice on the same request yields duplicate keys.
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(imeiCode));
      }

      // For example, a configured version of 2.3 yields the value agnes_tracker_2.3.
      String agnesVersion = "agnes_tracker_" + Agnes.getInstance().getConfig().getAgnesVersion();
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(agnesVersion));

      // A null Phone or config makes these calls throw, which lands in the catch and returns the
      // original request without any of the added properties.
      String letvUid = Agnes.getInstance().getEnv().getPhone().getSerial();
      if (letvUid != null) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(letvUid));
      }

      return builder.build(); } catch (Exception e) {
      TrackerLog.error("AgnesTracker_RequestBuilder", "", "apprq add agnes field error:" + e);
      return request;
    }
  }

  /**
   * Same four properties and the same fallback as the AppRequest overload, applied to a
   * WidgetRequest.
   */
  public static WidgetRequestProto.WidgetRequest addAgnesFields(WidgetRequestProto.WidgetRequest request)
  {
    try
    {
      WidgetRequestProto.WidgetRequest.Builder builder = request.toBuilder();

      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));

      String imeiCode = getEncryptedImei();
      if (!imeiCode.equals("")) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(imeiCode));
      }

      String agnesVersion = "agnes_tracker_" + Agnes.getInstance().getConfig().getAgnesVersion();
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(agnesVersion));

      String letvUid = Agnes.getInstance().getEnv().getPhone().getSerial();
      if (letvUid != null) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(letvUid));
      }

      return builder.build(); } catch (Exception e) {
      TrackerLog.error("AgnesTracker_RequestBuilder", "", "evtrq add agnes field error:" + e);
      return request;
    }
  }

  /**
   * Same steps as the AppRequest overload, applied to an EventRequest.
   */
  public static EventRequestProto.EventRequest addAgnesFields(EventRequestProto.EventRequest request)
  {
    try
    {
      EventRequestProto.EventRequest.Builder builder = request.toBuilder();

      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));

      String imeiCode = getEncryptedImei();
      if (!imeiCode.equals("")) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(imeiCode));
      }

      String agnesVersion = "agnes_tracker_" + Agnes.getInstance().getConfig().getAgnesVersion();
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(agnesVersion));

      String letvUid = Agnes.getInstance().getEnv().getPhone().getSerial();
      if (letvUid != null) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(letvUid));
      }

      return builder.build(); } catch (Exception e) {
      TrackerLog.error("AgnesTracker_RequestBuilder", "", "evtrq add agnes field error:" + e);
      return request;
    }
  }

  /**
   * Same steps as the AppRequest overload, applied to a PlayRequest.
   */
  public static PlayRequestProto.PlayRequest addAgnesFields(PlayRequestProto.PlayRequest request)
  {
    try
    {
      PlayRequestProto.PlayRequest.Builder builder = request.toBuilder();

      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));

      String imeiCode = getEncryptedImei();
      if (!imeiCode.equals("")) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(imeiCode));
      }

      String agnesVersion = "agnes_tracker_" + Agnes.getInstance().getConfig().getAgnesVersion();
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(agnesVersion));

      String letvUid = Agnes.getInstance().getEnv().getPhone().getSerial();
      if (letvUid != null) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(letvUid));
      }

      return builder.build(); } catch (Exception e) {
      TrackerLog.error("AgnesTracker_RequestBuilder", "", "apprq add agnes field error:" + e);
      return request;
    }
  }

  /**
   * Same steps as the AppRequest overload, applied to a MusicPlayRequest.
   */
  public static MusicPlayRequestProto.MusicPlayRequest addAgnesFields(MusicPlayRequestProto.MusicPlayRequest request)
  {
    try
    {
      MusicPlayRequestProto.MusicPlayRequest.Builder builder = request.toBuilder();

      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));

      String imeiCode = getEncryptedImei();
      if (!imeiCode.equals("")) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(imeiCode));
      }

      String agnesVersion = "agnes_tracker_" + Agnes.getInstance().getConfig().getAgnesVersion();
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(agnesVersion));

      String letvUid = Agnes.getInstance().getEnv().getPhone().getSerial();
      if (letvUid != null) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(letvUid));
      }

      return builder.build(); } catch (Exception e) {
      TrackerLog.error("AgnesTracker_RequestBuilder", "", "apprq add agnes field error:" + e);
      return request;
    }
  }

  /**
   * Sub-objects are read before the try, so a null env throws out of this method. Inside the try
   * any failure is logged and yields null, so callers must handle a null result. Hardware, os and
   * network must be non-null because they are dereferenced directly, while bootup and phone may be
   * null.
   */
  public static EnvironmentRequestProto.EnvironmentRequest buildEnvironmentRequest(Environment env)
  {
    Bootup bootup = env.getBootup();
    Hardware hardware = env.getHardware();
    OS os = env.getOS();
    Network network = env.getNetwork();
    Phone phone = env.getPhone();
    String appInfo = env.getAppInfo();
    try
    {
    	EnvironmentRequestProto.EnvironmentRequest.Builder builder = EnvironmentRequestProto.EnvironmentRequest.newBuilder();
      // The timestamp field and the send_time property come from two separate clock reads and can
      // differ slightly.
      builder.setTimestamp(System.currentTimeMillis()).setSessionId(sessionId).setDeviceType(deviceType);
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));

      // A boot time of -1 means unknown and leaves the field unset.
      if ((bootup != null) && (bootup.getBootTime() != -1L)) {
        builder.setBootTime(bootup.getBootTime());
      }

      if (hardware.getVendor().getName() != null) {
        builder.setVendorName(hardware.getVendor().getName());
      }

      // Versions are attached only when hasRequiredFields reports them complete. Kernel and build
      // versions may also be null and are then skipped.
      if (hardware.getVendor().getVersion().hasRequiredFields()) {
        builder.setVendorVersion(buildVersion(hardware.getVendor().getVersion()));
      }

      if (hardware.getModel() != null) {
        builder.setModel(hardware.getModel());
      }

      if (hardware.getFirmwareVersion().hasRequiredFields()) {
        builder.setFirmwareVersion(buildVersion(hardware.getFirmwareVersion()));
      }

      if (network.getIpAddress() != null) {
        builder.setIpAddress(network.getIpAddress());
      }

      if (os.getType() != null) {
        builder.setOsType(os.getType());
      }

      // Rooted is always set, with no presence check.
      builder.setRooted(os.isRooted());
      if (os.getVersion().hasRequiredFields()) {
        builder.setOsVersion(buildVersion(os.getVersion()));
      }

      if (os.getName() != null) {
        builder.setOsName(os.getName());
      }

      if ((os.getKernelVersion() != null) && (os.getKernelVersion().hasRequiredFields())) {
        builder.setKernelVersion(buildVersion(os.getKernelVersion()));
      }

      if ((os.getBuildVersion() != null) && (os.getBuildVersion().hasRequiredFields())) {
        builder.setBuildVersion(buildVersion(os.getBuildVersion()));
      }

      if (os.getBuildId() != null) {
        // The build id is sent as the letv_release_branch property.
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_release_branch").setValue(os.getBuildId()));
      }

      if (network.getSsid() != null) {
        builder.setSsid(network.getSsid());
      }

      if (network.getGateway() != null) {
        // The gateway value is stored under the key wifi_ssid, while the ssid itself goes into the
        // ssid field.
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("wifi_ssid").setValue(network.getGateway()));
      }

      if (network.getTypeName() != null) {
        builder.setNetworkType(network.getTypeName());
      }

      if (phone != null) {
        if (phone.getImei() != null) {
          builder.setImei(phone.getImei());
        }

        // A TrackerException from buildSimCard is caught below, so one bad SIM card makes the
        // whole request null.
        for (SimCard simCard : phone.getSimCards()) {
          builder.addSimCard(buildSimCard(simCard));
        }

        if (phone.getSerial() != null) {
          builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(phone.getSerial()));
        }

        // The phone type goes out under the key zone; a null value here would throw and null the
        // request.
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("zone").setValue(phone.getPhoneType()));
      }

      if (hardware.getCpu().getVersion() != null) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("cpu_version").setValue(hardware.getCpu().getVersion()));
      }

      if (hardware.getCpu().getCores() > 0) {
        // Cores are sent as an int property only when positive, so 0 or a negative count is
        // omitted.
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("cpu_cores").setIntValue(hardware.getCpu().getCores()));
      }

      if (hardware.getCpu().getMaxFrequency() != null) {
        // The unit is appended as text: a max frequency of 1800000 becomes 1800000KHz.
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("cpu_maxFrequency").setValue(hardware.getCpu().getMaxFrequency() + "KHz"));
      }

      // Screen properties are keyed by list position, for example screen_0_widthPixel and
      // screen_1_heightPixel.
      List<Screen> screens = hardware.getScreens();
      int screensSize = screens.size();
      for (int i = 0; i < screensSize; i++) {
        Screen screen = screens.get(i);
        if (screen.getWidthPixel() != null) {
          builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("screen_" + i + "_widthPixel").setValue(screen.getWidthPixel()));
        }

        if (screen.getHeightPixel() != null) {
          builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("screen_" + i + "_heightPixel").setValue(screen.getHeightPixel()));
        }
      }

      Storage storage = hardware.getStorage();
      if (storage.getMemory().getCapacity() != null) {
        // Capacities and usage are sent as text with a KB suffix, for example 2048 becomes 2048KB.
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("memory_capacity").setValue(storage.getMemory().getCapacity() + "KB"));
      }

      if (storage.getInnerStorage().getCapacity() != null) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("innerStorage_capacity").setValue(storage.getInnerStorage().getCapacity() + "KB"));
      }

      if (storage.getInnerStorage().getTotalUsed() != null) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("innerStorage_totalUsed").setValue(storage.getInnerStorage().getTotalUsed() + "KB"));
      }

      List<ExternalStorage> external_storages = storage.getExternalStorages();
      int storagesSize = external_storages.size();
      // External storages are keyed by list position in the same way as screens, as
      // externalStorage_0_capacity.
      for (int i = 0; i < storagesSize; i++) {
        ExternalStorage external_storage = external_storages.get(i);
        if (external_storage.getCapacity() != null) {
          builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("externalStorage_" + i + "_capacity").setValue(external_storage.getCapacity() + "KB"));
        }

        if (external_storage.getTotalUsed() != null) {
          builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("externalStorage_" + i + "_totalUsed").setValue(external_storage.getTotalUsed() + "KB"));
        }

      }

      List<CameraBean> cameras = hardware.getCameras();
      int camerasSize = cameras.size();
      for (int i = 0; i < camerasSize; i++) {
        CameraBean camera = cameras.get(i);
        if (camera.getLocation() != null) {
          builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("camera_" + i + "_Loc").setValue(camera.getLocation()));
        }

        if (camera.getPixels() != null) {
          // Camera pixel counts get a WPixel suffix; locations are sent as-is.
          builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("camera_" + i + "_Pixel").setValue(camera.getPixels() + "WPixel"));
        }
      }

      // Battery level and charging state are always sent; charging becomes the text true or false.
      builder.setBatteryLevel(hardware.getBattery().getLevel());
      if (hardware.getBattery().getTemperature() != null) {
        builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("battery_temperature").setValue(hardware.getBattery().getTemperature()));
      }
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("battery_charging").setValue(String.valueOf(hardware.getBattery().isCharging())));

      // appInfo is added without a null check, so a null value sends the build into the catch and
      // the method returns null.
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("app_info").setValue(appInfo));
      TrackerLog.log("AgnesTracker_RequestBuilder", "", "environment request build,appInfo:" + appInfo);

      // The version property is added last; the encrypted IMEI that addAgnesFields adds is not
      // part of this request.
      String agnesVersion = "agnes_tracker_" + Agnes.getInstance().getConfig().getAgnesVersion();
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("agnes_version").setValue(agnesVersion));

      return builder.build(); } catch (Exception e) {
      TrackerLog.error("AgnesTracker_RequestBuilder", "", "Failed to build environment request", e);
      return null;
    }
  }

  /**
   * Builds a smaller environment request with only timestamp, session id, send time and the
   * environment's update entries as properties; device type is not set. Any failure, such as a
   * null key or value in the map, is logged and returns null.
   */
  public static EnvironmentRequestProto.EnvironmentRequest buildEnvironmentUpdateRequest(Environment env)
  {
    try
    {
    	EnvironmentRequestProto.EnvironmentRequest.Builder builder = EnvironmentRequestProto.EnvironmentRequest.newBuilder();
      builder.setTimestamp(System.currentTimeMillis()).setSessionId(sessionId);
      builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));

      // A null map adds nothing, leaving only the timestamp, session id and send_time.
      Map<String, String> infos = env.getUpdateInfo();
      if (infos != null) {
        for (Map.Entry<String, String> entry : infos.entrySet()) {
          builder.addProperty(CommonMsgProto.CommonMsg.Property.newBuilder().setKey(entry.getKey()).setValue(entry.getValue()));
        }
      }
      return builder.build(); } catch (Exception e) {
      TrackerLog.error("AgnesTracker_RequestBuilder", "", "Failed to build environment update request", e);
      return null;
    }
  }

  /**
   * Replaces the network type with the current one from the Agnes environment. When the type name
   * is null, the original request is returned untouched. Exceptions here propagate to the caller.
   */
  public static EnvironmentRequestProto.EnvironmentRequest addNetworkInfo(EnvironmentRequestProto.EnvironmentRequest request) {
    Environment env = Agnes.getInstance().getEnv();
    EnvironmentRequestProto.EnvironmentRequest.Builder builder = request.toBuilder();
    Network network = env.getNetwork();
    if (network.getTypeName() != null) {
      builder.setNetworkType(network.getTypeName());
      return builder.build();
    }
    return request;
  }
}
