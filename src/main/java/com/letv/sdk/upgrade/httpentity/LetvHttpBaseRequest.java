/*
 * Base for this package's asynchronous requests. It supplies fixed read and connect timeouts and
 * takes the IP-polling switch from UpgradeDomain. It also ties each request's fallback IP list to
 * a domain manager fetched for the URL's source domain.
 */
package com.letv.sdk.upgrade.httpentity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.letv.httpcoresdk.async.LetvTeleHttpAsyncRequest;
import com.letv.httpcoresdk.async.TaskCallBack;
import com.letv.httpcoresdk.http.impl.LetvHttpBaseUrlBuilder;
import com.letv.httpcoresdk.utils.DomainManagerController;
import com.letv.httpcoresdk.utils.HttpDomainManager;

public abstract class LetvHttpBaseRequest extends LetvTeleHttpAsyncRequest {
    private String[] mDomainIps;

    public LetvHttpBaseRequest(@NonNull Context context, TaskCallBack listener, String[] domainIps) {
        super(context, listener);
        mDomainIps = domainIps;
    }

    @Override protected int getReadTimeOut() {
        return UpgradeHttpConstants.READ_TIMEOUT;
    }

    @Override protected int getConnectTimeOut() {
        return UpgradeHttpConstants.CONNECT_TIMEOUT;
    }

    @Override
    protected boolean isNeedIpPolling() {
        // True only after UpgradeDomain.setUpgradeDomainIps; UpgradeDomain.init must have run,
        // because the static instance is read here.
        return UpgradeDomain.isNeedIpPolling();
    }

    @Override
    protected HttpDomainManager getHttpDomainManager(@NonNull LetvHttpBaseUrlBuilder urlBuilder) {
        return DomainManagerController.getInstance().getOrCreateManager(urlBuilder.getSourceDomain(), mDomainIps);
    }
}
