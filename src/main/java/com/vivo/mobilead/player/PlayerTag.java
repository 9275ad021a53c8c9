/*
 * Its only constructor is private and empty, so nothing can instantiate it.
 */
package com.vivo.mobilead.player;

/** Names the players' log tag. */
public final class PlayerTag {
    private PlayerTag() {
    }
}
