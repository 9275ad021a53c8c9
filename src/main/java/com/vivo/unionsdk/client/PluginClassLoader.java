/*
 * Loads classes from a dex path as DexClassLoader does, but sends some lookups to a second loader
 * that is set through setFallbackLoader after construction.
 */
package com.vivo.unionsdk.client;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.text.decode.StringDecoder;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;
    
    public PluginClassLoader(final String s, final String s2, final String s3, final ClassLoader classLoader) {
        super(s, s2, s3, classLoader);
    }
    
    public void setFallbackLoader(final ClassLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }
    
    // Names with the given prefix, and classes this loader cannot find, come from the fallback loader.
    @Override
    public Class<?> loadClass(final String s, final boolean b) throws ClassNotFoundException {
        // The prefix check is skipped while no fallback is set and for null or empty names, so
        // those go to the normal parent-first lookup.
        if (this.fallbackLoader != null && !TextUtils.isEmpty(s) && s.startsWith(StringDecoder.decodeString(new byte[] {}, 35))) 
        {
            return this.fallbackLoader.loadClass(s);
        }
        
        try 
        {
            return super.loadClass(s, b);
        } 
        catch (Throwable throwable) 
        {
            String message = StringDecoder.decodeString(new byte[]{}, 174) + s;
            LOG.d(StringDecoder.decodeString(new byte[]{}, 8), message);
            // Because Throwable is caught, linkage errors as well as ClassNotFoundException end up
            // here, and the resolve flag is not passed on to the fallback.
            return fallbackLoader.loadClass(s);
        }
    }
}
