/*
 * Wraps a bridge object so that native ad calls made through it do not throw. Each method checks
 * that the bridge exists and calls it inside a try. If the call fails, the method prints, logs or
 * ignores the throwable and returns null, false or nothing. A single instance is created lazily by
 * getInstance.
 */
package ads.nativead;

import ad.nativead.AdHolder;
import app.ads.nativead.NativeAdManager;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Forwards native ad calls to the bridge and swallows its failures.
 */
public class NativeDispatchProxy {
    public static String TAG = "NativeDispachProxy";
    public static NativeDispatchProxy instance;

    /**
     * Null when construction failed, in which case each method returns its default result.
     */
    public NativeAdManager bridge = null;

    public NativeDispatchProxy() {
        try {
            this.bridge = new NativeAdManager();
        } catch (Exception e) {
            // bridge stays null and every call becomes a no-op
            e.printStackTrace();
        }
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static NativeDispatchProxy getInstance(){
        if(instance == null){
            instance = new NativeDispatchProxy();
        }
        return instance;
    }

    public Object getNativeData(int jobId){
        if(bridge!=null){
            try{
                return bridge.getNativeDataById(jobId);
            }catch(Throwable t){
                t.printStackTrace();
            }
        }
        // Null here covers both a missing bridge and a failed lookup, so callers cannot tell the
        // two apart.
        return null;
    }

    public boolean openNativeAd(AdItem ad, AdHost host){
        if(bridge!=null){
            try {
                return bridge.dispatchNativeAd(ad, host);
            } catch (Throwable t) {
                Logger.debugWithStack(TAG, StringDecoder2.decode(new byte[] {}, 42) + t.getMessage());
                t.printStackTrace();
            }
        }
        // False means either there is no bridge or the bridge threw; the catch above logs under
        // TAG with the stack and then prints it.
        return false;
    }

    public boolean closeEmbedded(AdItem ad){
        if(bridge!=null){
            try { return bridge.closeEmbeddedAd(ad); }catch(Throwable t){ t.printStackTrace(); }
        }
        return false;
    }

    public void removeNativeData(int jobId){
        Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[] {}, 37));
        if(bridge!=null){
            // Failures are dropped without printing, unlike getNativeData, which prints the stack
            // trace.
            try { bridge.removeNativeData(jobId); }catch(Throwable ignored){}
        }
    }

    public void closeNativeAd(String slotId){
        if(bridge!=null){
            try { bridge.closeNativeAD(slotId); }catch(Throwable ignored){}
        }
    }

    public boolean openEmbeddedAd(AdHolder ad, AdHost host){
        if(bridge!=null){
            try { return bridge.openEmbeddedAd(ad, host); }catch(Throwable ignored){}
        }
        return false;
    }

    public void putNativeData(int jobId, Object data){
        if(bridge!=null){
            try { bridge.putNativeData(jobId, data);}catch(Throwable ignored){}
        }
    }

    public void closeNativeAdById(int jobId){
        if(bridge!=null){
            try { bridge.closeNativeAdById(jobId); }catch(Throwable t){ t.printStackTrace(); }
        }
    }

    public void sendEventCallback(int jobId){
        if(bridge!=null){
            // Always passes 1 and null as the second and third arguments for the given job id.
            try { bridge.eventCallBack(jobId, 1, null);}catch(Throwable ignored){}
        }
    }
}
