package com.game.sdk;

/**
 * String resource ids, sorted by name, so the values are not in numeric order. Each value must
 * match the resource table entry of the same name.
 */
final class string {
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
