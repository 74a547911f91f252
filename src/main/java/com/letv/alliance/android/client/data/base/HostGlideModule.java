package com.letv.alliance.android.client.data.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide's image downloads follow the host setting as ApiFactory's requests do: with lecube.host
 * set, scheme://host[:port]/path?query is fetched from ${lecube.host}/host[:port]/path?query.
 * Named in the manifest.
 */
public class HostGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                final HttpUrlGlideUrlLoader http = new HttpUrlGlideUrlLoader();
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        String host = System.getProperty("lecube.host");
                        if (host == null || host.isEmpty()) return http.getResourceFetcher(url, width, height);
                        String s = url.toStringUrl();
                        return http.getResourceFetcher(new GlideUrl(host + "/" + s.substring(s.indexOf("://") + 3)), width, height);
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
