/*
 * Posts to the upgrade-info path on the domain chosen by UpgradeDomain and parses the JSON reply
 * into a CommonResponse of UpgradeModel. Its constructor and URL builder both read UpgradeDomain,
 * so init must have run first.
 */
package com.letv.sdk.upgrade.httpentity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.letv.httpcoresdk.async.TaskCallBack;
import com.letv.httpcoresdk.http.impl.LetvBaseParameter;
import com.letv.httpcoresdk.http.impl.LetvHttpBaseUrlBuilder;

public class UpgradeInfoRequest extends LetvHttpBaseRequest {

    public UpgradeInfoRequest(@NonNull Context context, TaskCallBack listener) {
        super(context, listener, UpgradeDomain.getUpgradeDomainIps());
    }

    @NonNull @Override
    public LetvHttpBaseUrlBuilder getRequestUrl(LetvBaseParameter params) {
        // The POST type makes HttpUrlBuilder leave the parameters out of the URL.
        return new HttpUrlBuilder(
                UpgradeDomain.getUpgradeDomain(),
                UpgradeHttpConstants.LETV_UPDATE_BASE_URL, params, LetvHttpBaseUrlBuilder.Type.POST);
    }

    @Override public CommonResponse<UpgradeModel> parseData(String data) throws Exception {
        // The anonymous TypeReference keeps the nested generic type for fastjson.
        return JSON.parseObject(data, new TypeReference<CommonResponse<UpgradeModel>>() {
                         });
    }
}
