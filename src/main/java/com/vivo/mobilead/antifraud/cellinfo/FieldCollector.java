/*
 * Collects string values by reflection from the static fields of a class whose name is decoded at
 * runtime, keyed by lowercased field name. The depth flag chooses which decoded name list filters
 * the fields. When depth is true, it also adds one entry read from a single named field of that
 * class. Any failure yields an empty or partly filled map instead of an exception.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.mobilead.antifraud.codec.ReflectionHelper;
import com.vivo.mobilead.antifraud.codec.StringCodec;

public final class FieldCollector {
    public static HashMap<String, String> collectFields(boolean depth) {
        HashMap<String, String> data = new HashMap<>();
        try {
            String clazz = StringCodec.decode(StringDecoder.decodeString(new byte[]{111, 115, 102, 43, 122, 47, 97, 85, 114, 77, 106, 120, 119, 102, 106, 79, 57, 53, 88, 120, 119, 80, 110, 74, 56, 90, 76, 50, 120, 54, 88, 66, 43, 90, 105, 104, 108, 54, 54, 100, 112, 77, 89, 61, 10}, 155));
            Field[] fields = ReflectionHelper.getFields(clazz);
            String names;
            if (depth) {
                try {
                    // A failure reading this one value is swallowed, so the field scan below still
                    // runs.
                    Object target = ReflectionHelper.getFieldValue(clazz, StringCodec.decode(StringDecoder2.decode(new byte[0], 221)));
                    if (target != null) {
                        data.put(StringCodec.decode(StringDecoder2.decode(new byte[0], 103)), target.toString());
                    }
                } catch (Throwable th) {
                }
                names = StringDecoder2.decode(new byte[0], 199);
            } else {
                names = StringDecoder.decodeString(new byte[0], 92);
            }
            // Only static fields whose lowercase name is in the decoded list are collected.
            String nameList = StringCodec.decode(names);
            for (Field f : fields) {
                f.setAccessible(true);
                String fieldName = f.getName().toLowerCase();
                if (nameList.contains(fieldName)) {
                    // The contains check is a substring test, so a name matching part of a longer
                    // listed name also passes. A null value or a non-static field throws here, and
                    // the outer catch returns whatever entries were gathered so far.
                    data.put(fieldName, f.get(null).toString());
                }
            }
        } catch (Exception e) {
        }
        return data;
    }
}
