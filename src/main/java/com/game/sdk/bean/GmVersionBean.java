/*
 * Holds one record of six String fields (an id, a status, two rebate rates, a rebate threshold and
 * an update time), each with a plain getter and setter. Nothing is parsed or checked, so any
 * value, null included, is stored exactly as given.
 */
package com.game.sdk.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or renaming
 * fields breaks reading copies serialized earlier.
 */
public class GmVersionBean implements Serializable {

	private String id;// 编号
	private String status;// 状态
	private String rebate_rate1;
	private String rebate_rate2;
	private String rebate_threshold;
	private String update_time;// 更新时间

public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRebate_rate1() {
		return rebate_rate1;
	}

	public void setRebate_rate1(String rebate_rate1) {
		this.rebate_rate1 = rebate_rate1;
	}

	public String getRebate_rate2() {
		return rebate_rate2;
	}

	public void setRebate_rate2(String rebate_rate2) {
		this.rebate_rate2 = rebate_rate2;
	}

	public String getRebate_threshold() {
		return rebate_threshold;
	}

	public void setRebate_threshold(String rebate_threshold) {
		this.rebate_threshold = rebate_threshold;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

}
