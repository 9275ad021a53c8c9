/*
 * Holds two process-wide mutable static switches, both off until some code sets them.
 */
package app.client.identity;

public class FeatureFlags {
    public static boolean enabled = false;
    public static boolean verbose = false;
}
