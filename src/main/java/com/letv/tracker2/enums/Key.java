package com.letv.tracker2.enums;

/**
 * Property keys the tracker writes itself; a custom property may not take one of them.
 */
public enum Key {
    AppRunId("app_run_id"), AppVersion("app_version"), SendTime("send_time"), EncryptedImei("agnes_jnfj"),
    AgnesVersion("agnes_version"), LetvUid("letv_uid");

    private final String keyId;

    Key(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyId() {
        return keyId;
    }

    public static boolean isExsited(String keyId) {
        for (Key key : values()) {
            if (key.keyId.equals(keyId)) {
                return true;
            }
        }
        return false;
    }
}
