/*
 * Carries the response to claiming lecodes: the activity id, the user, a count given as text, and
 * the list of lecodes that were received.
 */
package com.letv.alliance.android.client.lecode.data;

import java.util.ArrayList;

/**
 * 领取乐码
 */

public class LecodeReceive {

    String activityId;
    /**
     * LecodeActPresenter ignores this text and counts the list instead.
     */
    String leCodeCount;
    String userId;
    /**
     * May be null, and callers treat a null list as zero codes.
     */
    ArrayList<Lecode> leCodeList;

    public String getActivityId() {
        return activityId;
    }

    public String getLeCodeCount() {
        return leCodeCount;
    }

    public String getUserId() {
        return userId;
    }

    public ArrayList<Lecode> getLeCodeList() {
        return leCodeList;
    }

}
