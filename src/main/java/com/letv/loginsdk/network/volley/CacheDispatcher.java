/*
 * Background thread that takes requests from the cache queue one at a time. It hands each request
 * to a fresh CacheRequestData, which posts outcomes through the ResponseDelivery rather than
 * returning them. The thread blocks on the queue until quit() sets the flag and interrupts it.
 */
package com.letv.loginsdk.network.volley;

import android.os.Process;

import com.letv.loginsdk.network.volley.listener.ResponseDelivery;

import java.util.concurrent.BlockingQueue;

/**
 * 基础线程，用来处理cacheQueue请求的分发
 */
public class CacheDispatcher extends Thread
{
    /**
     * 缓存Request队列
     */
    private final BlockingQueue<VolleyRequest<?>> cacheQueue;

    /**
     * 网络Request队列
     */
    private final BlockingQueue<VolleyRequest<?>> networkQueue;

    /** 线程循环开关 */
    private volatile boolean quit = false;

    /** 请求信息发送主体 */
    private final ResponseDelivery delivery;

    /**
     * Dispatcher构造函数.
     *
     * @param cacheQueue 请求缓存队列
     * @param networkQueue 请求网络队列
     * @param delivery 请求信息发送主体
     */
    public CacheDispatcher(BlockingQueue<VolleyRequest<?>> cacheQueue, BlockingQueue<VolleyRequest<?>> networkQueue,
                    ResponseDelivery delivery)
    {
        this.delivery = delivery;
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
    }

    /**
     * 关闭队列线程循环，以中断其Block
     */
    public void quit()
    {
        // The flag must be set before interrupting, because run() checks it only after take() is
        // interrupted; an interrupt without the flag is swallowed and the thread keeps waiting.
        quit = true;
        interrupt();
    }

    @Override
    public void run()
    {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true)
        {
            try
            {
                VolleyRequest<?> request = cacheQueue.take();
                // With returnResult false, the processor posts every outcome itself and its return
                // value is not needed here.
                CacheRequestData cacheRequestData = new CacheRequestData(delivery, false);
                cacheRequestData.process(request);
            }
            catch (InterruptedException e)
            {
                if (quit)
                {
                    return;
                }
            }
        }
    }
}
