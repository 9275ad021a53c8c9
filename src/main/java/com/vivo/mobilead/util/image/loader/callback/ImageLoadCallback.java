/*
 * Turns each ImageCallback method into a chain of hooks, where each default passes the call on to
 * the next. A subclass that overrides any one link receives the call there. Every chain ends in an
 * empty onLoaded or onFailure.
 */
package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * An {@link ImageCallback} whose users override the step they want under the name they use:
 * a decoded image goes on through onLoadSuccess, onSuccess and onLoaded, a raw file through onGifLoaded, onDataLoaded,
 * onSuccess and onLoaded, an error through onLoadFailed, onFail and onFailure.
 */
public abstract class ImageLoadCallback implements ImageCallback {

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onLoadSuccess(url, bitmap);
    }

    /**
     * Overriding a link without calling super stops the call there, so the hooks after it never
     * run.
     */
    public void onLoadSuccess(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
    }

    /**
     * This overload and the file onSuccess share a name; the argument types decide which chain a
     * call stays in.
     */
    public void onSuccess(String url, Bitmap bitmap) {
        onLoaded(url, bitmap);
    }

    /**
     * The end of the bitmap chain; the default does nothing, so an unhandled result is silently
     * dropped.
     */
    public void onLoaded(String url, Bitmap bitmap) {
    }

    @Override
    public void onFileLoaded(String url, byte[] bytes, File file) {
        onGifLoaded(url, bytes, file);
    }

    public void onGifLoaded(String url, byte[] bytes, File file) {
        onDataLoaded(url, bytes, file);
    }

    public void onDataLoaded(String url, byte[] bytes, File file) {
        onSuccess(url, bytes, file);
    }

    /**
     * Receives results from both onDataLoaded and any subclass that calls it directly, with bytes
     * and file passed through untouched.
     */
    public void onSuccess(String url, byte[] bytes, File file) {
        onLoaded(url, bytes, file);
    }

    public void onLoaded(String url, byte[] bytes, File file) {
    }

    @Override
    public void onError(VivoAdError error) {
        onLoadFailed(error);
    }

    public void onLoadFailed(VivoAdError error) {
        onFail(error);
    }

    public void onFail(VivoAdError error) {
        onFailure(error);
    }

    /**
     * The end of the error chain; the default ignores the error.
     */
    public void onFailure(VivoAdError error) {
    }
}
