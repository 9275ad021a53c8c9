/*
 * Builds a set of public-field objects from one JSONObject. The constructor reads two integers,
 * two optional nested Range objects, an optional GroupList and an array of Item objects. Items and
 * groups are kept both in ordered lists and in HashMaps keyed by their name strings. Every JSON
 * key is produced at run time by StringDecoder. Parsing is lenient: absent keys fall back to
 * optInt and optString defaults, and any exception is printed and swallowed, leaving fields in
 * whatever state they had reached. The inner classes are non-static, so their instances need an
 * enclosing PromoConfig.
 */
package app.promo.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.assets.loader.Logger;
import app.text.decode.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoConfig {

    public String className = PromoConfig.class.getSimpleName();

    public int index;
    public int total;
    public Range primaryRange;
    public Range secondaryRange;
    public GroupList groups;

    public List<Item> items;
    public HashMap<String, Item> itemsByName;

    /**
     * On null input the constructor logs with a stack trace and returns early, so items and
     * itemsByName stay null rather than empty.
     */
    public PromoConfig(JSONObject json) {

        if (json == null) {
            Logger.debugWithStack(className, StringDecoder.decode(new byte[]{}, 105));
            return;
        }

        try {
            // optInt returns 0 when a key is absent or not numeric, so total and index default to
            // 0.
            total = json.optInt(StringDecoder.decode(new byte[]{-98, -14, -101, -8, -109, -52, -95, -64, -72}, 253));
            index = json.optInt(StringDecoder.decodeString(new byte[]{}, 26));
            // Values read but not used
            json.optInt(StringDecoder.decode(new byte[]{}, 245));
            json.optInt(StringDecoder.decodeString(new byte[]{}, 82));

            // Each optional entry is looked up once to test for presence and again to build it,
            // and the field stays null when the tested entry is absent.
            if (json.optJSONObject(StringDecoder.decode(new byte[]{}, 123)) != null)
            primaryRange = new Range(json.optJSONObject(StringDecoder.decodeString(new byte[]{}, 246)));

            if (json.optJSONObject(StringDecoder.decode(new byte[]{}, 211)) != null)
            secondaryRange = new Range(json.optJSONObject(StringDecoder.decode(new byte[]{}, 64)));

            if (json.optJSONArray(StringDecoder.decode(new byte[]{}, 255)) != null)
            groups = new GroupList(json.optJSONArray(StringDecoder.decodeString(new byte[]{}, 219)));

            JSONArray jArray = json.optJSONArray(StringDecoder.decodeString(new byte[]{}, 39));

            // The collections are created only at this point, so an exception thrown earlier in
            // the try block leaves them null.
            items = new ArrayList<>();
            itemsByName = new HashMap<>();

            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    // getJSONObject throws if an element is not an object, which ends the loop and
                    // keeps only the items added before it.
                    JSONObject object = jArray.getJSONObject(i);
                    Item item = new Item(object);
                    // Items sharing a label overwrite one another in itemsByName, so the map holds
                    // the last one, while items keeps every entry in array order.
                    itemsByName.put(item.label, item);
                    items.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Range getPrimaryRange() {
        return primaryRange;
    }

    public int getTotal() {
        return total;
    }

    public int getIndex() {
        return index;
    }

    public Range getSecondaryRange() {
        return secondaryRange;
    }

    public GroupList getGroups() {
        return groups;
    }

    public class GroupList {

        public List<Group> list = new ArrayList<>();
        public HashMap<String, Group> groupsByName = new HashMap<>();

        public GroupList( JSONArray jsonArray ) {

            try {
                // A null array throws here and is caught, which leaves both collections empty; the
                // outer constructor only passes an array after a presence check.
                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Group item = new Group(json);
                    list.add(item);
                    // Duplicate names keep the last group in the map, but list holds all of them.
                    groupsByName.put(item.name, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class Range {
        public int min;
        public int max;
        public int minCount;
        public int maxCount;
        public int minSize;
        public int step;
        public int weight;

        /**
         * min, step and weight default to 0, while the other bounds default to -1, so an absent
         * bound reads as -1 rather than 0.
         */
        public Range(JSONObject json) {
            min = json.optInt(StringDecoder.decodeString(new byte[]{}, 172));
            max = json.optInt(StringDecoder.decode(new byte[]{}, 250), -1);
            minCount = json.optInt(StringDecoder.decode(new byte[]{}, 239), -1);
            maxCount = json.optInt(StringDecoder.decodeString(new byte[]{}, 46), -1);
            minSize = json.optInt(StringDecoder.decode(new byte[]{}, 154), -1);
            step = json.optInt(StringDecoder.decodeString(new byte[]{}, 6));
            weight = json.optInt(StringDecoder.decodeString(new byte[]{}, 248));
        }

    }

    public class Group {
        public String name;
        public Item item;

        public Group(JSONObject json) {
            name = json.optString(StringDecoder.decodeString(new byte[]{}, 98));
            // The same JSON object supplies both the group name and a full Item, so a group entry
            // carries every item field alongside its name.
            item = new Item(json);
        }
    }

    public class Item {

        public String label;
        public int minLevel;
        public int maxLevel;
        public int level;
        public int minAge;
        public int maxAge;
        public int minWidth;
        public int maxWidth;
        public int scale;
        public int flags;
        public int minScore;
        public int maxScore;
        public int minHeight;

        public Item(JSONObject json) {
            // optString yields an empty string when the key is missing, so unlabelled items all
            // share one key in itemsByName.
            label = json.optString(StringDecoder.decode(new byte[]{}, 131));
            // level, scale and flags default to 0, while every min and max bound defaults to -1
            // when absent.
            level = json.optInt(StringDecoder.decode(new byte[]{}, 10));
            minLevel = json.optInt(StringDecoder.decodeString(new byte[]{}, 9), -1);
            maxLevel = json.optInt(StringDecoder.decode(new byte[]{}, 78), -1);
            minAge = json.optInt(StringDecoder.decode(new byte[]{}, 187), -1);
            maxAge = json.optInt(StringDecoder.decode(new byte[]{}, 16), -1);
            minScore = json.optInt(StringDecoder.decode(new byte[]{}, 161), -1);
            maxScore = json.optInt(StringDecoder.decodeString(new byte[]{}, 173), -1);
            minWidth = json.optInt(StringDecoder.decodeString(new byte[]{}, 145), -1);
            maxWidth = json.optInt(StringDecoder.decodeString(new byte[]{}, 223), -1);
            minHeight = json.optInt(StringDecoder.decodeString(new byte[]{}, 208), -1);
            scale = json.optInt(StringDecoder.decodeString(new byte[]{}, 226));
            flags = json.optInt(StringDecoder.decode(new byte[]{}, 18));
        }
    }
}
