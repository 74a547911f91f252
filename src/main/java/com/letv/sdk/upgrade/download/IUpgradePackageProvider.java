/*
 * Fetches a package from a URL starting at a byte offset, then exposes its stream and length.
 */
package com.letv.sdk.upgrade.download;

import java.io.IOException;
import java.io.InputStream;

public interface IUpgradePackageProvider {

    int getContentLength();

    InputStream openStream();

    void download(String url, long start)
            throws IOException, UpgradeException;
}
