package com.letv.loginsdk.parser;

import com.google.gson.Gson;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.network.volley.exception.JsonCanNotParseException;
import com.letv.loginsdk.network.volley.exception.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an answer's text into a bean. Subclasses write parse(String); the request calls
 * parse(Object), which reports any failure as a volley exception. A server-side failure goes
 * into the request's DataHull: size = error code, token = message.
 */
public abstract class LetvBaseParser<T extends LetvBaseBean> {

	private static final Gson GSON = new Gson();

	protected final int parserType;

	private Class<T> beanClass;

	protected DataHull hull = new DataHull();

	public LetvBaseParser() {
		this(0);
	}

	public LetvBaseParser(int parserType) {
		this.parserType = parserType;
	}

	public void setBeanClass(Class<T> beanClass) {
		this.beanClass = beanClass;
	}

	public void setDataHull(DataHull hull) {
		this.hull = hull;
	}

	protected abstract LetvBaseBean parse(String data) throws Exception;

	@SuppressWarnings("unchecked")
	public T parse(Object data) throws JsonCanNotParseException, ParseException {
		try {
			return (T) parse((String) data);
		} catch (ParseException e) {
			throw e;
		} catch (JSONException e) {
			throw new JsonCanNotParseException();
		} catch (Exception e) {
			throw new ParseException();
		}
	}

	/** The JSON as the request's bean class. */
	protected T toBean(String json) {
		return GSON.fromJson(json, beanClass);
	}

	/** 0 when absent. */
	protected int getInt(JSONObject json, String key) {
		return json.optInt(key, 0);
	}

	/** "" when absent or null. */
	protected String getString(JSONObject json, String key) {
		return json.isNull(key) ? "" : json.optString(key, "");
	}

	/**
	 * Status 0 of a {status, errorCode, message, bean} answer puts the error code and message into
	 * the hull and fails.
	 */
	protected void checkStatus(JSONObject json) throws ParseException {
		if (getInt(json, "status") == 0) {
			hull.size = getInt(json, "errorCode");
			hull.token = getString(json, "message");
			hull.setValueAt(0, hull.token);
			hull.setValueAt(1, "");
			hull.setValueAt(2, "");
			throw new ParseException();
		}
	}

	/** The "bean" of a {status, errorCode, message, bean} answer. */
	protected JSONObject getBean(JSONObject json) throws JSONException, ParseException {
		checkStatus(json);
		return json.getJSONObject("bean");
	}
}
