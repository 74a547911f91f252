package com.letv.loginsdk.network.volley.toolbox;

import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.network.volley.listener.VolleyCache;

/**
 * A cache that keeps parsed beans in a database; a request type names its table by subclassing.
 */
public abstract class VolleyDbCache<T extends LetvBaseBean> implements VolleyCache<T> {
}
