/*
 * Registers a GlideUrl-to-stream loader factory whose loader builds a HttpUrlFetcher per request
 * and reads lecube.host each time, so a change to the property applies to the next image loaded.
 */
package com.letv.alliance.android.client.data.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * The host setting for Glide's image requests, as ApiFactory applies it to the API clients: with
 * lecube.host set, scheme://host[:port]/path goes to ${lecube.host}/host[:port]/path. Glide finds
 * this module through its meta-data entry in the manifest.
 */
public class HostGlideModule implements GlideModule {
    /**
     * Leaves Glide's builder defaults unchanged.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Registering replaces Glide's default GlideUrl loader, so every GlideUrl image load goes
        // through this one.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new StreamModelLoader<GlideUrl>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        // The property is read on each fetch, not cached, so setting or clearing
                        // it takes effect without restarting Glide.
                        String host = System.getProperty("lecube.host");
                        if (host == null || host.isEmpty()) return new HttpUrlFetcher(model);
                        String url = model.toStringUrl();
                        return new HttpUrlFetcher(new GlideUrl(host + "/" + url.substring(url.indexOf("://") + 3)));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
