/*
 * Empty implementation of the verification callback contract; each of its three methods does
 * nothing, so subclasses override only the ones they need.
 */
package com.letv.loginsdk.network.task;

import android.graphics.Bitmap;

/**
 * @Description:VfResponseCallbackInterface的空实现-业务层按需重写
 */
public class VfResponseCallback implements VfResponseCallbackInterface
{

    @Override
    public void onVfMessage(String message)
    {
    }

    @Override
    public void onVfImage(Bitmap bitmap, String type)
    {
    }

    @Override
    public void onVfComplete()
    {
    }

}
