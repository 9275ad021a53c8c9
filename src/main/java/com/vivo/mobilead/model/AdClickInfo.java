/*
 * Collects everything known about one ad click in public mutable fields, filled through chained
 * setters that each write one field and return the same object. create sets the touch coordinates,
 * clickability and mode; every other field keeps its Java default (0, false, null) until set.
 * Several setters are aliases that write the same field, and several similarly named fields are
 * separate, so callers must pick the setter whose field their readers use.
 */
package com.vivo.mobilead.model;

import android.view.View;

/** One click on an ad: where it was made (screen and view coordinates), on what, and how. */
public class AdClickInfo {
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public boolean clickable;
    /**
     * Starts as DEFAULT rather than null, so a click built without create or setClickMode still
     * has a mode; setClickMode(null) does overwrite it.
     */
    public AdConstants.ClickMode clickMode = AdConstants.ClickMode.DEFAULT;
    public View view;
    public boolean handlerJump;
    /**
     * area is a separate field from clickArea; setArea and withArea write only this one.
     */
    public int area;
    public int type;
    public double primaryValue;
    public double secondaryValue;
    public int triggerType;
    public boolean autoClick;
    public String trackingId;
    public String advertiserId;
    public BackUrlInfo backUrlInfo;
    /**
     * clickPos, position, clickPosition, adPosition and clickArea are distinct fields, each
     * written only by its own setter; setting one leaves the others untouched.
     */
    public int clickPos;
    public int position;
    public boolean apkExist;
    public int downloadState;
    public int clickArea;
    public int dpi;
    /** Extra values the click's reports carry, or null. */
    public String extra;
    public int clickScene;
    /**
     * Has no setter, so callers assign it directly.
     */
    public int interactionType;
    public boolean autoDownload;
    public int clickPosition;
    public String sourceAppend;
    public String requestId;
    public double slideDistance;
    public double slideSpeed;
    public int actionType;
    public int buttonType;
    public int adPosition;
    public boolean transparent;

    /**
     * For create(540, 1200, 40, 60, true, NORMAL) the raw point is (540, 1200) and the view point
     * (40, 60), while fields such as area and view remain 0 and null.
     */
    public static AdClickInfo create(int rawX, int rawY, int x, int y, boolean clickable, AdConstants.ClickMode mode) {
        return new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickable(clickable).setClickMode(mode);
    }

    public AdClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickInfo setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public AdClickInfo setClickMode(AdConstants.ClickMode clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    /**
     * The single writer of view; withView and setView both delegate here, so changing what
     * attaching does means changing only this method.
     */
    public AdClickInfo attachView(View view) {
        this.view = view;
        return this;
    }

    public AdClickInfo withView(View view) {
        return attachView(view);
    }

    public AdClickInfo setView(View view) {
        return attachView(view);
    }

    public AdClickInfo setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    /**
     * withJump, setJumpType and setJumpInfo all forward to setHandlerJump and write the same flag.
     */
    public AdClickInfo withJump(boolean handlerJump) {
        return setHandlerJump(handlerJump);
    }

    public AdClickInfo setJumpType(boolean handlerJump) {
        return setHandlerJump(handlerJump);
    }

    public AdClickInfo setJumpInfo(boolean handlerJump) {
        return setHandlerJump(handlerJump);
    }

    public AdClickInfo setArea(int area) {
        this.area = area;
        return this;
    }

    public AdClickInfo withArea(int area) {
        return setArea(area);
    }

    /**
     * The only writer of type; setAdType forwards here.
     */
    public AdClickInfo withType(int type) {
        this.type = type;
        return this;
    }

    public AdClickInfo setAdType(int adType) {
        return withType(adType);
    }

    public AdClickInfo setPrimaryValue(double value) {
        this.primaryValue = value;
        return this;
    }

    /**
     * Writes primaryValue, the same field as setPrimaryValue; there is no separate ratio field.
     */
    public AdClickInfo withRatio(double ratio) {
        return setPrimaryValue(ratio);
    }

    public AdClickInfo setSecondaryValue(double value) {
        this.secondaryValue = value;
        return this;
    }

    public AdClickInfo setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public AdClickInfo setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public AdClickInfo setTrackingId(String trackingId) {
        this.trackingId = trackingId;
        return this;
    }

    public AdClickInfo setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
        return this;
    }

    /**
     * autoDownload and autoClick are independent flags; neither setter touches the other.
     */
    public AdClickInfo setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public AdClickInfo setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        return this;
    }

    public AdClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickInfo setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * Writes clickScene, not a field named after the setter.
     */
    public AdClickInfo setSceneType(int sceneType) {
        this.clickScene = sceneType;
        return this;
    }

    /**
     * Slide distance and speed are stored as given, with no range or sign check.
     */
    public AdClickInfo setSlideDistance(double slideDistance) {
        this.slideDistance = slideDistance;
        return this;
    }

    public AdClickInfo setSlideSpeed(double slideSpeed) {
        this.slideSpeed = slideSpeed;
        return this;
    }

    public AdClickInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdClickInfo setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    /**
     * Stores the reference as given; passing null clears a previously set value.
     */
    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdClickInfo setClickPos(int clickPos) {
        this.clickPos = clickPos;
        return this;
    }

    public AdClickInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public AdClickInfo setApkExist(boolean apkExist) {
        this.apkExist = apkExist;
        return this;
    }

    public AdClickInfo setDownloadState(int downloadState) {
        this.downloadState = downloadState;
        return this;
    }

    public AdClickInfo setClickArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdClickInfo setDpi(int dpi) {
        this.dpi = dpi;
        return this;
    }

    public AdClickInfo setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public AdClickInfo setTransparent(boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    // a click that no touch made (a shake, an option) gives its down and up points as -999 and says it was triggered
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    /**
     * Offsets are doubles, unlike the int down and up points, and no setter derives them from
     * those points.
     */
    public double offsetX;
    public double offsetY;
    public boolean triggered;

    /**
     * Down and up setters, like the rest, store the value unchanged and return this for chaining.
     */
    public AdClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public AdClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public AdClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public AdClickInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdClickInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /**
     * Setting this flag leaves the down and up points as they were.
     */
    public AdClickInfo setTriggered(boolean triggered) {
        this.triggered = triggered;
        return this;
    }
}
