/*
 * Runs a request through the HttpStack and turns a 2xx HTTP reply into a VolleyResponse holding
 * the body text. Each failure inside the loop (a stack exception, a null reply, a non-2xx status,
 * or a missing or empty body) becomes an IOException or NetworkException. checkConnection then
 * either lets the loop try again, as the request's retry policy decides, or throws VolleyException
 * to the caller. Every status code is recorded in the request statistics before it is checked.
 */
package com.letv.loginsdk.network.volley;

import android.text.TextUtils;

import com.letv.loginsdk.network.volley.exception.NetworkException;
import com.letv.loginsdk.network.volley.exception.VolleyException;
import com.letv.loginsdk.network.volley.listener.HttpStack;
import com.letv.loginsdk.network.volley.listener.Network;
import com.letv.loginsdk.network.volley.toolbox.ByteArrayPool;
import com.letv.loginsdk.utils.LogInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

/**
 * 基本网络请求实现。
 */
public class BasicNetwork implements Network
{
    /**
     * Byte size of the default ByteArrayPool: 4 * 1024 = 4096.
     */
    private static int poolSize = 4 * 1024;

    /**
     * 真实网络请求由HttpStack代理实现
     */
    protected final HttpStack httpStack;

    /**
     * 字节数组缓存池
     */
    protected final ByteArrayPool byteArrayPool;

    /**
     * 使用默认的{@link ByteArrayPool}
     */
    public BasicNetwork(HttpStack httpStack)
    {
        this(httpStack, new ByteArrayPool(poolSize));
    }

    /**
     * 构造函数
     */
    public BasicNetwork(HttpStack httpStack, ByteArrayPool pool)
    {
        this.httpStack = httpStack;
        this.byteArrayPool = pool;
    }

    @Override
    public VolleyResponse performRequest(VolleyRequest<?> request) throws VolleyException
    {
        // A null request skips the network entirely and yields a data-less NETWORK response.
        if (request != null)
        {
            int statusCode = 0;
            // 失败时由checkConnection决定重试或抛出异常
            while (true)
            {
                try
                {
                    HttpResponse httpResponse = null;
                    try
                    {
                        // Any exception from the stack, runtime ones included, is turned into
                        // NetworkException so the retry handling below catches it.
                        httpResponse = httpStack.performRequest(request);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        throw new NetworkException();
                    }
                    if (httpResponse != null)
                    {
                        StatusLine statusLine = httpResponse.getStatusLine();
                        statusCode = statusLine.getStatusCode();
                        // 记录statusCode
                        request.statistics.record(1, statusCode + "");
                        LogInfo.log("volley", "statusCode:" + statusCode);

                        // Only codes 200 through 299 count as success; for example, a 204 passes
                        // this range check, but on a stack other than HurlFileStack, with no
                        // entity or an empty body, it still ends in IOException and a retry check.
                        if (statusCode >= 200 && statusCode <= 299)
                        {
                            // HurlFileStack直接返回状态描述
                            if (httpStack instanceof HurlFileStack)
                            {
                                return new VolleyResponse(statusLine.getReasonPhrase(), VolleyResponse.ResponseSupplier.NETWORK);
                            }

                            // 如果statusCode站点无错误，则接下去处理返回的信息
                            HttpEntity entity = httpResponse.getEntity();
                            if (entity != null)
                            {
                                String responseString = entityToString(entity, request);

                                if (!TextUtils.isEmpty(responseString))
                                {
                                    return new VolleyResponse(responseString, VolleyResponse.ResponseSupplier.NETWORK);
                                }
                            }
                            // Reached when the entity is null or its text is empty, so the attempt
                            // is treated as failed.
                            throw new IOException();
                        }
                        // statusCode不在2xx范围内，按失败处理
                        throw new IOException();
                    }
                    else
                    {
                        throw new NetworkException();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    checkConnection(request);
                }
                catch (NetworkException e)
                {
                    e.printStackTrace();
                    checkConnection(request);
                }
            }
        }
        return new VolleyResponse(VolleyResponse.ResponseSupplier.NETWORK);
    }

    /**
     * Returns normally only when a retry policy exists and its retry() returns true, which sends
     * performRequest round the loop again; otherwise it throws VolleyException and ends the loop.
     * The loop has no other exit on failure, so the policy's retry() must eventually return false.
     */
    public void checkConnection(VolleyRequest<?> request) throws VolleyException
    {
        if (request.getRetryPolicy() == null || !request.getRetryPolicy().retry())
        {
            throw new VolleyException(" connected is fail!");
        }
    }

    /**
     * Reads the whole entity stream into memory and decodes it with the platform default charset;
     * any exception while reading leaves the result null, which performRequest treats like an
     * empty body.
     */
    private String entityToString(HttpEntity entity, VolleyRequest<?> request)
    {
        String newString = null;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        InputStream is = null;
        try
        {
            is = entity.getContent();
            byte[] buffer = new byte[4069];
            int count;
            while ((count = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, count);
            }
            byte[] data = os.toByteArray();

            if (data != null)
            {
                newString = new String(data);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Both streams are closed whether or not reading succeeded.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return newString;
    }
}
