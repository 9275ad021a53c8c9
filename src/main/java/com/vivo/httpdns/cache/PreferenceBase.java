/*
 * Base class that binds annotated fields of a subclass to one SharedPreferences file through
 * reflection. The constructor picks the file name from the class's PreferenceFile annotation, the
 * given name, or both, and opens the file. readAll scans the class hierarchy once for
 * PreferenceKey fields, builds mKeyValues from them, remembers each field's current value as its
 * default, and loads the stored values into the fields. apply and commit walk the same map to
 * write field values back, filtered by group. Strings in GROUP_ENCRYPT are AES-encrypted on write
 * and decrypted on read. All three entry points lock mLock, and apply and commit write nothing
 * until readAll has built the key map.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.httpdns.info.AesCrypto;
import com.vivo.httpdns.log.HttpDnsLogger;

/**
 * description: preference文件基类
 */
public abstract class PreferenceBase {
    private static final String TAG = null;
    public Context mContext;

    private SharedPreferences mPreference;

    private final Object mLock = new Object();

    private String mFileName;

    /**
     * key定义, 内部使用
     */
    public static class KeyField {

        //数据组, 可以批量管理
        private final int group;

        //key对应的字段
        private final Field field;

        //字段的数据类型
        private final int type;

        //key对应字段的默认值
        private Object value;

        /**
         * value starts as null and is filled by readAll with the field's value at that moment,
         * which then serves as the default for a missing key.
         */
        private KeyField(int group, Field field, int type, Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }

        public static Object getValue(KeyField data) {
            return data.value;
        }

        public static Field getField(KeyField data) {
            return data.field;
        }

        public static int getType(KeyField data) {
            return data.type;
        }

        public static int getGroup(KeyField data) {
            return data.group;
        }

        /**
         * Returns the value just assigned.
         */
        public static Object setValue(KeyField data, Object value) {
            return data.value = value;
        }
    }

    /**
     * key定义, 使用方类使用, 必须放到PreferenceBase派生类中
     */
    @Target({ ElementType.FIELD })
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PreferenceKey {

        /**
         * 字段英文名, 即$key, 不能重复
         */
        String value() default "";

        /**
         * Field成员变量对应的数据组
         */
        int group() default GROUP_PRIORITY;
    }

    /**
     * 类定义, 使用方类使用, 必须放到PreferenceBase派生类中
     */
    @Target({ ElementType.TYPE })
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PreferenceFile {
        /**
         * Preference名
         */
        String value() default "";
    }

    /**
     * Type codes chosen by getClassType; read and write switch on them to pick the matching
     * SharedPreferences getter or setter.
     */
    private static final int TYPE_Un_know = 0x00000000;
    private static final int TYPE_String = 0x00000001;
    private static final int TYPE_boolean = 0x00000002;
    private static final int TYPE_short = 0x00000003;
    private static final int TYPE_int = 0x00000004;
    private static final int TYPE_long = 0x00000005;
    private static final int TYPE_float = 0x00000006;
    private static final int TYPE_StringSet = 0x00000007;

    /**
     * 默认数据组
     */
    private static final int GROUP_PRIORITY = 0x00000000;

    /**
     * 操作所有数据组
     */
    private static final int GROUP_ALL = 0xffffffff;
    /**
     * 加密group, 用于加密数据时匹配
     * 如果想要对字符串进行加密, 要设置此group
     */
    public static final int GROUP_ENCRYPT = 0x00000001;

    public void apply() {
        apply(GROUP_ALL);
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    /**
     * 读取Preference中的值到字段
     */
    public PreferenceBase readAll() {
        return readAll(true);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    //key与字段定义
    private Map<String, KeyField> mKeyValues;

    //是否已经初始化默认值
    private boolean mFetchDefaultValue;

    /**
     * 获取Field的当前值
     */
    private Object get(Field field) {
        Object result = null;
        try {
            field.setAccessible(true);
            // Any reflection failure yields null, so callers see null for an unreadable field
            // instead of an exception.
            result = field.get(this);
        } catch (Throwable t) {
            return null;
        }
        return result;
    }

    /**
     * 类型定义策略
     */
    private int getClassType(Class<?> type) {
        int result;
        // Only exact types match. A Set field works only when declared as Set itself, for example
        // a HashSet-typed field throws, and that exception stops initKeyParams and readAll.
        if (type == String.class) {
            result = TYPE_String;
        } else if (type == boolean.class) {
            result = TYPE_boolean;
        } else if (type == short.class) {
            result = TYPE_short;
        } else if (type == int.class) {
            result = TYPE_int;
        } else if (type == long.class) {
            result = TYPE_long;
        } else if (type == float.class) {
            result = TYPE_float;
        } else if (type == Set.class) {
            result = TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[] {}, 231) + type.getName());
        }
        return result;
    }

    /**
     * Walks from the runtime class up to, but not including, PreferenceBase, so the nearest
     * annotated class wins. The result is empty when no class carries the annotation.
     */
    private String getEntryName() {
        Class<?> clazz = getClass();
        do {
            if (clazz.isAnnotationPresent(PreferenceFile.class)) {
                PreferenceFile anno = clazz.getAnnotation(PreferenceFile.class);
                if (anno != null) {
                    return anno.value();
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != PreferenceBase.class);
        return "";
    }

    /**
     * 获取字段
     */
    private Map<String, KeyField> initKeyParams() {
        // Subclass fields are scanned before superclass fields. Keys must be unique across the
        // whole chain, and fields with an empty key are ignored.
        Class<?> clazz = getClass();
        Map<String, KeyField> keyParams = new HashMap<String, KeyField>();
        do {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(PreferenceKey.class)) {
                    PreferenceKey anno = field.getAnnotation(PreferenceKey.class);
                    String key = anno.value();
                    int group = anno.group();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    //检测重复
                    if (keyParams.containsKey(key)) {
                        // The same key on two fields, even in different classes of the hierarchy,
                        // aborts the scan.
                        throw new IllegalArgumentException(StringDecoder2.decode(new byte[] {}, 164) + key + StringDecoder.decodeString(new byte[] {}, 231));
                    }
                    int type = getClassType(field.getType());
                    KeyField data = new KeyField(group, field, type, null);
                    keyParams.put(key, data);
                }
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz != PreferenceBase.class);
        return keyParams;
    }

    /**
     * 读取数据
     */
    private Object read(String name, int type, Object value) {
        Object result = null;
        switch (type) {
        case TYPE_String:
            result = mPreference.getString(name, (String) value);
            break;
        case TYPE_boolean:
            result = mPreference.getBoolean(name, (Boolean) value);
            break;
        case TYPE_short:
            // The value is stored as an int and narrowed on read, for example a stored 70000
            // becomes (short) 4464.
            result = (short) mPreference.getInt(name, (Short) value);
            break;
        case TYPE_int:
            try {
                // If the key holds a long, getInt throws ClassCastException, and the value is read
                // again with getLong using the default widened to long.
                result = mPreference.getInt(name, (Integer) value);
            } catch (ClassCastException e) {
                //int类型读取失败则按long读取
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.warn(StringDecoder.decodeString(new byte[] {}, 195), StringDecoder.decodeString(new byte[] {}, 103) + name + StringDecoder.decodeString(new byte[] {}, 136) + type, e);
                }

                long longValue = 0x0;
                if (value instanceof Integer) {
                    longValue = (Integer) value;
                } else if (value instanceof Long) {
                    longValue = (Long) value;
                }
                result = mPreference.getLong(name, longValue);

            }
            break;
        case TYPE_long:
            try {
                // The reverse case: a key stored as an int is read with getInt. The long default
                // is truncated to int, for example 5000000000L becomes 705032704.
                result = mPreference.getLong(name, (Long) value);
            } catch (ClassCastException e) {
                //long类型读取失败则按int读取
                if (HttpDnsLogger.selfLogEnabled) {
                    HttpDnsLogger.warn(StringDecoder.decodeString(new byte[] {}, 29), StringDecoder2.decode(new byte[] {}, 190) + name + StringDecoder.decodeString(new byte[] {}, 96) + type, e);
                }

                int intValue = 0;
                if (value instanceof Long) {
                    intValue = (int) (long) (Long) value;
                } else if (value instanceof Integer) {
                    intValue = (Integer) value;
                }
                result = mPreference.getInt(name, intValue);

            }
            break;
        case TYPE_float:
            result = mPreference.getFloat(name, (Float) value);
            break;
        case TYPE_StringSet:
            result = mPreference.getStringSet(name, (Set<String>) value);
            break;
        }
        return result;
    }

    /**
     * Failures are swallowed, so a field that can't be set keeps its previous value.
     */
    private void set(Field field, Object object) {
        try {
            field.setAccessible(true);
            field.set(this, object);
        } catch (Throwable t) {
        }
    }

    /**
     * The simple form lists field names and values only. The full form also adds each preference
     * key and the file name.
     */
    private String toStringInner(boolean simple) {
        StringBuilder builder = new StringBuilder(StringDecoder.decodeString(new byte[] {}, 74));
        if (mKeyValues != null) {
            for (Map.Entry<String, KeyField> pairs : mKeyValues.entrySet()) {
                String key = pairs.getKey();
                KeyField data = pairs.getValue();
                builder.append(KeyField.getField(data).getName());
                if (!simple) {
                    builder.append(StringDecoder2.decode(new byte[] {}, 157));
                    builder.append(key);
                }
                builder.append(StringDecoder2.decode(new byte[] {}, 14));
                Object value = get(KeyField.getField(data));
                if (!(value instanceof Set)) {
                    builder.append(value);
                } else {
                    builder.append(value.toString());
                }
                builder.append(StringDecoder2.decode(new byte[] {}, 4));
            }
        }
        builder.append(StringDecoder2.decode(new byte[] {}, 57));

        if (!simple) {
            builder.append(StringDecoder.decodeString(new byte[] {}, 206));
            builder.append(mFileName);
            builder.append(StringDecoder.decodeString(new byte[] {}, 241));
        }
        return builder.toString();
    }

    /**
     * Returns null while mKeyValues is unbuilt, that is before any readAll, so apply then writes
     * nothing and commit returns false.
     */
    private SharedPreferences.Editor update(int group) {
        if (mKeyValues != null) {
            SharedPreferences.Editor editor = mPreference.edit();
            for (Map.Entry<String, KeyField> pairs : mKeyValues.entrySet()) {
                String key = pairs.getKey();
                KeyField data = pairs.getValue();

                // For example, with group GROUP_ENCRYPT only fields annotated with group 1 are
                // written, while GROUP_ALL writes every field.
                if (group != GROUP_ALL && KeyField.getGroup(data) != group) {
                    continue;
                }

                Object value = get(KeyField.getField(data));
                //需要加密字段后续需要加密
                if (value != null && KeyField.getGroup(data) == GROUP_ENCRYPT && KeyField.getType(data) == TYPE_String) {
                    // Empty encrypted strings are skipped, so the stored value for that key is
                    // left as it was.
                    if (TextUtils.isEmpty(((String) value))) {
                        continue;
                    }
                    try {
                        String encryptStr = AesCrypto.encrypt((String) value, StringDecoder2.decode(new byte[] {}, 236), StringDecoder.decodeString(new byte[] {}, 189));
                        write(editor, key, KeyField.getType(data), encryptStr);
                    } catch (Exception e) {
                        if (HttpDnsLogger.selfLogEnabled) {
                            HttpDnsLogger.error(StringDecoder.decodeString(new byte[] {}, 113), StringDecoder2.decode(new byte[] {}, 242) + KeyField.getField(data).getName(), e);
                        }
                    }
                } else {
                    write(editor, key, KeyField.getType(data), value);
                }
            }

            return editor;
        }
        return null;
    }

    private void write(SharedPreferences.Editor editor, String key, int type, Object value) {
        switch (type) {
        case TYPE_String:
            editor.putString(key, (String) value);
            break;
        case TYPE_boolean:
            editor.putBoolean(key, (Boolean) value);
            break;
        case TYPE_short:
        case TYPE_int:
            // Short and int fields both go through Number.intValue, because SharedPreferences has
            // no short setter.
            editor.putInt(key, ((Number) value).intValue());
            break;
        case TYPE_long:
            editor.putLong(key, (Long) value);
            break;
        case TYPE_float:
            editor.putFloat(key, (Float) value);
            break;
        case TYPE_StringSet:
            editor.putStringSet(key, (Set<String>) value);
            break;
        }
    }

    /**
     * 将字段的值写入Preference
     * 异步
     *
     * @param group 操作的group
     */
    public void apply(int group) {
        // Holding mLock stops a concurrent readAll from changing fields or the key map while the
        // editor is built.
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    /**
     * 将字段的值写入Preference
     * 同步
     *
     * @param group 操作的group
     */
    public boolean commit(int group) {
        synchronized (mLock) {
            SharedPreferences.Editor editor = update(group);
            if (editor != null) {
                return editor.commit();
            }
        }
        return false;
    }

    /**
     * 读取Preference中的值到字段
     *
     * @param captureDefaults 是否先把字段当前的值记为读取时的默认值
     *
     * @return this, 链式调用
     */
    public PreferenceBase readAll(boolean captureDefaults) {
        synchronized (mLock) {
            // The key map is built lazily, once per instance.
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            //成员变量初始化为需要的默认值
            if (!mFetchDefaultValue) {
                for (Map.Entry<String, KeyField> pairs : mKeyValues.entrySet()) {
                    String key = pairs.getKey();
                    KeyField data = pairs.getValue();

                    // When false, the defaults stay as they are in KeyField, which is null the
                    // first time, so missing keys then use null as the default.
                    if (captureDefaults) {
                        //字段写入Data
                        KeyField.setValue(data, get(KeyField.getField(data)));
                    }
                    //Preference读出到字段
                    Object value = read(key, KeyField.getType(data), KeyField.getValue(data));
                    //加密字段需要解密
                    if (value != null && value != KeyField.getValue(data) && KeyField.getGroup(data) == GROUP_ENCRYPT && KeyField.getType(data) == TYPE_String) {
                        try {
                            String decryptStr = AesCrypto.decrypt((String) value, StringDecoder2.decode(new byte[] {}, 202), StringDecoder.decodeString(new byte[] {}, 81));
                            set(KeyField.getField(data), decryptStr);
                        } catch (Exception e) {
                            if (HttpDnsLogger.selfLogEnabled) {
                                HttpDnsLogger.error(StringDecoder.decodeString(new byte[] {}, 120), StringDecoder.decodeString(new byte[] {}, 92) + KeyField.getField(data).getName(), e);
                            }
                        }
                    } else {
                        set(KeyField.getField(data), value);
                    }
                }
                // Set only after every key was processed; an exception part-way leaves it false,
                // so the next call retries.
                mFetchDefaultValue = true;
            }
        }
        return this;
    }

    public PreferenceBase() {
    }

    /**
     * @param preferenceName 扩展的Preference名, 与注解上的名字拼接
     */
    public PreferenceBase(Context context, String preferenceName) {
        // mPreference is opened only by this constructor. The no-argument constructor leaves it
        // null.
        mContext = context;
        mFetchDefaultValue = false;
        String entryName = getEntryName();
        if (TextUtils.isEmpty(preferenceName)) {
            //使用注解上的名字
            mFileName = entryName;
        } else if (TextUtils.isEmpty(entryName)) {
            mFileName = preferenceName;
        } else {
            // Both names are joined with a separator, for example annotation "a" and argument "b"
            // give "a", the separator, then "b".
            mFileName = entryName + StringDecoder.decodeString(new byte[] {}, 119) + preferenceName;
        }
        if (TextUtils.isEmpty(mFileName)) {
            // Thrown when neither the annotation nor the argument supplies a name.
            throw new IllegalAccessError(StringDecoder.decodeString(new byte[] {}, 160));
        }
        mPreference = mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }
}
