/*
 * Holds device details as strings, each defaulting to "".
 */
package com.game.sdk.domain;

public class DeviceMsg {
	public String imeil = "";
	public String deviceinfo = "";
	public String userua = "";
	public DeviceMsg(){
	}
}
