/*
 * Offers public scroll start, end and reset hooks whose bodies are all empty.
 */
package com.game.sdk.pager;

public final class PagerScrollControl {

    public PagerScrollControl() { }

    public final void onScrollStart() {
    }

    public final void onScrollEnd() {
    }

    public final void onReset() {
    }
}
