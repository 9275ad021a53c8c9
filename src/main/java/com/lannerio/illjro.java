/*
 * Declares one static native method returning a String; construction is blocked.
 */
package com.lannerio;

/**
 * 由本地库实现的字符串接口，类名与方法名需与JNI符号一致
 */
public final class illjro {

    private illjro() {
    }

    public static native String SyccEvrbYTUn();
}
