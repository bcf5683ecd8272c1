package com.game.sdk;

/**
 * Animation resource ids used by the SDK. The values must match the compiled resource table, so
 * keep them in step with the resources rather than editing them by hand.
 */
final class anim {
	/** 底部动画进入 */
	public static final int slide_in_from_bottom=0x7f050000;
	/** 顶部动画进入 */
	public static final int slide_in_from_top=0x7f050001;
	/** 底部动画出 */
	public static final int slide_out_to_bottom=0x7f050002;
	/** 顶部动画出 */
	public static final int slide_out_to_top=0x7f050003;
	/** sdk内部loding加载框动画 */
	public static final int smc_progress=0x7f050004;
}
