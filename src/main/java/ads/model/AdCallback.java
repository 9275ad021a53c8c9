package ads.model;

/** The purchase callback of the static ad API; the API only checks whether one is set. */
public interface AdCallback {
}
