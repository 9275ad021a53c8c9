/*
 * Builds an AppConfig from JSON text taken from one of two places: a bundled asset file, or the
 * text of an element inside an XML file in the app's private files directory. load tries the asset
 * first and keeps it only when its enabled flag parsed as 1. Otherwise load parses the XML-held
 * text, and if that also fails it falls back to the asset result, which may be null or disabled.
 * parse2 accepts a config only when parseConfig reports that the group, item and rule arrays each
 * came back non-empty. One value from a nested JSON string lands in the static extraData field, so
 * every instance shares it.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.assets.loader.JsonUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppConfig {

    /**
     * Static, so a parse in any instance overwrites it for all of them; a parse whose JSON lacks
     * the entry leaves the previous value in place.
     */
    public static String extraData = "";
    /**
     * Each list is cleared at the start of its parse method and refilled element by element, so a
     * failed re-parse can leave it partly filled.
     */
    public final ConfigGroupList groups = new ConfigGroupList();
    public final ConfigItemList items = new ConfigItemList();
    public final ConfigRuleList rules = new ConfigRuleList();
    /**
     * Becomes true only when the config's flag entry equals the integer 1; load relies on it to
     * decide whether the asset config is returned at once.
     */
    public boolean enabled = false;
    /**
     * Holds the raw JSON text, set by parse2 only after parseConfig succeeds; it stays null on
     * configs built directly with the constructor.
     */
    public String source;

    public AppConfig() {
        // The decoded value is not used.
        StringDecoder.decodeString(new byte[]{}, 93);
    }

    /**
     * Returns the text content of the first matching element anywhere under the XML root, or null
     * when the file is missing, unparsable or has no such element; every exception is swallowed.
     */
    public static String loadFromFilesDir(@NonNull Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decodeString(new byte[]{}, 235));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With expansion off, entity references are kept as reference nodes in the DOM instead of
        // being replaced by their text.
        factory.setExpandEntityReferences(false);
        try {
            InputStream is = new FileInputStream(file);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            // getElementsByTagName searches all descendants in document order, and item(0) yields
            // null when nothing matches, which the check below handles.
            Element contentNode = (Element) root.getElementsByTagName(StringDecoder.decodeString(new byte[]{}, 27)).item(0);
            if (contentNode != null) {
                return contentNode.getTextContent();
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Lists the asset root and looks for an exact name match before opening, so a missing asset
     * returns null without throwing; an IOException is logged and also gives null.
     */
    public static String readAssetJson(@NonNull Context context) {
        String filename = StringDecoder2.decode(new byte[]{}, 39);
        try {
            boolean exists = false;
            String[] assets = context.getAssets().list("");
            if (assets != null) {
                for (String f : assets) {
                    if (f.equals(filename)) {
                        exists = true;
                        break;
                    }
                }
            }
            if (exists) {
                InputStream inputStream = context.getAssets().open(filename);
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static AppConfig load(@NonNull Context context) {
        AppConfig assetConfig = parse2(readAssetJson(context));
        if (assetConfig != null && assetConfig.enabled) {
            return assetConfig;
        }
        // Reached when the asset config is null or disabled. For example, if the asset parses with
        // its flag set to 0 and the files-dir text fails to parse, the disabled asset config is
        // what load returns.
        AppConfig appConfig = parse2(loadFromFilesDir(context));
        if (appConfig != null) {
            return appConfig;
        }
        return assetConfig;
    }

    /**
     * Null or empty input gives null without building anything; any parseConfig failure also gives
     * null, so a non-null result always has source set.
     */
    public static AppConfig parse2(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AppConfig config = new AppConfig();
        if (!config.parseConfig(json)) {
            return null;
        }
        config.source = json;
        return config;
    }

    /**
     * Rules whose parseFromJson returns false are dropped, and non-object elements throw and are
     * skipped. The result depends only on the array length: three non-object entries still return
     * true with an empty rule list.
     */
    public final boolean parseRules(JSONArray jsonArray) {
        rules.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ConfigRule suggestion = new ConfigRule();
                boolean result = suggestion.parseFromJson(jsonArray.getJSONObject(i));
                if (result) {
                    rules.add(suggestion);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    public ConfigGroupList getGroups() {
        return groups;
    }

    /**
     * Each flag turns true only when its presence check passes and the fetched array is non-empty.
     * A JSONException anywhere stops every later step, including the enabled and extraData
     * updates.
     */
    public final boolean parseConfig(String json) {
        boolean groupParsed = false;
        boolean itemsParsed = false;
        boolean rulesParsed = false;
        try {
            JSONObject root = new JSONObject(json);
            // The presence check and the read use separately decoded keys; if the read throws, the
            // catch below ends the whole parse.
            if (root.has(StringDecoder.decodeString(new byte[]{}, 68))) {
                JSONArray jsonArray = root.getJSONArray(StringDecoder2.decode(new byte[]{}, 226));
                groupParsed = parseGroups(jsonArray);
            }
            if (root.has(StringDecoder.decodeString(new byte[]{}, 45))) {
                JSONArray jsonArray = root.getJSONArray(StringDecoder2.decode(new byte[]{}, 31));
                itemsParsed = parseItems(jsonArray);
            }
            if (root.has(StringDecoder.decodeString(new byte[]{}, 155))) {
                JSONArray jsonArray = root.getJSONArray(StringDecoder.decodeString(new byte[]{}, 72));
                rulesParsed = parseRules(jsonArray);
            }
            // Any value other than 1 leaves enabled false; a value getInt cannot convert throws
            // and ends the parse.
            if (root.has(StringDecoder2.decode(new byte[]{}, 5))) {
                enabled = root.getInt(StringDecoder.decodeString(new byte[]{}, 16)) == 1;
            }
            // These three reads discard their results; they only affect the outcome by throwing
            // when an entry is absent.
            if (root.has(StringDecoder2.decode(new byte[]{}, 224))) {
                root.getString(StringDecoder2.decode(new byte[]{}, 202));
            }
            if (root.has(StringDecoder.decodeString(new byte[]{}, 230))) {
                root.getString(StringDecoder.decodeString(new byte[]{}, 173));
            }
            if (root.has(StringDecoder.decodeString(new byte[]{}, 86))) {
                root.getString(StringDecoder2.decode(new byte[]{}, 131));
            }
            // This entry holds JSON text that is parsed as a second object. optString yields an
            // empty string when its key is missing, so extraData can be blanked here.
            if (root.has(StringDecoder2.decode(new byte[]{}, 78))) {
                String decoded = root.getString(StringDecoder.decodeString(new byte[]{}, 26));
                if (!TextUtils.isEmpty(decoded)) {
                    JSONObject metaObj = new JSONObject(decoded);
                    extraData = metaObj.optString(StringDecoder2.decode(new byte[]{}, 173));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: groups with two entries, items with one and an empty rules array leave
        // rulesParsed false, so parse2 returns null.
        return groupParsed && itemsParsed && rulesParsed;
    }

    /**
     * Reads the shared static, so the value may come from a parse done by another instance.
     */
    public String getExtraData() {
        return extraData;
    }

    /**
     * A group whose option-array presence check fails makes its parseFromJson return false, and
     * the group is left out; the return value still only reflects the array length.
     */
    public final boolean parseGroups(JSONArray jsonArray) {
        groups.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ConfigGroup suggestion = new ConfigGroup();
                boolean result = suggestion.parseFromJson(jsonArray.getJSONObject(i));
                if (result) {
                    groups.add(suggestion);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    public String getSource() {
        return source;
    }

    /**
     * Group names are compared after lowercasing both sides, and null entries are skipped. Only
     * the first matching group is searched, and its result is returned even when null, so later
     * groups with the same name are never tried. An empty group or option name returns null at
     * once.
     */
    public ConfigOption findOption(String group, String name) {
        if (groups.size() > 0 && !TextUtils.isEmpty(group) && !TextUtils.isEmpty(name)) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) != null) {
                    String groupName = ConfigGroup.nameOf(groups.get(i));
                    if (groupName.toLowerCase().equals(group.toLowerCase())) {
                        ConfigGroup g = groups.get(i);
                        ConfigOption o = g.findOption(name);
                        return o;
                    }
                }
            }
        }
        return null;
    }

    /**
     * ConfigItem.parseFromJson always returns true, so only elements that are not JSON objects are
     * skipped.
     */
    public final boolean parseItems(JSONArray jsonArray) {
        items.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ConfigItem item = new ConfigItem();
                boolean result = item.parseFromJson(jsonArray.getJSONObject(i));
                if (result) {
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0;
    }

    public static class ConfigGroup {
        public final ArrayList<ConfigOption> options = new ArrayList<>();
        public String name;

        public ArrayList<ConfigOption> getOptions() {
            return options;
        }

        public static String nameOf(ConfigGroup group) {
            return group.name;
        }

        /**
         * Options are appended without clearing, so calling this twice duplicates them. Each
         * option is tagged with this.name, which must be set first; parseFromJson sets it before
         * calling here.
         */
        public void parseOptions(JSONArray jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    ConfigOption option = new ConfigOption();
                    ConfigOption.setKey(option, this.name);
                    boolean result = option.parseFromJson(jsonArray.getJSONObject(i));
                    if (result) {
                        options.add(option);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns true whenever the options presence check passes, even if the array read then
         * throws and options stays empty; otherwise it returns false and the caller drops the
         * group.
         */
        public boolean parseFromJson(JSONObject root) {
            name = JsonUtils.getStringOrDefault(root, StringDecoder2.decode(new byte[]{}, 189), "");
            JsonUtils.getStringOrDefault(root, StringDecoder2.decode(new byte[]{}, 254), "");
            JsonUtils.getStringOrDefault(root, StringDecoder.decodeString(new byte[]{}, 192), "");
            if (root.has(StringDecoder2.decode(new byte[]{}, 128))) {
                try {
                    JSONArray jsonArray = root.getJSONArray(StringDecoder2.decode(new byte[]{}, 40));
                    this.parseOptions(jsonArray);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * Matches on each option's value, not its title, ignoring case; the first match wins. A
         * null name never matches, so it returns null.
         */
        public ConfigOption findOption(String name) {
            if (options.size() > 0) {
                for (int i = 0; i < options.size(); i++) {
                    ConfigOption o = options.get(i);
                    if (ConfigOption.valueOfOption(o).equalsIgnoreCase(name)) {
                        return o;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Filled by parseFromJson, except key, which the owning group sets beforehand.
     */
    public static class ConfigOption {
        public String title;
        public String value;
        public String unit;
        // Name of the group the option belongs to.
        public String key;
        public String defaultValue;
        public int priority;

        public String getDefaultValue() {
            return defaultValue;
        }

        public int getPriority() {
            return priority;
        }

        public String getUnit() {
            return unit;
        }

        public String getKey() {
            return key;
        }

        public static String valueOfOption(ConfigOption o) {
            return o.value;
        }

        /**
         * Returns the key it stored.
         */
        public static String setKey(ConfigOption o, String key) {
            o.key = key;
            return key;
        }

        /**
         * Always returns true. -1 is passed as the default priority when the entry is absent, and
         * key is left untouched here.
         */
        public boolean parseFromJson(JSONObject root) {
            value = JsonUtils.getStringOrDefault(root, StringDecoder2.decode(new byte[]{}, 243), "");
            unit = JsonUtils.getStringOrDefault(root, StringDecoder2.decode(new byte[]{}, 53), "");
            JsonUtils.getStringOrDefault(root, StringDecoder.decodeString(new byte[]{}, 245), "");
            title = JsonUtils.getStringOrDefault(root, StringDecoder.decodeString(new byte[]{}, 17), "");
            JsonUtils.getIntOrDefault(root, StringDecoder2.decode(new byte[]{}, 109), -1);
            priority = JsonUtils.getIntOrDefault(root, StringDecoder2.decode(new byte[]{}, 228), -1);
            defaultValue = JsonUtils.getStringOrDefault(root, StringDecoder2.decode(new byte[]{}, 195), "");
            return true;
        }

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ConfigRuleList extends ArrayList<ConfigRule> {

    }

    /**
     * Holds the strings and integers read from two arrays of one rule object.
     */
    public static class ConfigRule {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        /**
         * The names array is read without a presence check, so when it is absent the exception is
         * logged, both lists stay empty, and true is still returned. Neither list is cleared, so a
         * second parse appends. If a non-integer id throws, the ids read before it are kept.
         */
        public boolean parseFromJson(JSONObject root) {
            JsonUtils.getStringOrDefault(root, StringDecoder.decodeString(new byte[]{}, 219), "");
            try {
                JSONArray jsonArray = root.getJSONArray(StringDecoder.decodeString(new byte[]{120, 54, 55, 75, 117, 81, 61, 61, 10}, 180));
                for (int i = 0; i < jsonArray.length(); i++) {
                    names.add(jsonArray.getString(i));
                }
                if (root.has(StringDecoder.decodeString(new byte[]{}, 67))) {
                    JSONArray jsonArray1 = root.getJSONArray(StringDecoder2.decode(new byte[]{}, 248));
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        ids.add(jsonArray1.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public static class ConfigGroupList extends ArrayList<ConfigGroup> {

    }

    /**
     * As a non-static inner class, each instance keeps a reference to its enclosing AppConfig and
     * can only be created through one, as the items field does.
     */
    public class ConfigItemList extends ArrayList<ConfigItem> {

    }

    /**
     * values mirrors the parsed fields as strings under decoded keys, followed by any overrides.
     */
    public static class ConfigItem {
        public final HashMap<String, String> values = new HashMap<>();
        public String name;
        public String label;
        public String type;
        public int priority;
        public HashMap<String, String> overrides = null;
        public String[] tags = null;

        public boolean parseFromJson(JSONObject root) {
            name = JsonUtils.getStringOrDefault(root, StringDecoder.decodeString(new byte[]{}, 149), "");
            label = JsonUtils.getStringOrDefault(root, StringDecoder2.decode(new byte[]{}, 151), "");
            type = JsonUtils.getStringOrDefault(root, StringDecoder.decodeString(new byte[]{}, 14), "");
            // 100 is passed as the default priority when the entry is missing.
            priority = JsonUtils.getIntOrDefault(root, StringDecoder.decodeString(new byte[]{}, 220), 100);
            String tagString = JsonUtils.getStringOrDefault(root, StringDecoder2.decode(new byte[]{}, 198), "");
            if (!TextUtils.isEmpty(tagString)) {
                // String.split treats the decoded separator as a regular expression, and trailing
                // empty pieces are dropped.
                tags = tagString.split(StringDecoder2.decode(new byte[]{}, 90));
            }
            values.put(StringDecoder.decodeString(new byte[]{}, 227), name);
            values.put(StringDecoder.decodeString(new byte[]{}, 123), label);
            values.put(StringDecoder2.decode(new byte[]{}, 0), type);
            // Stored as decimal text, so a priority of 100 becomes "100".
            values.put(StringDecoder.decodeString(new byte[]{}, 147), priority + "");
            if (tags != null) {
                // The tags are rejoined with a decoded separator, one tag at a time. With a
                // one-character separator S, tags a and b build "aSbS", which is trimmed to "aSb".
                String tagString1 = "";
                for (String tag : tags) {
                    tagString1 = tagString1 + tag;
                    tagString1 = tagString1 + StringDecoder.decodeString(new byte[]{}, 8);
                }
                // Drops the trailing separator.
                tagString1 = tagString1.substring(0, tagString1.length() - 1);
                values.put(StringDecoder.decodeString(new byte[]{}, 108), tagString1);
            }
            // overrides gets a fresh map only when the presence check passes. Overrides are
            // written after the base fields, so an override with the same key replaces the base
            // entry in values. If a read throws partway, the entries already copied remain.
            if (root.has(StringDecoder2.decode(new byte[]{}, 127))) {
                try {
                    overrides = new HashMap<>();
                    JSONObject overridesObj = root.getJSONObject(StringDecoder.decodeString(new byte[]{}, 42));
                    // names() returns null for an empty object, which the check below covers.
                    JSONArray names = overridesObj.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            overrides.put(names.getString(i), overridesObj.getString(names.getString(i)));
                            values.put(names.getString(i), overridesObj.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
}
