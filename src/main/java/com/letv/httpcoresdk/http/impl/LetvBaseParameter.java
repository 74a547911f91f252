package com.letv.httpcoresdk.http.impl;

import java.util.HashMap;

/**
 * Request parameters as name/value pairs; values are untyped Objects.
 */
public abstract class LetvBaseParameter extends HashMap<String, Object> {
    private static final long serialVersionUID = 1;

    /**
     * The parameters to send; subclasses that hold their values in fields put them in here.
     */
    public LetvBaseParameter combineParams() {
        return this;
    }
}
