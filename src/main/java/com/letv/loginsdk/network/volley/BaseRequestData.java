/*
 * Shared checks and delivery helpers for request processors. A subclass fixes whether results come
 * from the network or the cache, then uses these package-private methods to drop cancelled
 * requests, run pre-request checks, judge responses and hand outcomes to the ResponseDelivery.
 * Each delivery helper ignores a null request and logs the request URL tagged with the source
 * name.
 */
package com.letv.loginsdk.network.volley;

import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.network.volley.listener.ResponseDelivery;
import com.letv.loginsdk.utils.LogInfo;

public class BaseRequestData<T extends LetvBaseBean>
{
    private final VolleyResponse.ResponseSupplier supplier;
    private final ResponseDelivery delivery;
    private final String sourceName;

    public BaseRequestData(VolleyResponse.ResponseSupplier supplier, ResponseDelivery delivery)
    {
        this.supplier = supplier;
        this.delivery = delivery;
        // Both collaborators are required, so a null one fails construction at once instead of
        // later, during delivery.
        if (this.supplier == null)
        {
            throw new NullPointerException("ResponseSupplier in BaseDispatcher is Null");
        }
        if (this.delivery == null)
        {
            throw new NullPointerException("ResponseDelivery in BaseDispatcher is Null");
        }
        // Any supplier other than NETWORK is labelled "cache" in log lines.
        this.sourceName = this.supplier == VolleyResponse.ResponseSupplier.NETWORK ? "network" : "cache";
    }

    /**
     * 检查请求前置条件，不满足则回调PRE_FAIL错误并结束请求
     */
    boolean checkReady(VolleyRequest<?> request)
    {
        // A null request returns false with nothing delivered; a request whose own check fails
        // gets a PRE_FAIL network error and is finished, so callers must not process it further.
        boolean ready = false;
        if (request != null)
        {
            if (!request.checkBeforeRequest())
            {
                deliverNetworkError(request, VolleyResponse.NetworkResponseState.PRE_FAIL);
                request.finish();
            }
            else
            {
                ready = true;
            }
        }
        return ready;
    }

    /**
     * 验证Response
     */
    boolean isValidResponse(VolleyRequest<?> request, VolleyResponse response)
    {
        boolean isValid = false;
        if (request != null && response != null)
        {
            // Only the response's success flag decides validity; the contents are not inspected
            // here.
            if (response.success)
            {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * 检查Request是否已取消，如果取消，结束Request的周期
     *
     * @return true：请求为空或已取消；false反之。
     */
    boolean discardIfCanceled(VolleyRequest<?> request)
    {
        // Starts as true, so a null request counts as discarded; a cancelled one is finished here,
        // and only a live request yields false.
        boolean discard = true;
        if (request != null)
        {
            if (request.isCanceled())
            {
                request.finish();
            }
            else
            {
                discard = false;
            }
        }
        return discard;
    }

    void deliverSuccess(VolleyRequest<?> request)
    {
        if (request != null)
        {
            delivery.postResponse(request, supplier);
            LogInfo.log("api_result", "from " + sourceName + " success:" + request.getUrl());
        }
    }

    void deliverNetworkError(VolleyRequest<?> request, VolleyResponse.NetworkResponseState state)
    {
        if (request != null)
        {
            delivery.postNetworkResponse(request, state);
            LogInfo.log("api_result", "from " + sourceName + " error:" + request.getUrl());
        }
    }

    void deliverCacheError(VolleyRequest<?> request, VolleyResponse.CacheResponseState state)
    {
        if (request != null)
        {
            delivery.postCacheResponse(request, state);
            LogInfo.log("api_result", "from " + sourceName + " error:" + request.getUrl());
        }
    }
}
