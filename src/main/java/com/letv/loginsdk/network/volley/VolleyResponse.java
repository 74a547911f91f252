package com.letv.loginsdk.network.volley;

import android.text.TextUtils;

import com.letv.loginsdk.bean.LetvBaseBean;

/**
 * What a network or cache read gave: the body text, or a bean from a database cache.
 */
public class VolleyResponse {

	public enum ResponseSupplier {
		NETWORK, CACHE
	}

	public enum NetworkResponseState {
		SUCCESS, NETWORK_ERROR, NETWORK_NOT_AVAILABLE, RESULT_ERROR, RESULT_NOT_UPDATE, PRE_FAIL
	}

	public enum CacheResponseState {
		SUCCESS, ERROR, IGNORE
	}

	public final String data;

	public final LetvBaseBean entity;

	/** True when there is a body or a bean. */
	public final boolean success;

	public final ResponseSupplier supplier;

	public VolleyResponse(ResponseSupplier supplier) {
		this(null, null, supplier);
	}

	public VolleyResponse(String data, ResponseSupplier supplier) {
		this(data, null, supplier);
	}

	public VolleyResponse(LetvBaseBean entity, ResponseSupplier supplier) {
		this(null, entity, supplier);
	}

	private VolleyResponse(String data, LetvBaseBean entity, ResponseSupplier supplier) {
		this.data = data;
		this.entity = entity;
		this.supplier = supplier;
		this.success = !TextUtils.isEmpty(data) || entity != null;
	}
}
