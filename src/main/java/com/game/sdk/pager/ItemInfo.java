/*
 * Holds one pager child's item object, its page position and a scrolling flag.
 */
package com.game.sdk.pager;

/**
 * @Description: 用于管理子元素的信息的结构
 */
final class ItemInfo {
	Object item;
	int position;
	boolean scrolling;
}
