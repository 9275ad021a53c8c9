/*
 * Holds a title, subtitle and package name as public fields with plain setters. toString renders
 * them as labeled, quoted values that end in a closing brace.
 */
package app.info.model;

import app.text.decode.StringDecoder;
import core.registry.model.info.InfoHolder;

public class AppInfo implements InfoHolder {
    public String title;
    public String subtitle;
    public String packageName;

    public void setPackageName(String pkg) {
        this.packageName = pkg;
    }

    public void setSubtitle(String sub) {
        this.subtitle = sub;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Each label comes from StringDecoder, and the fields are joined as they are, so a null
        // field shows as the text null.
        return StringDecoder.decodeString(new byte[]{}, 53) + this.title + '\'' + StringDecoder.decodeString(new byte[]{}, 75) + this.subtitle + '\'' + StringDecoder.decodeString(new byte[]{}, 45) + this.packageName + '\'' + '}';
    }
}
