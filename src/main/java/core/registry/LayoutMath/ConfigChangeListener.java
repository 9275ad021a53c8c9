/*
 * A single callback for being told that configuration changed; StringCodec extends it.
 */
package core.registry.LayoutMath;

public interface ConfigChangeListener {
    void onConfigChanged();
}
