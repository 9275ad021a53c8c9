/*
 * Checks an app's manifest against a rule set shipped as an asset, and fails loudly when they
 * disagree. doTask reads the asset fully and hands it to ManifestParser to get a ManifestConfig.
 * It then loads the installed app's ManifestData through ComponentLoader and runs the checks in
 * order. Each check appends messages to the shared errors list instead of stopping early. Whatever
 * path doTask takes, its finally block calls reportErrors, which logs the collected messages and
 * throws IllegalArgumentException when there are any.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ManifestData;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a SafetyTask through doTask; all check methods are private and are only reached from
 * doTask.
 */
public class ManifestVerifyTask extends SafetyTask {

    /**
     * Filled by every check and read once by reportErrors; it is never cleared, so a second doTask
     * on the same instance would report earlier messages again.
     */
    private ArrayList<String> errors = new ArrayList<String>();

    private Context context;

    /**
     * Keeps the application context rather than the given one; it is used for asset opening,
     * resource lookup and the package name.
     */
    public ManifestVerifyTask(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Joins every message with a separator, always logs the result, and turns a non-empty error
     * list into an exception that ends the task.
     */
    private void reportErrors() {
        StringBuilder errorSb = new StringBuilder();
        for (String error : errors) {
            errorSb.append(error + StringDecoder2.decode(new byte[]{}, 90));
        }

        // With no errors the log gets a fixed placeholder text instead of an empty body.
        if (TextUtils.isEmpty(errorSb.toString())) {
            errorSb.append(StringDecoder.decodeString(new byte[]{}, 163));
        }

        String str = StringDecoder.decodeString(new byte[]{}, 165) + errorSb.toString() + StringDecoder.decodeString(new byte[]{}, 212);
        LOG.i(StringDecoder2.decode(new byte[]{}, 171), str);
        // Only real errors throw; the placeholder from the empty case never reaches the exception.
        if (!errors.isEmpty()) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 251) + errorSb.toString() +
                    StringDecoder.decodeString(new byte[]{}, 253));
        }
    }

    /**
     * Compares each configured meta-data entry with the manifest's meta-data Bundle by name, and
     * by value where the config gives one.
     */
    private void checkMetaData(ManifestConfig config, ManifestData data) {
        ArrayList<MetaDataEntry> metaDatas = config.getMetaDataEntries();
        Bundle manifestMetaDatas = data.getMetaData();
        // With no configured entries nothing is checked, even if the manifest has no meta-data at
        // all.
        if (metaDatas.isEmpty()) {
            return;
        }

        // A missing Bundle means every configured entry is reported as absent, one message per
        // name.
        if (manifestMetaDatas == null) {
            for (MetaDataEntry meta : metaDatas) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 88) + meta.getName());
            }
        } else {
            for (MetaDataEntry meta : metaDatas) {
                String name = meta.getName();
                String value = meta.getValue();

                String manifestValue = manifestMetaDatas.getString(name);
                // Bundle.getString yields null both for a missing key and for a value stored under
                // another type, so both cases are reported here.
                if (TextUtils.isEmpty(manifestValue)) {
                    errors.add(StringDecoder.decodeString(new byte[]{}, 36) + name);
                    continue;
                }

                // An empty expected value means any non-empty manifest value is accepted; only a
                // set value must match exactly.
                if (!TextUtils.isEmpty(value)) {
                    if (!value.equals(manifestValue)) {
                        errors.add(StringDecoder2.decode(new byte[]{}, 57) + name);
                    }
                }
            }
        }
    }

    /**
     * Every configured component name must appear as a key in the manifest's service map; each
     * absent name adds one message.
     */
    private void checkRequiredItems(ManifestConfig config, ManifestData data) {
        Map<String, ComponentInfo> services = data.getServices();
        for (ComponentInfo component : config.getComponents()) {
            String componentName = component.getName();
            ComponentInfo find = services.get(componentName);
            if (find == null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 240) + componentName);
            }
        }
    }

    /**
     * Looks up each forbidden activity name in the manifest's receiver map and reports every name
     * that is present.
     */
    private void checkForbiddenEntries(ManifestConfig config, ManifestData data) {
        Map<String, ActivityEntry> receivers = data.getReceivers();
        for (ActivityEntry entry : config.getForbiddenActivities()) {
            String entryName = entry.getName();
            ActivityEntry find = receivers.get(entryName);
            if (find != null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 176) + entryName);
            }
        }
    }

    /**
     * Reports each forbidden component name found among the manifest's providers.
     */
    private void checkForbiddenItems(ManifestConfig config, ManifestData data) {
        Map<String, ComponentInfo> providers = data.getProviders();
        for (ComponentInfo component : config.getForbiddenComponents()) {
            String componentName = component.getName();
            ComponentInfo find = providers.get(componentName);
            if (find != null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 237) + componentName);
            }
        }
    }

    /**
     * Each setup failure returns early, but the finally block still closes the stream and calls
     * reportErrors. A failure added to errors therefore ends in an exception, while a failure that
     * is only logged does not.
     */
    @Override
    public void doTask() {
        InputStream is = null;
        try {
            try {
                is = context.getAssets().open(StringDecoder2.decode(new byte[]{}, 201));
            } catch (IOException e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decodeString(new byte[]{}, 74), e);
            }

            // Without the rule asset no check can run, so this is recorded as an error rather than
            // only logged.
            if (is == null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 177));
                return;
            }

            byte[] bytes = null;
            try {
                bytes = readAll(is);
            } catch (IOException e) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 198), e);
            }


            // bytes stays null only when readAll threw; this path is logged but adds no error, so
            // reportErrors will not throw for it.
            if (bytes == null) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 134));
                return;
            }

            // The parser gets an in-memory copy, so the asset stream is no longer needed past this
            // point.
            ManifestConfig config = ManifestParser.parse(context, new ByteArrayInputStream(bytes));
            if (config == null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 234));
                return;
            }

            ManifestData data = ComponentLoader.load(context);
            if (data == null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 2));
                return;
            }

            // Checks run in a fixed order, and each only appends to errors, so every problem is
            // collected before reportErrors runs.
            checkComponents(config, data);
            checkForbiddenItems(config, data);
            checkForbiddenEntries(config, data);
            checkRequiredItems(config, data);
            checkMetaData(config, data);
            checkOutwardConfig();
            checkResources(config);
        } finally {
            FileUtils.closeQuietly(is);
            // This runs inside finally, so an exception thrown here replaces any exception that
            // escaped the try block.
            reportErrors();
        }
    }

    /**
     * Each configured activity must exist in the manifest with the same theme and equivalent
     * intent filters. Configured receiver names, by contrast, must not appear among the manifest's
     * activities.
     */
    private void checkComponents(ManifestConfig config, ManifestData data) {
        ArrayList<ActivityEntry> activities = config.getActivities();
        ArrayList<ActivityEntry> receivers = config.getReceivers();

        Map<String, ActivityEntry> allActivities = data.getActivities();

        for (ActivityEntry activity : activities) {
            String activityName = activity.getName();
            ActivityEntry find = allActivities.get(activityName);
            if (find == null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 86) + activityName);
                continue;
            }

            // On a theme mismatch the filters of that activity are not compared, so each activity
            // yields at most one message.
            if (activity.getTheme() != find.getTheme()) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 20) + activityName);
                continue;
            }

            ArrayList<IntentFilter> correctFilter = activity.getFilters();
            ArrayList<IntentFilter> manifestFilter = find.getFilters();
            checkIntentFilters(correctFilter, manifestFilter, activityName);
        }

        // The receiver names from the config are looked up in the activity map, not in a receiver
        // map.
        for (ActivityEntry receiver : receivers) {
            String name = receiver.getName();
            ActivityEntry find = allActivities.get(name);
            if (find != null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 133) + name);
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true, and then requires a second asset whose nested
     * JSON holds an accepted setting.
     */
    private void checkOutwardConfig() {
        if (!MiitHelper.isOutward()) {
            return;
        }

        InputStream is = null;
        try {
            is = context.getAssets().open(StringDecoder2.decode(new byte[]{}, 8));
            if (is == null) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 115));
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String temp;
            while ((temp = reader.readLine()) != null) {
                builder.append(temp);
            }

            // Three nested JSON levels; the innermost value must be set and differ from the rejected value
            JSONObject obj = new JSONObject(builder.toString());
            String meta = JsonParser.getString(obj, StringDecoder2.decode(new byte[]{}, 209));
            // Any missing or empty level falls through to the error below. Only a present
            // innermost value that differs from the rejected value returns without an error.
            if (!TextUtils.isEmpty(meta)) {
                JSONObject metaObj = new JSONObject(meta);
                String priority = JsonParser.getString(metaObj, StringDecoder.decodeString(new byte[]{}, 59));
                if (!TextUtils.isEmpty(priority)) {
                    JSONObject priorityObj = new JSONObject(priority);
                    String priorityGame = JsonParser.getString(priorityObj, StringDecoder2.decode(new byte[]{}, 17));
                    if (!TextUtils.isEmpty(priorityGame)) {
                        if (!priorityGame.equals(StringDecoder.decodeString(new byte[]{}, 101))) {
                            return;
                        }
                    }
                }
            }

            // Reached when a level is missing or empty, or when the innermost value equals the
            // rejected one.
            errors.add(StringDecoder.decodeString(new byte[]{}, 67));
            return;
        } catch (IOException e) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 26), e);
            // An IOException before the stream opened counts as a missing asset; one thrown while
            // reading is only logged.
            if (is == null) {
                errors.add(StringDecoder2.decode(new byte[]{}, 68));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged only and adds no error.
            LOG.e(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decodeString(new byte[]{}, 228), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Pairs filters in both directions. Configured filters with no manifest match end up in
     * unmatched, and manifest filters matched by no configured one end up in redundant. For
     * example, correct [F1] against manifest [M1, M2] where only M1 matches F1 leaves unmatched
     * empty and redundant [M2], which adds one message.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> correct, ArrayList<IntentFilter> manifest,
                                    String activityShortName) {
        ArrayList<IntentFilter> redundant = new ArrayList<IntentFilter>();
        ArrayList<IntentFilter> unmatched = new ArrayList<IntentFilter>();

        int correctCount = correct.size();
        int manifestCount = manifest.size();

        // When one side is empty, everything on the other side is an error at once, with no
        // matching needed.
        if (correctCount == 0) {
            redundant.addAll(manifest);
        } else if (manifestCount == 0) {
            unmatched.addAll(correct);
        } else {
            unmatched.addAll(correct);
            redundant.addAll(manifest);
            // A configured filter may match several manifest filters, and all of them are taken
            // out of redundant.
            for (int i = 0; i < correctCount; i++) {
                IntentFilter correctItem = correct.get(i);
                boolean matched = false;
                for (int j = 0; j < manifestCount; j++) {
                    IntentFilter manifestItem = manifest.get(j);
                    if (filtersMatch(correctItem, manifestItem)) {
                        matched = true;
                        redundant.remove(manifestItem);
                    }
                }

                if (matched) {
                    unmatched.remove(correctItem);
                }
            }
        }

        int unmatchedCount = unmatched.size();
        int redundantCount = redundant.size();

        // One message per activity, however many filters are off.
        if (unmatchedCount > 0 || redundantCount > 0) {
            errors.add(StringDecoder.decodeString(new byte[]{}, 115) +
                    activityShortName);
        }
    }

    /**
     * Two filters match only if all five parts agree; it stops at the first part that differs.
     */
    private boolean filtersMatch(IntentFilter correct, IntentFilter manifest) {
        if (!filterPartMatches(correct, manifest, 0)) {
            return false;
        }

        if (!filterPartMatches(correct, manifest, 1)) {
            return false;
        }

        if (!filterPartMatches(correct, manifest, 2)) {
            return false;
        }

        if (!filterPartMatches(correct, manifest, 3)) {
            return false;
        }

        if (!filterPartMatches(correct, manifest, 4)) {
            return false;
        }

        return true;
    }

    // type: 0 actions, 1 categories, 2 data schemes, 3 data authority hosts, 4 data paths
    private boolean filterPartMatches(IntentFilter correct, IntentFilter manifest, int type) {
        int correctCount;
        int manifestCount;

        if (type == 0) {
            correctCount = correct.countActions();
            manifestCount = manifest.countActions();
        } else if (type == 1) {
            correctCount = correct.countCategories();
            manifestCount = manifest.countCategories();
        } else if (type == 2) {
            correctCount = correct.countDataSchemes();
            manifestCount = manifest.countDataSchemes();
        } else if (type == 3) {
            correctCount = correct.countDataAuthorities();
            manifestCount = manifest.countDataAuthorities();
        } else if (type == 4) {
            correctCount = correct.countDataPaths();
            manifestCount = manifest.countDataPaths();
        } else {
            correctCount = 0;
            manifestCount = 0;
        }

        // The counts must be equal first. For example, two actions against three actions fails
        // here without comparing strings.
        if (correctCount != manifestCount) {
            return false;
        }

        int matchedTimes = 0;

        // Each configured value needs some equal manifest value, but values are not paired one to
        // one. Correct {A, A} against manifest {A, B} gives matchedTimes 2 and returns true.
        for (int i = 0; i < correctCount; i++) {
            String action = null;
            String manifestAction = null;
            boolean matched = false;

            for (int j = 0; j < manifestCount; j++) {
                if (type == 0) {
                    action = correct.getAction(i);
                    manifestAction = manifest.getAction(j);
                } else if (type == 1) {
                    action = correct.getCategory(i);
                    manifestAction = manifest.getCategory(j);
                } else if (type == 2) {
                    action = correct.getDataScheme(i);
                    manifestAction = manifest.getDataScheme(j);
                } else if (type == 3) {
                    action = correct.getDataAuthority(i).getHost();
                    manifestAction = manifest.getDataAuthority(j).getHost();
                } else if (type == 4) {
                    action = correct.getDataPath(i).getPath();
                    manifestAction = manifest.getDataPath(j).getPath();
                }

                // All five types return strings from IntentFilter and its authority and path
                // parts. A type outside 0 to 4 never reaches here, because both counts are 0 and
                // the loops do not run.
                if (action.equals(manifestAction)) {
                    matched = true;
                }
            }

            if (matched) {
                matchedTimes++;
            }
        }

        // Zero items on both sides gives 0 == 0, so an empty part always matches.
        return matchedTimes == correctCount;
    }

    /**
     * Reads until the stream reports -1 and returns an empty array, not null, for an empty stream.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Writes only the r bytes just read, so a short last chunk does not copy stale buffer
        // data.
        for (int r; (r = is.read(buf)) != -1; ) {
            bos.write(buf, 0, r);
        }
        return bos.toByteArray();
    }

    /**
     * Looks up each configured string, drawable and layout name in the app's own package. Every
     * name that resolves to an identifier greater than zero adds one message.
     */
    private void checkResources(ManifestConfig config) {
        ArrayList<String> stringNames = config.getStringNames();
        ArrayList<String> drawableNames = config.getDrawableNames();
        ArrayList<String> layoutNames = config.getLayoutNames();

        for (String stringRes : stringNames) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // getIdentifier returns 0 when no resource of that name and type exists, so only names
            // that resolve are reported.
            if (resources.getIdentifier(stringRes, StringDecoder.decodeString(new byte[]{}, 95), packageName) > 0) {
                errors.add(StringDecoder.decodeString(new byte[]{}, 140) + stringRes);
            }
        }

        for (String drawableRes : drawableNames) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            if (resources.getIdentifier(drawableRes, StringDecoder2.decode(new byte[]{}, 141), packageName) > 0) {
                errors.add(StringDecoder2.decode(new byte[]{}, 220) + drawableRes);
            }
        }

        for (String layoutName : layoutNames) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            if (resources.getIdentifier(layoutName, StringDecoder2.decode(new byte[]{}, 224), packageName) > 0) {
                errors.add(StringDecoder2.decode(new byte[]{}, 203) + layoutName);
            }
        }
    }
}
