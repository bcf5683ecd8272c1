package com.game.sdk;

/**
 * Style ids. As with the other resource classes, the numbers must match the resource table, not
 * the order of declaration.
 */
final class style {
	public static final int AppBaseTheme=0x7f0b0000;
	public static final int AppTheme=0x7f0b0001;
	/** 自定义dialog */
	public static final int customDialog=0x7f0b0002;
	/**
	 * Declared by name, so its id sits after MyDialog's in value even though it is listed earlier.
	 */
	public static final int DialogText=0x7f0b0005;
	/** 自定义dialog */
	public static final int MyDialog=0x7f0b0004;
	/** 不透明dialog */
	public static final int MyDialogNoTranslucent=0x7f0b0003;
}
