/*
 * Holds an ordered list of fallback domains and a position in it. getDomain returns the domain at
 * position, advanceOnFailure steps past a failed one, and promoteDomain moves a working one to the
 * front. The list is copied from the constructor array on the first getDomain call; before that,
 * the other two methods do nothing.
 */
package com.letv.httpcoresdk.utils;

import com.letv.httpcoresdk.http.LetvHttpLog;

import java.util.ArrayList;

public class HttpDomainManager {
    private String currentDomain;
    private ArrayList<String> domainList;
    private final String[] originalDomains;
    private int position;

    public HttpDomainManager(String[] domains) {
        this.position = 0;
        this.originalDomains = domains;
    }

    public void resetPosition() {
        this.position = 0;
    }

    public synchronized void promoteDomain(String domain) {
        if (!(this.currentDomain != null && this.currentDomain.equals(domain)) && this.domainList != null) {
            this.position = 0;
            this.currentDomain = domain;
            // Removing before inserting keeps a single copy: promoting c in [a, b, c] gives [c, a,
            // b].
            this.domainList.remove(this.currentDomain);
            this.domainList.add(0, this.currentDomain);
        }
    }

    public synchronized void advanceOnFailure(String domain) {
        if (this.domainList != null) {
            // Only the domain at position can advance it, so repeated reports of one failure move
            // it once. With [a, b] at position 0, failing a twice leaves position at 1.
            if (this.domainList.size() > this.position && this.domainList.get(this.position).equals(domain)) {
                int nextPosition = this.position + 1;
                this.position = nextPosition;
                LetvHttpLog.debug("Http retry pointNextDomain pos = " + nextPosition + " domain = " + (this.domainList.size() > this.position ? this.domainList.get(this.position) : "Over array size"));
            }
        }
    }

    public synchronized String getDomain() {
        if (this.originalDomains != null) {
            if (this.domainList == null) {
                synchronized (HttpDomainManager.class) {
                    this.domainList = new ArrayList<>();
                    for (String url : this.originalDomains) {
                        this.domainList.add(url);
                    }
                }
            }
            // Past the end of the list this returns null until resetPosition or promoteDomain sets
            // position back to 0.
            if (this.domainList.size() > this.position) {
                return this.domainList.get(this.position);
            }
        }
        return null;
    }

    public String getPrimaryDomain() {
        if (this.domainList == null || this.domainList.size() <= 0) {
            return null;
        }
        return this.domainList.get(0);
    }
}
