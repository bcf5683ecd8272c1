/*
 * Holds an announcement's id, title and content.
 */
package com.game.sdk.domain;

public class Proclamation {
	public int proid;
	public String title;
	public String content;
	
}
