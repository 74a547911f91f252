/*
 * Contract for fetching upgrade information, delivered with a state code to a ResultCallback.
 */
package com.letv.sdk.upgrade.upgrade;

import com.letv.sdk.upgrade.entity.UpgradeInfo;

public interface IUpgradeInfoProvider {

    void requestUpgradeInfo(ResultCallback callback);

    interface ResultCallback {
        void onResult(int stateCode, UpgradeInfo upgradeInfo);
    }
}
