/*
 * Adds to the config-change callback a read of used traffic as an int and a way to record a
 * channel.
 */
package core.registry.LayoutMath;

/** The {@link core.registry.ModuleRegistry#stringCodec} service; the game activity also holds it as a ConfigChangeListener. */
public interface StringCodec extends ConfigChangeListener {
    int readUsedTraffic();

    void recordChannel(String channel);
}
