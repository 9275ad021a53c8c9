// Stand-in for the video player library bundled with the ad SDK (a repackaged ExoPlayer that no registry serves):
// only the player-type names the ad player refers to.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {
    public enum PlayerType {
        EXO
    }
}
