/*
 * Base class with three no-op hooks that run nothing until a subclass overrides them.
 */
package com.game.sdk.pager;

public class PagerScrollHelper {
    /**
     * 复写该方法来执行滚动开始的自定义动画.
     */
    public void onStart() {}

    /**
     * 复写该方法来执行滚动结束后的自定义动画.
     */
    public void onStop() {}

    /**
     * 复写该方法来定制onStop后的重置动画，恢复到滚动前的状态.
     */
    public void onReset() { }
}
