package com.letv.loginsdk.bean;

import java.io.Serializable;

/**
 * Marker of every bean the requests parse; beans travel in Bundles, so they are Serializable.
 */
public interface LetvBaseBean extends Serializable {
}
