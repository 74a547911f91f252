package com.letv.httpcoresdk.http.bean;

import java.io.Serializable;

/**
 * Supertype of the beans that a request parses its response into (LetvDataHull.data).
 */
public interface LetvHttpBaseBean extends Serializable {
}
