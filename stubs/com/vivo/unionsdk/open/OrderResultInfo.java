package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo Union SDK (not vivo's code).
 * [订单结果]
 */
public class OrderResultInfo {
	public enum OrderStatus {
		UNPAID, PAID
	}

	private final String transNo;
	private final OrderStatus orderStatus;

	OrderResultInfo(String transNo, OrderStatus orderStatus) {
		this.transNo = transNo;
		this.orderStatus = orderStatus;
	}

	public String getTransNo() {
		return transNo;
	}

	public OrderStatus getOrderStatus() {
		return orderStatus;
	}
}
