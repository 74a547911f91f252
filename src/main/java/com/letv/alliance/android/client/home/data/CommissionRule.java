/*
 * Holds a commission rule's HTML; getRule prepends CSS so images scale to full width.
 */
package com.letv.alliance.android.client.home.data;

public class CommissionRule {
    private int createId;
    private int createTime;
    private int id;
    private String rule;
    private int updateId;
    private int updateTime;

    public String getRule() {
        return "<style>img{width:100%;}</style>"+rule;
    }

}
