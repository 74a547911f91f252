/*
 * Process-wide registry that maps a base URL to its HttpDomainManager and is reached through the
 * static INSTANCE. Lookup, creation and clear share the instance lock, so each base URL gets at
 * most one manager.
 */
package com.letv.httpcoresdk.utils;

import java.util.HashMap;

public class DomainManagerController {
    private static final HashMap<String, HttpDomainManager> domainManagers;
    static final DomainManagerController INSTANCE;

    static {
        domainManagers = new HashMap<>();
        INSTANCE = new DomainManagerController();
    }

    public static DomainManagerController getInstance() {
        return INSTANCE;
    }

    public synchronized HttpDomainManager getManager(String baseUrl) {
        return domainManagers != null ? domainManagers.get(baseUrl) : null;
    }

    public synchronized HttpDomainManager getOrCreateManager(String baseUrl, String[] domains) {
        HttpDomainManager manager;
        if (baseUrl == null || domains == null || domains.length == 0 || domainManagers == null) {
            manager = null;
        } else {
            // An existing manager is returned as is, so domains passed on later calls for the same
            // base URL are ignored. A null base URL, or a null or empty domain array, returns null
            // without creating anything.
            manager = getManager(baseUrl);
            if (manager == null) {
                manager = new HttpDomainManager(domains);
                domainManagers.put(baseUrl, manager);
            }
        }
        return manager;
    }

    public boolean hasManager(String baseUrl) {
        return getManager(baseUrl) != null;
    }

    public synchronized void clear() {
        if (domainManagers != null) {
            domainManagers.clear();
        }
    }
}
