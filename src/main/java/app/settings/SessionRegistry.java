/*
 * Created by UpdateInfoParser from the attributes of each matching start tag.
 */
package app.settings;

import java.util.HashMap;

public class SessionRegistry {

    public SessionRegistry(HashMap<String, String> attributes) {
    }
}
