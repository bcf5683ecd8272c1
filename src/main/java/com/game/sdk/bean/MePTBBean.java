/*
 * Carries one record of twelve String fields, each with a getter and setter that store and return
 * the value unchanged. Fields that look numeric or time-like are not parsed here, so callers must
 * convert them and cope with null or malformed text themselves. Implementing Serializable lets a
 * whole record be written with Java serialization.
 */
package com.game.sdk.bean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime computes one from the fields and methods.
 * Changing this field list therefore makes records serialized earlier unreadable.
 */
public class MePTBBean implements Serializable {

	private String rebate_info_integral_amount;
	private String payway;
	private String order_id;
	private String create_md;
	private String mem_id;
	private String ptb_cnt;
	private String create_time;
	private String flag;
	private String in_out;
	private String create_y;
	private String create_hi;
	private String flag_desc;

	public String getRebate_info_integral_amount() {
		return rebate_info_integral_amount;
	}

	/**
	 * The parameter sits on its own line only for width. Like every other setter here, it assigns
	 * without validation.
	 */
	public void setRebate_info_integral_amount(
			String rebate_info_integral_amount) {
		this.rebate_info_integral_amount = rebate_info_integral_amount;
	}

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCreate_md() {
		return create_md;
	}

	public void setCreate_md(String create_md) {
		this.create_md = create_md;
	}

	public String getMem_id() {
		return mem_id;
	}

	public void setMem_id(String mem_id) {
		this.mem_id = mem_id;
	}

	public String getPtb_cnt() {
		return ptb_cnt;
	}

	public void setPtb_cnt(String ptb_cnt) {
		this.ptb_cnt = ptb_cnt;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getIn_out() {
		return in_out;
	}

	public void setIn_out(String in_out) {
		this.in_out = in_out;
	}

	public String getCreate_y() {
		return create_y;
	}

	public void setCreate_y(String create_y) {
		this.create_y = create_y;
	}

	public String getCreate_hi() {
		return create_hi;
	}

	public void setCreate_hi(String create_hi) {
		this.create_hi = create_hi;
	}

	public String getFlag_desc() {
		return flag_desc;
	}

	public void setFlag_desc(String flag_desc) {
		this.flag_desc = flag_desc;
	}

}
