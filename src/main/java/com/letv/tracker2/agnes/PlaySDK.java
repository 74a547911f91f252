package com.letv.tracker2.agnes;

import com.letv.tracker.msg.bean.Version;

/**
 * The app that a player library reports under: its id, run id and version.
 */
public final class PlaySDK {
    private String appId;
    private String appRunId;
    private Version appVer;

    PlaySDK(String appId, String appRunId, Version appVer) {
        this.appId = appId;
        this.appRunId = appRunId;
        this.appVer = appVer;
    }
}
