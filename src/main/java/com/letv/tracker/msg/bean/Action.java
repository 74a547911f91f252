/*
 * Records a named action, stamped when it is built, with an optional description and string
 * properties.
 */
package com.letv.tracker.msg.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One state action (run, ready, start_play, ...) with the time it happened.
 */
public class Action {
    private long time;
    private String action;
    private String des;
    private Map<String, String> props;

    public Action(String action) {
        this.action = action;
        // The time is taken when the object is built, not when it is sent, in milliseconds since
        // the epoch.
        this.time = System.currentTimeMillis();
    }

    public long getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public void addProp(String key, String value) {
        if (props == null) {
            props = new HashMap<String, String>();
        }
        // A null value is stored as "" so readers never meet a null; a repeated key replaces the
        // earlier value.
        props.put(key, value == null ? "" : value);
    }

    /**
     * Null while no property was added.
     */
    public Map<String, String> getProps() {
        return props;
    }
}
