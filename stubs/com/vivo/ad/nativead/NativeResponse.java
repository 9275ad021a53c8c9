// Stand-in for the vivo ad SDK's public native-ad API (an AAR from the vendor, served by no registry):
// one self-render native ad as the SDK hands it to the app. Members: those the app's ad layer calls.
package com.vivo.ad.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

public interface NativeResponse {
    String getAdMarkUrl();

    String getIconUrl();

    String getTitle();

    String getDesc();

    /** 0: the advertised app is not installed, 1: installed, else not an app ad. */
    int getAPPStatus();

    /** 1: image ad, 4: video ad, other: other material. */
    int getMaterialMode();

    List<String> getImgUrl();

    /** Makes the container (and the clickable view in it) report the ad's show and clicks. */
    void registerView(ViewGroup container, View clickView);

    void registerView(ViewGroup container, View clickView, NativeVideoView videoView);
}
