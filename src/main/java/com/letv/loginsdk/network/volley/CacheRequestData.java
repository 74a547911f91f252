/*
 * Serves a request from its configured cache. It drops cancelled requests, runs the pre-request
 * check, reads the cache, and for database or disk caches sets the resulting bean on the request.
 * The returnResult flag chooses how most outcomes leave: when true, process() returns a
 * VolleyCacheResult with state IGNORE, ERROR or SUCCESS; when false, it returns null and posts
 * success or a cache error through the inherited delivery. A failed pre-request check posts a
 * PRE_FAIL network error in both modes.
 */
package com.letv.loginsdk.network.volley;

import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.network.volley.listener.ResponseDelivery;
import com.letv.loginsdk.network.volley.listener.VolleyCache;
import com.letv.loginsdk.network.volley.toolbox.VolleyDbCache;
import com.letv.loginsdk.network.volley.toolbox.VolleyDiskCache;
import com.letv.loginsdk.network.volley.toolbox.VolleyNoCache;

public class CacheRequestData<T extends LetvBaseBean> extends BaseRequestData<T>
{
    /**
     * When true, results are returned to the caller instead of being posted; see process().
     */
    private final boolean returnResult;

    /**
     * 构造函数
     *
     * @param delivery 传送管道
     * @param returnResult 是否需要返回值
     */
    public CacheRequestData(ResponseDelivery delivery, boolean returnResult)
    {
        super(VolleyResponse.ResponseSupplier.CACHE, delivery);
        this.returnResult = returnResult;
    }

    public VolleyResult.VolleyCacheResult<T> process(VolleyRequest<T> request)
    {
        VolleyResult.VolleyCacheResult<T> result = null;
        VolleyResponse response = null;
        // A cancelled request is finished without any delivery; only a caller asking for a result
        // gets an IGNORE result back.
        if (discardIfCanceled(request))
        {
            if (returnResult)
            {
                result = new VolleyResult.VolleyCacheResult<T>(null, request.resultInfo, VolleyResponse.CacheResponseState.IGNORE);
            }
        }
        else if (!checkReady(request))
        {
            if (returnResult)
            {
                result = new VolleyResult.VolleyCacheResult<T>(null, request.resultInfo, VolleyResponse.CacheResponseState.ERROR);
            }
        }
        else
        {
            response = loadCachedResponse(request);
            if (isValidResponse(request, response))
            {
                result = handleCacheResponse(request, response);
            }
            else
            {
                if (returnResult)
                {
                    result = new VolleyResult.VolleyCacheResult<T>(null, request.resultInfo, VolleyResponse.CacheResponseState.ERROR);
                }
                else
                {
                    deliverCacheError(request, VolleyResponse.CacheResponseState.ERROR);
                }
            }
        }
        return result;
    }

    /**
     * 如果有缓存，那么读取缓存信息
     *
     * @param request 当前注册请求
     * @return 请求返回结果
     */
    private VolleyResponse loadCachedResponse(VolleyRequest<?> request)
    {
        // Builds a CACHE response by cache type: the disk cache's raw read, the bean itself for a
        // database hit, or the data-less constructor for no cache, VolleyNoCache, any other type,
        // or a database read that is not a LetvBaseBean.
        VolleyResponse response;
        if (request != null && request.getVolleyCache() != null)
        {
            VolleyCache<?> cache = request.getVolleyCache();
            if (cache instanceof VolleyNoCache)
            {
                response = new VolleyResponse(VolleyResponse.ResponseSupplier.CACHE);
            }
            else if (cache instanceof VolleyDiskCache)
            {
                response = new VolleyResponse(((VolleyDiskCache) cache).readFromCache(request), VolleyResponse.ResponseSupplier.CACHE);
            }
            else
            {
                if (cache instanceof VolleyDbCache)
                {
                    Object object = cache.get(request);
                    if (object != null && object instanceof LetvBaseBean)
                    {
                        return new VolleyResponse((LetvBaseBean) object, VolleyResponse.ResponseSupplier.CACHE);
                    }
                }
                response = new VolleyResponse(VolleyResponse.ResponseSupplier.CACHE);
            }
        }
        else
        {
            response = new VolleyResponse(VolleyResponse.ResponseSupplier.CACHE);
        }
        return response;
    }

    /**
     * Chooses the handler by cache type; any cache type other than database or disk is reported as
     * a cache ERROR.
     */
    private VolleyResult.VolleyCacheResult<T> handleCacheResponse(VolleyRequest<T> request, VolleyResponse response)
    {
        VolleyResult.VolleyCacheResult<T> result = null;
        if (request.getVolleyCache() instanceof VolleyDbCache)
        {
            result = handleDbResponse(request, response);
        }
        else if (request.getVolleyCache() instanceof VolleyDiskCache)
        {
            result = handleDiskResponse(request, response);
        }
        else
        {
            if (returnResult)
            {
                result = new VolleyResult.VolleyCacheResult<T>(null, request.resultInfo, VolleyResponse.CacheResponseState.ERROR);
            }
            else
            {
                deliverCacheError(request, VolleyResponse.CacheResponseState.ERROR);
            }
        }
        return result;
    }

    /**
     * 处理数据库缓存机制
     */
    private VolleyResult.VolleyCacheResult<T> handleDbResponse(VolleyRequest<T> request, VolleyResponse response)
    {
        // The bean read from the database is used as is, with no parsing; the request is marked
        // delivered before the result leaves by either route.
        if (response.entity instanceof LetvBaseBean)
        {
            request.setResult(response.entity);
            request.markDelivered();
            if (returnResult)
            {
                return new VolleyResult.VolleyCacheResult<T>(request.getResult(), request.resultInfo, VolleyResponse.CacheResponseState.SUCCESS);
            }
            deliverSuccess(request);
        }
        else
        {
            if (returnResult)
            {
                return new VolleyResult.VolleyCacheResult<T>(null, request.resultInfo, VolleyResponse.CacheResponseState.ERROR);
            }
            deliverCacheError(request, VolleyResponse.CacheResponseState.ERROR);
        }
        return null;
    }

    /**
     * 处理文件缓存机制
     */
    private VolleyResult.VolleyCacheResult<T> handleDiskResponse(VolleyRequest<T> request, VolleyResponse response)
    {
        // Parse failures are only logged. Success is judged afterwards by whether the request now
        // holds a LetvBaseBean, so a parse that throws or yields no bean ends as a cache ERROR.
        try
        {
            request.parse(response, VolleyResponse.ResponseSupplier.CACHE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (request.getResult() instanceof LetvBaseBean)
        {
            request.markDelivered();
            // The raw cached data and the request's extra info are copied into resultInfo so they
            // travel with the result on both routes.
            request.resultInfo.sourceData = response.data;
            request.resultInfo.extraInfo = request.getExtraInfo();
            if (returnResult)
            {
                return new VolleyResult.VolleyCacheResult<T>(request.getResult(), request.resultInfo, VolleyResponse.CacheResponseState.SUCCESS);
            }
            deliverSuccess(request);
        }
        else
        {
            if (returnResult)
            {
                return new VolleyResult.VolleyCacheResult<T>(null, request.resultInfo, VolleyResponse.CacheResponseState.ERROR);
            }
            deliverCacheError(request, VolleyResponse.CacheResponseState.ERROR);
        }

        return null;
    }
}
