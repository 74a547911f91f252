/*
 * Callback contract that receives a link result, passed as an untyped Object.
 */
package com.letv.loginsdk.network.task;

/**
 * @Description:获取链接结果回调
 */
public interface GetUrlResultCallback
{
    void onUrlResult(Object url);
}
