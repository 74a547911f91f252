/*
 * No-op implementation of the pop-window callback contract, so business code can subclass it and
 * override only the events it needs.
 */
package com.letv.loginsdk.network.task;

/**
 * @Description:PopWindowCallbackInterface的空实现-业务层按需重写
 */
public class PopWindowCallback implements PopWindowCallbackInterface
{
    @Override
    public void onPopMessage(String message)
    {
    }

    @Override
    public void onPopToggled(boolean status)
    {
    }

    @Override
    public void onPopResult(String token, String upId)
    {
    }
}
