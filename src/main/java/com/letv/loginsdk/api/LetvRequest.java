/*
 * Turns a raw response body into a typed bean for the Volley-style queue. A request is either
 * queued with add or run in place with syncFetch, and the queue then calls parse. On first use
 * parse picks a parser from the top-level JSON keys, hands it the bean class, and stores the
 * result as network data or cache data depending on where the body came from.
 */
package com.letv.loginsdk.api;

import android.text.TextUtils;

import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.network.volley.Volley;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.VolleyResult;
import com.letv.loginsdk.network.volley.exception.DataIsErrException;
import com.letv.loginsdk.network.volley.exception.DataIsNullException;
import com.letv.loginsdk.network.volley.exception.DataNoUpdateException;
import com.letv.loginsdk.network.volley.exception.JsonCanNotParseException;
import com.letv.loginsdk.network.volley.exception.ParseException;
import com.letv.loginsdk.network.volley.exception.TokenLoseException;
import com.letv.loginsdk.parser.LetvMasterParser;
import com.letv.loginsdk.parser.LetvMobileParser;
import com.letv.loginsdk.parser.LetvNormalParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求处理类
 */
public class LetvRequest<T extends LetvBaseBean> extends VolleyRequest<T> {

	/**
	 * Target type handed to the parser before each parse; null when built with the no-argument
	 * constructor.
	 */
	private Class<T> beanClass;

	/**
	 * Passed to whichever parser parse creates; 0 unless given explicitly.
	 */
	private int parserType;

	public LetvRequest() {
		this(null);
	}

	public LetvRequest(Class<T> beanClass) {
		this(beanClass, 0);
	}
	
	public LetvRequest(Class<T> beanClass, int parserType) {
		this.beanClass = beanClass;
		this.parserType = parserType;
	}
	
	@Override
	public final VolleyRequest<T> add() {
		// Returns this same request so the call can be chained.
		Volley.getRequestQueue().add(this);
		return this;
	}

	@Override
	public VolleyResult<T> syncFetch() {		
		return Volley.getRequestQueue().syncFetch(this);
	}	

	@Override
	protected void parse(VolleyResponse response, VolleyResponse.ResponseSupplier source) throws JsonCanNotParseException, ParseException, DataIsNullException, DataIsErrException, DataNoUpdateException, TokenLoseException {
		// A null response or an empty body fails here, before any JSON work is done.
		if (response == null || TextUtils.isEmpty(response.data)) {
			throw new DataIsNullException();
		}
		
		String response2String = response.data;		
		
		try {
			// The parser is chosen only once. A parser already set, by the caller or by an earlier
			// parse, is kept, and the key check is skipped.
			if (parser == null) {				
				JSONObject jsonObject = new JSONObject(response2String);
				
				// 根据返回数据的结构选择解析器
				if(jsonObject.has("body")) {	
					setParser(new LetvMobileParser(parserType));
					
				} else if(jsonObject.has("bean")) {
					setParser(new LetvMasterParser(parserType));
					
				} else {
					setParser(new LetvNormalParser(parserType));
					
				}
			}
		} catch (JSONException e) {
			// Text that is not a JSON object, such as a bare array or HTML, is reported as
			// erroneous data.
			throw new DataIsErrException();
		}
		
		
		if (parser != null) {
			parser.setBeanClass(beanClass);
			// The source of the body decides which field receives the bean, so fresh and cached
			// results are kept apart.
			if (source == VolleyResponse.ResponseSupplier.NETWORK) {
				networkData = parser.parse(response2String);
			} else {
				cacheData = parser.parse(response2String);
			}
		}
	}	
}
