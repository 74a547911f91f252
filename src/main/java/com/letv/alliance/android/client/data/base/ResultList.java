/*
 * Result whose payload is a list of items, read through getResult.
 */
package com.letv.alliance.android.client.data.base;

import java.util.ArrayList;

/**
 * 结果列表
 */
public class ResultList<T> extends Result {
    ArrayList<T> result;

    public ArrayList<T> getResult() {
        return result;
    }
}
