/*
 * Tests ActivityStack against Table, a class shaped like the app's registry tables. Table holds a
 * static HashMap from an interface to a SparseArray of instances, fills it when the class
 * initializes and returns it from getCache. The lookup is given a name that loads no class ahead
 * of Table's name, and must still reach Table. RecordingDialog writes each call it gets into the
 * shared calls list.
 */
package core.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.service.impl.DefaultServiceFactory;
import core.registry.LayoutMath.ApproveDialog;
import core.registry.LayoutMath.StringCodec;

/** The locator behind ModuleRegistry reads the registry tables the way the app's tables are written. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    /**
     * Static, so the dialog held in Table's static field can write to it; it lives for the whole
     * run.
     */
    static final List<String> calls = new ArrayList<>();

    public static class RecordingDialog implements ApproveDialog {
        @Override public void clearAll() { calls.add("clearAll"); }
        @Override public void setLoggingEnabled(boolean isEnabled) { calls.add("setLoggingEnabled " + isEnabled); }
        @Override public void refreshIfNeeded() { calls.add("refreshIfNeeded"); }
    }

    /** A table like com/seltalor/ComponentRegistry: a static map filled in a static block. */
    public static final class Table implements ClassInstanceCache {
        static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();
        static final RecordingDialog dialog = new RecordingDialog();

        static {
            SparseArray<Object> instances = new SparseArray<>();
            // Index 0 of this SparseArray holds the instance the lookup must return for
            // ApproveDialog.
            instances.put(0, dialog);
            components.put(ApproveDialog.class, instances);
        }

        @Override
        public HashMap<Class, SparseArray<Object>> getCache() {
            return components;
        }
    }

    @Test
    public void moduleRegistryTakesTheServicesOfTheAppsTables() {
        assertTrue(ModuleRegistry.serviceFactory instanceof DefaultServiceFactory);
    }

    @Test
    public void findsTheServiceInTheTablesThatLoadAndForwardsTheCallersNames() {
        ActivityStack locator = new ActivityStack("no.such.Registry", Table.class.getName());

        ApproveDialog dialog = locator.getService(ApproveDialog.class);
        assertSame(Table.dialog, dialog);
        // An interface with no entry in any table gives null, not an exception.
        assertNull(locator.getService(StringCodec.class));

        // Cleared only now, so whatever reached the dialog during the lookup does not count.
        calls.clear();
        // dialog is the RecordingDialog itself, so refresh and setCertified have to reach clearAll
        // and setLoggingEnabled through ApproveDialog's own methods, in that order.
        dialog.refresh();
        dialog.setCertified(true);
        assertEquals(List.of("clearAll", "setLoggingEnabled true"), calls);
    }
}
