/*
 * Forwards adapter data notifications to a VerticalViewPager: a data change and an invalidation
 * both call the pager's dataSetChanged, so the pager rebuilds its pages.
 */
package com.game.sdk.pager;

import android.database.DataSetObserver;

/**
 * @Description: 子元素数据观察者。如果数据变了自动刷新页面。
 */
final class PagerDataObserver extends DataSetObserver {
    /**
     * The observed pager, given once at construction and used on every notification.
     */
    private VerticalViewPager pager;

    PagerDataObserver(VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        pager.dataSetChanged();
    }
}
