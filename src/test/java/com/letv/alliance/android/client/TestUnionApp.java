package com.letv.alliance.android.client;

import testsupport.Servers;

/**
 * The application Robolectric runs in the tests (it takes "Test" + the manifest's application
 * class when there is one): the stand-in server is up and lecube.host is set before UnionApp's
 * start-up sends its first requests, so no test reaches for an address the code names.
 */
public class TestUnionApp extends UnionApp {
    @Override
    public void onCreate() {
        Servers.start();
        super.onCreate();
    }
}
