/*
 * Holds one order's summary: identifiers, state, amount, times, the merchant's name, icon and
 * code, a note and a payment field. Every field is a String with a plain getter and setter, so
 * callers interpret state and amount.
 */
package com.norbero.homecare.entity;

/***
 * 用户订单
 * */
public class PersonalMyOrderEntity {
	/**
	 * Separate from workOrderCode, which carries the order number; id has no note of its own.
	 */
	private String id;

	private String workOrderCode; // 订单号

	private String workOrderState; // 订单状态

	/**
	 * Kept as text, so callers must parse it before doing any arithmetic.
	 */
	private String payMoney; // 费用

	private String serverDate; // 订单时间

	private String opreateDate; // 操作时间

	private String businessName; // 商家名称

	private String businessIcon; // 商家Icon

	private String orgCode; // 商家代码

	private String workOrderOverview; // 订单备注

	/**
	 * Named as a type but annotated as a payment status; its values are not checked here.
	 */
	private String payType; // 订单支付状态

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWorkOrderCode() {
		return workOrderCode;
	}

	public void setWorkOrderCode(String workOrderCode) {
		this.workOrderCode = workOrderCode;
	}

	public String getWorkOrderState() {
		return workOrderState;
	}

	public void setWorkOrderState(String workOrderState) {
		this.workOrderState = workOrderState;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getServerDate() {
		return serverDate;
	}

	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}

	public String getOpreateDate() {
		return opreateDate;
	}

	public void setOpreateDate(String opreateDate) {
		this.opreateDate = opreateDate;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getBusinessIcon() {
		return businessIcon;
	}

	public void setBusinessIcon(String businessIcon) {
		this.businessIcon = businessIcon;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getWorkOrderOverview() {
		return workOrderOverview;
	}

	public void setWorkOrderOverview(String workOrderOverview) {
		this.workOrderOverview = workOrderOverview;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

}
