/*
 * A single query: whether a source and type are available under the given wifi, mobile and roaming
 * flags.
 */
package core.registry.LayoutMath;

public interface ConfigService {
    boolean isAvailable(String source, String type, boolean wifi, boolean mobile, boolean roaming);
}
