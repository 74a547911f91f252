package com.letv.alliance.android.client.lecode.data;

import java.util.ArrayList;

/**
 * One page of promo codes: JSON {"data": {"list": [Lecode...]}}.
 */
public class LecodeList {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Lecode> list;

        public ArrayList<Lecode> getList() {
            return list;
        }
    }
}
