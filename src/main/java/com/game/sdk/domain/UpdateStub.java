/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.game.sdk.domain;

final class UpdateStub {
}
