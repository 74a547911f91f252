/*
 * Fetches upgrade information for one UpgradeRequestEntity: requestUpgradeInfo sends an
 * UpgradeInfoRequest with parameters from UpgradeParameter, and the task callback converts the
 * response into an UpgradeInfo. Each branch of that callback ends in one onResult call with a
 * non-null UpgradeInfo, either filled from the server's UpgradeModel or empty apart from the
 * request id. The server's status string is translated to a result code through a lazily built
 * lookup table.
 */
package com.letv.sdk.upgrade.upgrade;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.letv.httpcoresdk.async.TaskCallBack;
import com.letv.sdk.upgrade.entity.DeviceParameters;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.entity.UpgradeRequestEntity;
import com.letv.sdk.upgrade.httpentity.CommonResponse;
import com.letv.sdk.upgrade.httpentity.UpgradeInfoRequest;
import com.letv.sdk.upgrade.httpentity.UpgradeModel;
import com.letv.sdk.upgrade.httpentity.UpgradeParameter;
import com.letv.sdk.upgrade.utils.ContextProvider;
import com.letv.sdk.upgrade.utils.Logger;

import java.util.HashMap;
import java.util.Map;

class UpgradeInfoProvider implements IUpgradeInfoProvider {

    private static final String STATUS_CODE_5 = "5";
    private static final String STATUS_CODE_6 = "6";
    private static final String STATUS_CODE_7 = "7";
    private static final String STATUS_CODE_8 = "8";

    final Logger logger = new Logger(getClass().getSimpleName());
    private final UpgradeRequestEntity request;
    private final DeviceParameters deviceParameters;
    /**
     * Server status to result code table; null until the first mapStatusCode call builds it.
     */
    private Map<String, Integer> statusMap;

    UpgradeInfoProvider(UpgradeRequestEntity request, DeviceParameters deviceParameters) {
        this.request = request;
        this.deviceParameters = deviceParameters;
    }

    @Override
    public void requestUpgradeInfo(@NonNull final ResultCallback callback) {
        // Captured once so the callback labels the result with the same application name that was
        // sent.
        final String terminalApplication = request.getApplication();
        UpgradeInfoRequest upgradeRequest = new UpgradeInfoRequest(ContextProvider.getAppContext(),
                new TaskCallBack() {
                    @Override
                    public void callback(int stateCode, String msg,
                                  String headers, @Nullable Object result) {
                        logger.logInfo("Upgrade interface callback, code: " + stateCode);
                        // 1000 is the success code; the UpgradeManager callers compare against the
                        // same value.
                        if (stateCode == 1000) {
                            if (result == null) {
                                // An empty success response is reported as code 1, not 1000, so
                                // callers treat it as a failed check: checkUpgrade2 answers
                                // RESULT_CODE_5 and startDownload reports ERROR_CODE_8.
                                callback.onResult(1, buildEmptyUpgradeInfo());
                            } else {
                                UpgradeModel upgradeModel = (UpgradeModel) ((CommonResponse) result).getData();
                                if (upgradeModel == null) {
                                    callback.onResult(1, buildEmptyUpgradeInfo());
                                } else {
                                    callback.onResult(stateCode, buildUpgradeInfo(upgradeModel, terminalApplication));
                                }
                            }
                        } else {
                            callback.onResult(stateCode, buildEmptyUpgradeInfo());
                        }
                    }
                }
        );
        UpgradeParameter parameter = new UpgradeParameter(terminalApplication, request.getVersion(), deviceParameters);
        upgradeRequest.execute(parameter.combineParams(), false);
    }

    private void initStatusMap() {
        statusMap = new HashMap<>(4);
        // For example, server status "6" maps to 3, one of the two codes startDownload will
        // download for.
        statusMap.put(STATUS_CODE_5, 2);
        statusMap.put(STATUS_CODE_6, 3);
        statusMap.put(STATUS_CODE_7, 1);
        statusMap.put(STATUS_CODE_8, 4);
    }

    /**
     * 将服务端返回的状态转换为升级结果代码，未知状态返回0
     */
    private int mapStatusCode(String status) {
        if (statusMap == null) {
            initStatusMap();
        }
        Integer mapped = statusMap.get(status);
        // Unknown or null status gives 0.
        return mapped == null ? 0 : mapped;
    }

    @NonNull
    final UpgradeInfo buildUpgradeInfo(UpgradeModel apiData, String application) {
        UpgradeInfo info = new UpgradeInfo();
        // The id is the request's, not a server value; empty results carry the same id.
        info.setId(request.getId());
        info.setApplicationName(application);
        info.setDescription(apiData.getDescription());
        info.setMessage(apiData.getMessage());
        info.setPublishTime(apiData.getTimeStamp());
        info.setStatus(mapStatusCode(apiData.getStatus()));
        info.setVersionName(apiData.getVersionName());
        info.setVersionUrl(apiData.getVersionUrl());
        // The package checksum is taken from the model's dstMd5 field.
        info.setMd5(apiData.getDstMd5());
        info.setTitle(apiData.getTitle());
        info.setConfirmText(apiData.getConfirmText());
        return info;
    }

    @NonNull
    final UpgradeInfo buildEmptyUpgradeInfo() {
        UpgradeInfo info = new UpgradeInfo();
        info.setId(request.getId());
        return info;
    }
}
