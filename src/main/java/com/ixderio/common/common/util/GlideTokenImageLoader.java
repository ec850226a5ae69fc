package com.ixderio.common.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.view.imagepicker.loader.ImageLoader;
import com.ixderio.common.common.manager.HouseUrlManager;

import java.io.File;

/**
 * Image loader of the picker and preview screens that sends the session token with server
 * pictures, so photos stored behind the login can be shown. Local files load as they are.
 */
public class GlideTokenImageLoader implements ImageLoader {

    private static final GlideTokenImageLoader INSTANCE = new GlideTokenImageLoader();

    public static GlideTokenImageLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(imageView.getContext()).load(getTokenGlideUrl(getImgUrl(path))).into(imageView);
    }

    /**
     * The address to load a stored picture from: a URL or an existing local file stays as it is, a
     * server-relative path is put after the server's base URL.
     */
    public static String getImgUrl(String path) {
        if (TextUtils.isEmpty(path)) return path;
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file:")
                || path.startsWith("content:") || new File(path).exists()) {
            return path;
        }
        String base = HouseUrlManager.getBaseUrl();
        if (base == null) return path;
        if (base.endsWith("/") && path.startsWith("/")) return base + path.substring(1);
        if (!base.endsWith("/") && !path.startsWith("/")) return base + "/" + path;
        return base + path;
    }

    /** A Glide model for the address: an http(s) URL carries the token header, anything else is kept. */
    public static Object getTokenGlideUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return url;
        String token = currentToken();
        if (TextUtils.isEmpty(token)) return new GlideUrl(url);
        return new GlideUrl(url, new LazyHeaders.Builder().addHeader("token", token).build());
    }

    private static String currentToken() {
        try {
            return LoginManager.getInstance().getCurrentUser().getAuthentication().getAccessToken();
        } catch (RuntimeException e) {
            // No one is logged in yet.
            return null;
        }
    }
}
