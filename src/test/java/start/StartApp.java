/*
 * startServers runs once before the test: it records which server settings are unset, starts a
 * local server for each of them, and stopServers undoes both afterwards. start builds the launch
 * intent and opens it through launch, which draws the screen through printScreen and printWindow.
 * Then, for each -Dcall entry, start runs call, draws the screen again, prints any dialog still
 * showing and follows any activity the call started. The static state shared by these methods is
 * the unset list, the stop actions and the PNG counter, which numbers screenshots across the whole
 * run.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.httpdns.http.ConfigRequest;
import com.vivo.httpdns.http.DefaultHttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServerStandIn;
import server.analytics.AnalyticsServerStandIn;
import server.game.GameServerStandIn;
import server.httpdns.HttpDnsStandIn;

/**
 * The app's start under Robolectric (README, "Start"): starts the stand-ins (stubs/) of the servers whose
 * settings the command line leaves unset, launches the manifest's launcher activity, or the one named by
 * -Dactivity, with the string extras of -Dextras (key=value;key=value), prints the text the screen shows
 * and writes a PNG of it (-Dpng, default target/screen.png; later screens get -2, -3, ... before .png).
 * With -Dcall=a;b and -Dargs=x|y;z it then calls those public methods one after another on the running
 * activity by name, as the Unity engine does, and prints what comes back, then the dialog in front and
 * the activity the call started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS: the http-dns stand-in's certificate is trusted through it
public class StartApp {

    private static final List<String> SETTINGS = Arrays.asList(AnalyticsServerStandIn.SETTING, "ad.server.url",
            GameServerStandIn.SETTING, DefaultHttpRequest.SERVER_SETTING, ConfigRequest.SERVER_SETTING);
    /** The argument types a text converts to, the preferred first (String takes any text, last of all). */
    private static final List<Class<?>> TYPES = Arrays.asList(int.class, Integer.class, long.class, Long.class,
            float.class, Float.class, double.class, Double.class, boolean.class, Boolean.class, HashMap.class);
    /**
     * Only these settings are cleared in stopServers, so values given on the command line stay.
     */
    private static final List<String> unset = new ArrayList<>();
    private static final List<Runnable> stops = new ArrayList<>();
    /**
     * Counts every PNG written in the run.
     */
    private static int pngs;

    /** Before the app starts (some settings are read when a class loads): a stand-in for each unset setting. */
    @BeforeClass
    public static void startServers() throws Exception {
        // Recorded before any server starts, because AdServerStandIn.start and the http-dns block
        // below set their settings, which would hide that they had been unset.
        for (String setting : SETTINGS) {
            if (System.getProperty(setting) == null) {
                unset.add(setting);
            }
        }
        if (unset.contains(AnalyticsServerStandIn.SETTING)) {
            stops.add(AnalyticsServerStandIn.start()::stop);
        }
        if (unset.contains("ad.server.url")) {
            stops.add(AdServerStandIn.start()::stop);
        }
        if (unset.contains(GameServerStandIn.SETTING)) {
            stops.add(GameServerStandIn.start()::stop);
        }
        // One http-dns server answers both settings, so it starts if either of them is unset. The
        // config file it reads holds an empty JSON object and is deleted when the JVM exits.
        if (unset.contains(DefaultHttpRequest.SERVER_SETTING) || unset.contains(ConfigRequest.SERVER_SETTING)) {
            File config = File.createTempFile("httpdns-config", ".json");
            config.deleteOnExit();
            Files.write(config.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
            HttpDnsStandIn dns = HttpDnsStandIn.start(config);
            stops.add(dns::stop);
            // A value from the command line is kept and only a missing one takes the server's
            // address, so if just one of the two was given, only the other points here.
            System.setProperty(DefaultHttpRequest.SERVER_SETTING,
                    System.getProperty(DefaultHttpRequest.SERVER_SETTING, dns.lookupAddress()));
            System.setProperty(ConfigRequest.SERVER_SETTING,
                    System.getProperty(ConfigRequest.SERVER_SETTING, dns.configAddress()));
            // Sets the socket factory of every HttpsURLConnection opened later in this JVM.
            HttpsURLConnection.setDefaultSSLSocketFactory(dns.clientSocketFactory());
        }
        for (String setting : unset) {
            System.out.println("[server] " + setting + " = " + System.getProperty(setting));
        }
    }

    @AfterClass
    public static void stopServers() {
        stops.forEach(Runnable::run);
        unset.forEach(System::clearProperty);
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            name = launcherActivity();
        }
        // The name must be a class on the test classpath; otherwise Class.forName throws and the
        // run ends here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        // Pairs without '=' are skipped and only the first '=' splits, so -Dextras=a=1;b=x=y;c
        // gives a -> 1 and b -> x=y. Every extra is a String.
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = launch(intent);
        lastStarted(); // what the launch itself opened is not a call's
        // The limit -1 keeps empty fields, so calls and args line up by index: -Dcall=a;;b with
        // -Dargs=1;;2 skips the empty call and gives b the text 2. A call past the end of args
        // gets empty text.
        String[] calls = System.getProperty("call", "").split(";", -1);
        String[] args = System.getProperty("args", "").split(";", -1);
        for (int i = 0; i < calls.length; i++) {
            if (!calls[i].isEmpty()) {
                call(activity, calls[i], i < args.length ? args[i] : "");
                printScreen(activity);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The latest dialog may already be closed, so only one that is still showing is
                // printed.
                if (dialog != null && dialog.isShowing()) {
                    printWindow("[dialog] " + dialog.getClass().getName(), "[dialog] ", dialog.getWindow().getDecorView());
                }
                Intent started = lastStarted();
                // An intent with no component, such as an implicit one, is only printed and not
                // launched.
                if (started != null && started.getComponent() == null) {
                    System.out.println("[start] " + started);
                } else if (started != null) {
                    try {
                        // The new activity is launched and drawn, but later calls still go to the
                        // first activity.
                        launch(started);
                    } catch (RuntimeException e) { // the activity stopped in its start: where, and on to the next call
                        e.printStackTrace(System.out);
                    }
                }
            }
        }
    }

    private static String launcherActivity() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity: give -Dactivity");
        }
        // With several launcher activities, the first one the package manager lists is used.
        return found.get(0).activityInfo.name;
    }

    /** The activity started last since the last look, or null. */
    private static Intent lastStarted() {
        Intent last = null;
        // Drains Robolectric's queue of started intents, so each lastStarted sees only what was
        // started since the previous one; all but the last are dropped.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    private static Activity launch(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        System.out.println("[start] " + name);
        // asSubclass throws ClassCastException for a class that is not an Activity. The idle after
        // setup runs what the activity posted to the main looper before the screen is printed.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        printScreen(activity);
        return activity;
    }

    /**
     * Calls the public method of that name whose parameter types every argument (a|b|c) converts to, the
     * one taking the most as numbers, booleans or maps over text; on a tie the first by signature. An empty
     * text is no argument where such an overload is, else one empty argument.
     */
    private static void call(Activity activity, String name, String text) throws Exception {
        Method[] methods = activity.getClass().getMethods();
        // getMethods gives no fixed order, so sorting by signature text makes the winner of a tie
        // the same on every run.
        Arrays.sort(methods, Comparator.comparing(Method::toString));
        Method best = null;
        Object[] bestArgs = null;
        int bestCost = Integer.MAX_VALUE;
        for (Method method : methods) {
            // Empty text gives no values only to a method with no parameters; any other method
            // gets one empty value. So empty args choose f() over f(String), yet still fit
            // f(String) alone.
            String[] values = text.isEmpty() && method.getParameterCount() == 0 ? new String[0] : text.split("\\|", -1);
            if (!method.getName().equals(name) || method.getParameterCount() != values.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[values.length];
            int cost = 0;
            try {
                for (int i = 0; i < values.length; i++) {
                    args[i] = convert(types[i], values[i]);
                    // Cost is 100 per String parameter and the TYPES index otherwise: for the text
                    // 5, f(int) costs 0, f(Long) 3 and f(String) 100, so f(int) wins. Types
                    // outside TYPES never get here, since convert throws for them.
                    cost += types[i] == String.class ? 100 : TYPES.indexOf(types[i]);
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
            // Strict less-than keeps the earlier method in sorted order when costs are equal.
            if (cost < bestCost) {
                best = method;
                bestArgs = args;
                bestCost = cost;
            }
        }
        if (best == null) {
            // start does not catch this, so the run stops and later calls are not made.
            throw new NoSuchMethodException(name + " taking " + text);
        }
        // An exception thrown inside the called method arrives as InvocationTargetException and
        // also ends the run.
        Object result = best.invoke(activity, bestArgs);
        for (int i = 0; i < 20; i++) { // answers from worker threads (a server call) come back to the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder signature = new StringBuilder();
        for (Class<?> type : best.getParameterTypes()) {
            signature.append(signature.length() == 0 ? "" : ",").append(type.getSimpleName());
        }
        System.out.println("[call] " + name + "(" + signature + ")" + Arrays.toString(bestArgs) + " -> " + result);
    }

    /** The text as that type: a number, true or false, a map written k=v,k2=v2, or the text itself. */
    private static Object convert(Class<?> type, String value) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(value);
        if (type == long.class || type == Long.class) return Long.parseLong(value);
        if (type == float.class || type == Float.class) return Float.parseFloat(value);
        if (type == double.class || type == Double.class) return Double.parseDouble(value);
        // Only lower-case true and false match; TRUE falls through to the throw.
        if ((type == boolean.class || type == Boolean.class) && value.matches("true|false")) return Boolean.valueOf(value);
        // Only a parameter declared exactly as HashMap matches, not Map. Keys are non-empty and
        // hold no '=' or comma. Values may be empty or hold '=', so a=b=c,d= gives a -> b=c and d
        // -> empty. A repeated key keeps its last value.
        if (type == HashMap.class && value.matches("[^=,]+=[^,]*(,[^=,]+=[^,]*)*")) {
            HashMap<String, String> map = new HashMap<>();
            for (String pair : value.split(",")) {
                map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            return map;
        }
        if (type == String.class) return value;
        throw new IllegalArgumentException(value + " is no " + type.getSimpleName());
    }

    private static void printScreen(Activity activity) throws Exception {
        printWindow("[screen] " + activity.getClass().getName(), "[text] ", activity.getWindow().getDecorView());
    }

    private static void printWindow(String heading, String prefix, View root) throws Exception {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // A window whose height wraps its content, as a dialog's does, is measured at most 1920
        // high so it keeps its own height; other windows fill exactly 1080 by 1920.
        boolean wraps = params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT; // a dialog's window
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, wraps ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        int width = root.getMeasuredWidth();
        int height = root.getMeasuredHeight();
        root.layout(0, 0, width, height);
        System.out.println(heading);
        printTexts(root, prefix);
        // A root measured to zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("png", "target/screen.png");
        // pngs is counted up before the later names are built. With target/screen.png, the second
        // write goes to target/screen-2.png; a path without .png, such as shot, gives shot-2.png.
        File png = new File(pngs++ == 0 ? path : path.replaceFirst("(\\.png)?$", "-" + pngs + ".png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[png] " + png.getAbsolutePath());
    }

    private static void printTexts(View view, String prefix) {
        // An INVISIBLE or GONE view hides its whole subtree, its children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the others print in depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(prefix + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), prefix);
            }
        }
    }
}
