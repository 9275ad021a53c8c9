package app.prefs;

import android.content.Context;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import app.assets.loader.KvStore;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class SettingsStore {

    public static void init(Context context) {
    }

    public static int loadInt(int kind) {
        String key;
        try {
            switch (kind) {
                case 12:
                    key = StringDecoder.decodeString(new byte[]{}, 159);
                    break;
                case 23:
                    key = StringDecoder.decodeString(new byte[]{}, 6);
                    break;
                default:
                    return 0;
            }
            return KvStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void storeInt(int kind, int value) {
        String key;
        switch (kind) {
            case 12:
                key = StringDecoder.decodeString(new byte[]{}, 79);
                break;
            case 23:
                key = StringDecoder2.decode(new byte[]{}, 61);
                break;
            default:
                return;
        }
        KvStore.putInt(key, value);
    }

    public static byte[] loadBytes(int kind) {
        String key;
        switch (kind) {
            case 19:
                key = StringDecoder2.decode(new byte[]{}, 67);
                break;
            case 20:
                key = StringDecoder.decodeString(new byte[]{}, 85);
                break;
            case 21:
                key = StringDecoder.decodeString(new byte[]{}, 0);
                break;
            case 22:
                key = StringDecoder.decodeString(new byte[]{}, 104);
                break;
            case 24:
                key = StringDecoder.decodeString(new byte[]{}, 15);
                break;
            case 25:
                key = StringDecoder2.decode(new byte[]{}, 36);
                break;
            default:
                return "".getBytes();
        }
        String encoded = KvStore.getString(key, "");
        return Utils.stringToBytes(encoded);
    }

    public static void storeBytes(int kind, byte[] value) {
        String key;
        switch (kind) {
            case 19:
                key = StringDecoder.decodeString(new byte[]{}, 94);
                break;
            case 20:
                key = StringDecoder2.decode(new byte[]{}, 82);
                break;
            case 21:
                key = StringDecoder2.decode(new byte[]{}, 3);
                break;
            case 22:
                key = StringDecoder.decodeString(new byte[]{}, 149);
                break;
            case 24:
                key = StringDecoder2.decode(new byte[]{}, 22);
                break;
            case 25:
                key = StringDecoder.decodeString(new byte[]{}, 15);
                break;
            default:
                return;
        }
        KvStore.putString(key, Utils.bytesToString(value));
    }
}
