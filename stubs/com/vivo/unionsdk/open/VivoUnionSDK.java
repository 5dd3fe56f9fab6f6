package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the vivo Union SDK (not vivo's code).
 * It takes no money: pay answers unpaid (cancel); only tests set payCode and orderStatus.
 */
public class VivoUnionSDK {
	public static int payCode = -1;
	public static OrderResultInfo.OrderStatus orderStatus = OrderResultInfo.OrderStatus.UNPAID;

	/*vivo订单号 -> 订单*/
	private static final HashMap<String, OrderResultInfo> orders = new HashMap<>();

	/**
	 * Calls back at once with the static payCode and orderStatus and a random order number,
	 * whereas vivo's SDK runs its own payment screen and reports the real outcome.
	 */
	public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
		OrderResultInfo order = new OrderResultInfo(UUID.randomUUID().toString().replace("-", ""), orderStatus);
		orders.put(order.getTransNo(), order);
		callback.onVivoPayResult(payCode, order);
	}

	//0:已支付 1:未支付 3:查无此单,参数错误
	public static void queryOrderResult(VivoQueryOrderInfo queryInfo, QueryOrderCallback callback) {
		OrderResultInfo order = orders.get(queryInfo.orderNumber);
		if (order == null) {
			callback.onResult(3, new OrderResultInfo(queryInfo.orderNumber, OrderResultInfo.OrderStatus.UNPAID));
		} else {
			callback.onResult(order.getOrderStatus() == OrderResultInfo.OrderStatus.PAID ? 0 : 1, order);
		}
	}

	//订单已发货
	public static void sendCompleteOrderNotification(OrderResultInfo orderResultInfo) {
		orders.remove(orderResultInfo.getTransNo());
	}

	public static void exit(Activity activity, VivoExitCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage("确定要退出游戏吗?")
				.setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
				.setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
				.show();
	}
}
