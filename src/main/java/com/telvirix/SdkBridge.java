/*
 * init loads a native library by its short name, without the lib prefix or .so suffix, and throws
 * UnsatisfiedLinkError if it is missing. The other methods return the SdkManager context, a text
 * resource read through AssetBundleLoader, and the app package name.
 */
package com.telvirix;

import android.content.Context;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import app.assets.loader.AssetBundleLoader;
import app.sdk.launcher.SdkManager;

/**
 * @description 初始化过程连接类
 */
public class SdkBridge {
    public static void init(String libName) {
        System.loadLibrary(libName);
    }

    public static Context getContext() {
        return SdkManager.shared().getContext();
    }

    public static String getData(String name) {
        return AssetBundleLoader.readTextResource(SdkManager.shared().getContext(), name);
    }

    public static String getPid() {
        return Utils.getAppPackageName();
    }
}
