/*
 * Holds a template control view's animation in mutable fields that setters fill after
 * construction. The static checks classify a type number on their own. Type 4 passes both
 * isRollableType and isInteractiveType.
 */
package com.vivo.ad.model;

/**
 * The animation of a template's control view: its type, the animation file's address, the area that takes
 * a tap and its settings. The type says how the user acts on the ad: slide it (1 up, 2 down, 3 sideways),
 * shake the phone (4 with the animation also taking a tap, 5 shake only) or tap it (6 looping, 7 played once).
 */
public class AdModel {
    /**
     * -1 marks a model whose type was never set; none of the static checks accept it.
     */
    private int type = -1;
    private String animationPath;
    private AdConfig2 adConfig;
    private AdSettings adSettings;

    /**
     * True only for types 1, 2 and 3; for example, 6 gives false.
     */
    public static boolean isClickableType(int type) {
        return type == 1 || type == 2 || type == 3;
    }

    public static boolean isRollableType(int type) {
        return type == 4 || type == 5;
    }

    public static boolean isInteractiveType(int type) {
        return type == 4 || type == 6 || type == 7;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAnimationPath(String animationPath) {
        this.animationPath = animationPath;
    }

    /** The address the animation file is fetched from: the path the template gave. */
    public String getAnimationUrl() {
        return animationPath;
    }

    public void setAdConfig(AdConfig2 adConfig) {
        this.adConfig = adConfig;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAdSettings(AdSettings adSettings) {
        this.adSettings = adSettings;
    }
}
