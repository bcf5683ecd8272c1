package com.game.sdk;

/**
 * Layout resource ids, sorted by name rather than by value. Every constant must equal the id the
 * resource table gives the layout of the same name, or inflating it loads a different layout or
 * fails.
 */
final class layout {
	/**
	 * Ids here and below without a doc comment are still live resource ids; their meaning comes
	 * from the layout file of the same name.
	 */
	public static final int card_list_item=0x7f040000;
	public static final int chargenewlayout=0x7f040001;
	/** 满屏自定义dialog */
	public static final int dialog_full=0x7f040002;
	/** 竖屏浮动按钮布局 */
	public static final int float_dj_layout=0x7f040003;
	/** 横屏浮动按钮布局 */
	public static final int float_dj_layout_landscape=0x7f040004;
	public static final int layout_jifen_detial_item=0x7f040005;
	public static final int new_advert_dialog_landscape=0x7f040006;
	public static final int new_card_view=0x7f040007;
	public static final int new_charge_order_account=0x7f040008;
	public static final int new_charge_portrait=0x7f040009;
	/** sdk充值右侧弹出菜单 */
	public static final int new_charge_right_popupwindow=0x7f04000a;
	public static final int new_default=0x7f04000b;
	/** 横屏个人中心礼包列表 */
	public static final int new_fragment_gift_landscape=0x7f04000c;
	/** 横屏个人中心我的礼包 */
	public static final int new_fragment_megift_landscape=0x7f04000d;
	public static final int new_gift_landscape=0x7f04000e;
	public static final int new_layout_dialog_outapp=0x7f04000f;
	public static final int new_layout_gift_item=0x7f040010;
	/** 礼包列表item子布局 */
	public static final int new_layout_giftme_item=0x7f040011;
	public static final int new_layout_select_pic=0x7f040012;
	public static final int new_listview=0x7f040013;
	/** 横屏个人中心页面 */
	public static final int new_me_landscape=0x7f040014;
	/** 竖屏个人中心主页面 */
	public static final int new_me_portrait=0x7f040015;
	/** 横屏我的礼包item显示 */
	public static final int new_megiftdetial_landscape=0x7f040016;
	/** 竖屏支付渠道 */
	public static final int new_pay_portrait=0x7f040017;
	/** 横屏实名验证 */
	public static final int new_realnameid_landscape=0x7f040018;
	public static final int new_realnamephone_landscape=0x7f040019;
	public static final int new_realnameshow_landscape=0x7f04001a;
	/** 横屏充值回调 */
	public static final int new_recharge_callback_landscape=0x7f04001b;
	/** 充值界面gridview的一个item */
	public static final int new_recharge_griditem=0x7f04001c;
	/** 横屏充值中页面 */
	public static final int new_recharge_landscape=0x7f04001d;
	/** 交易记录 */
	public static final int new_rechargerecord_portrait=0x7f04001e;
	public static final int new_title_layout=0x7f04001f;
	public static final int new_title_layout1=0x7f040020;
	public static final int new_updatecheckphone_landscape=0x7f040021;
	/** 竖屏修改密码 */
	public static final int new_updatepassword_portrait=0x7f040022;
	/** 横屏安全手机修改 */
	public static final int new_updatephone_landscape=0x7f040023;
	/** 横屏webview页面 */
	public static final int new_webview_landscape=0x7f040024;
	/** 快速注册 */
	public static final int sdk_fast_register=0x7f040026;
	/** 快速注册横屏 */
	public static final int sdk_fast_register_landscape=0x7f040027;
	/** sdk内部显示webview */
	public static final int sdk_float_web=0x7f040028;
	/** 忘记密码 */
	public static final int sdk_forgot_pw=0x7f040029;
	/** 忘记密码横屏 */
	public static final int sdk_forgot_pw_landscape=0x7f04002a;
	/** 登录界面横屏 */
	public static final int sdk_login_landscape=0x7f04002b;
	/** 公告 */
	public static final int sdk_notice=0x7f04002c;
	/** 公告 */
	public static final int sdk_notice_view=0x7f04002d;
	/** 公告横屏 */
	public static final int sdk_notice_view_landscape=0x7f04002e;
	/** 一步注册 */
	public static final int sdk_one_register_success=0x7f04002f;
	/** 一步注册横屏 */
	public static final int sdk_one_register_success_landscape=0x7f040030;
	/** 保存图片布局 */
	public static final int sdk_save_to_album=0x7f040031;
	/** 登录页面 */
	public static final int sdk_tel_login=0x7f040032;
	/** 登录页面横屏 */
	public static final int sdk_tel_login_landscape=0x7f040033;
	/** 手机号注册 */
	public static final int sdk_tel_register=0x7f040034;
	/** 手机号注册横屏 */
	public static final int sdk_tel_register_landscape=0x7f040035;
	/** sdk内部loading加载框布局 */
	public static final int smc_loading=0x7f040036;
	/** sdk内部登录界面 */
	public static final int ttw_login=0x7f040038;
	/** 订单布局Item */
	public static final int ttw_order_item=0x7f040039;
	/** 订单完成布局Item */
	public static final int ttw_order_item_sucess=0x7f04003a;
	/** dialog */
	public static final int ttw_pd=0x7f04003b;
	public static final int ttw_pw_list=0x7f04003c;
	public static final int ttw_pw_list_item=0x7f04003d;
	public static final int ttw_sdk=0x7f04003e;
	/** 更新界面 */
	public static final int update_progress=0x7f04003f;
}
