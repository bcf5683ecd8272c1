package com.game.sdk;

/**
 * Resource ids of the SDK's animations, layouts, strings and styles.
 */
final class R {
	/**
	 * Animation resource ids used by the SDK. The values must match the compiled resource table, so
	 * keep them in step with the resources rather than editing them by hand.
	 */
	static final class anim {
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

	/**
	 * Layout resource ids, sorted by name rather than by value. Every constant must equal the id the
	 * resource table gives the layout of the same name, or inflating it loads a different layout or
	 * fails.
	 */
	static final class layout {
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

	/**
	 * String resource ids, sorted by name, so the values are not in numeric order. Each value must
	 * match the resource table entry of the same name.
	 */
	static final class string {
		/**
		 * Look these up through a Context so the translation for the device's language is picked.
		 */
		public static final int account_update_remind=0x7f080005;
		public static final int action_settings=0x7f08000b;
		public static final int app_name=0x7f08000a;
		public static final int before_password=0x7f08002d;
		public static final int boxapk_name=0x7f080001;
		public static final int btn_bbs=0x7f080010;
		public static final int btn_gift=0x7f08000e;
		public static final int btn_server=0x7f08000f;
		public static final int btn_user=0x7f08000d;
		public static final int confirm=0x7f080030;
		public static final int demo_btn_login=0x7f080035;
		public static final int demo_pay=0x7f080031;
		public static final int demo_screenView=0x7f080033;
		public static final int demo_userRole=0x7f080034;
		public static final int demo_vupdate=0x7f080032;
		public static final int gift_name=0x7f080000;
		public static final int gift_nothing=0x7f080026;
		public static final int hello_world=0x7f08000c;
		public static final int me_bbs=0x7f080017;
		public static final int me_customer=0x7f080016;
		public static final int me_gift=0x7f080014;
		public static final int me_gift_name=0x7f08001e;
		public static final int me_message=0x7f080013;
		public static final int me_message_name=0x7f080020;
		public static final int me_recharge_name=0x7f08001f;
		public static final int me_strategy=0x7f080015;
		public static final int me_updatepassword_name=0x7f080022;
		public static final int me_updatephone_name=0x7f080023;
		public static final int me_vip_name=0x7f080021;
		public static final int megift_nothing=0x7f080025;
		public static final int message_nothing=0x7f080027;
		public static final int new_password=0x7f08002e;
		public static final int one_register_success=0x7f080006;
		public static final int recharge_back=0x7f08002a;
		public static final int recharge_close=0x7f08002c;
		public static final int recharge_codex=0x7f08001a;
		public static final int recharge_fail=0x7f080029;
		public static final int recharge_mode=0x7f080018;
		public static final int recharge_money=0x7f080019;
		public static final int recharge_money_button=0x7f08001b;
		public static final int recharge_ok=0x7f080028;
		public static final int rechargerecord_see=0x7f08002b;
		public static final int rechargerecord_nothing=0x7f080024;
		public static final int register_desc=0x7f080007;
		public static final int sdk_name=0x7f080008;
		public static final int smc_tip_1=0x7f080002;
		public static final int smc_tip_2=0x7f080003;
		public static final int smc_tip_3=0x7f080004;
		public static final int submit_password=0x7f08002f;
		public static final int title_user=0x7f080011;
		public static final int tv_gift=0x7f080012;
		public static final int user_me=0x7f08001d;
		public static final int user_recharge=0x7f08001c;
		public static final int view_tag=0x7f080009;
	}

	/**
	 * Style ids. As with the other resource classes, the numbers must match the resource table, not
	 * the order of declaration.
	 */
	static final class style {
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
}
