/*
 * Abstract description of one HTTP request. Subclasses build the URL and, for POST, the body, and
 * LetvHttpClient reads type to choose GET or POST. The public domain can be swapped at runtime,
 * while sourceDomain keeps the value given to the constructor.
 */
package com.letv.httpcoresdk.http.impl;

public abstract class LetvHttpBaseUrlBuilder {
    private final String sourceDomain;
    public String baseUrl;
    public String domain;
    private boolean isChangeDomainRequest = false;
    public final int type;

    public interface Type {
        int GET = 8194;
        int POST = 8193;
    }

    public LetvHttpBaseUrlBuilder(String domain, String baseUrl, int type) {
        this.domain = domain;
        this.baseUrl = baseUrl;
        this.type = type;
        this.sourceDomain = domain;
    }

    public String getSourceDomain() {
        return this.sourceDomain;
    }

    public boolean isChangeDomainRequest() {
        return this.isChangeDomainRequest;
    }

    public void setChangeDomainRequest(boolean isChangeDomainRequest) {
        this.isChangeDomainRequest = isChangeDomainRequest;
    }

    public abstract StringBuilder buildParameter();

    public abstract String buildUrl();
}
