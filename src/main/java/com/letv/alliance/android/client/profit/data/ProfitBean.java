package com.letv.alliance.android.client.profit.data;

import java.util.Map;

/**
 * The profit figures of profitRecord.json. info holds the balances and the today/week/month
 * figures by key, every value as text.
 */
public class ProfitBean {
    String status;
    String message;
    Map<String, String> info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getInfo() {
        return info;
    }
}
