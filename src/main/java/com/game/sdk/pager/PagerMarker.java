/*
 * Declares an empty package-private interface that has no methods or constants.
 */
package com.game.sdk.pager;

interface PagerMarker {
}
