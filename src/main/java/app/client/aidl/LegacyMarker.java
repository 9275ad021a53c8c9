/*
 * Declares an empty, deprecated marker interface that has no members.
 */
package app.client.aidl;

@Deprecated
public interface LegacyMarker {
}
