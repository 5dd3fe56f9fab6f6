/*
 * Connects the framework's pay and exit requests to the vivo union SDK. onInitModule registers
 * listeners that route pay events to onOpenPay, which on the main thread looks the product up in
 * the table from getPayInfoObj, signs an order with the configured app key and calls payV2. Result
 * codes are mapped onto payResult, and an unknown result triggers an order query. Each onOpenPay
 * overwrites mParms, mPrice and isStopDispatch, which the callbacks, showPayMessage and
 * onPayResult read later, so overlapping purchases share one set of values.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseSdk;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * [vivo平台sdk支持]
 */
public class ULVivo extends ULModuleBaseSdk implements ULILifeCycle {
	private static final String TAG = "ULVivo";

	/**
	 * Request of the most recent onOpenPay, kept so the asynchronous SDK callbacks can pass it to
	 * payResult.
	 */
	private JsonObject mParms = null;

	/*调用vivo支付接口时需要的支付信息*/
	private JsonObject vivoPayInfoObj = null;
	private String formattedPrice = "";
	private String goodsName = "";
	/**
	 * Price in the pay table's units as a string (default "0"); onPayResult divides it by 100, so
	 * it must stay numeric or Float.parseFloat throws.
	 */
	private String mPrice = "";
	/**
	 * Copied from the request's "isStopDispatch" flag (default false) and handed unchanged to
	 * every payResult call.
	 */
	private boolean isStopDispatch;

	//模块生命周期代码
	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onAttachedToWindow() {

	}

	//模块初始化
	@Override
	public void onInitModule() {
		ULLog.i(TAG, "onInitModule");

		ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);
		ulPriority.setExitPriority(EXIT_PRIORITY_CHANNEL);
		addListener();
	}

	private void addListener() {
		// Both pay events are handled identically; stopImmediatePropagation keeps later listeners
		// from acting on the same request.
		ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {
			@Override
			public void callEvent(ULEvent event) {
				event.stopImmediatePropagation();
				onOpenPay((JsonValue) event.data);
			}
		});
		ULEventDispatcher.getInstance().addEventListener("eventOpenVivoPay", -1, new ULEvent.EventCallBack() {
			@Override
			public void callEvent(ULEvent event) {
				event.stopImmediatePropagation();
				onOpenPay((JsonValue) event.data);
			}
		});
		ULEventDispatcher.getInstance().addEventListener("eventHasThirdExit", -1, new ULEvent.EventCallBack() {
			@Override
			public void callEvent(ULEvent event) {
			}
		});
	}

	//模块卸载
	@Override
	public void onDisposeModule() {
		ULLog.e(TAG, "onDisposeModule");

		// Dropping the cached table makes the next getPayInfoObj rebuild it from config.
		vivoPayInfoObj = null;
	}

	//json接口
	@Override
	public String onJsonAPI(String paramInJson) {
		return null;
	}

	@Override
	public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {

		// Adds this module's pay table to the channel info, merging into an existing "payInfo"
		// object or setting it outright when none exists and the table is non-null.
		JsonObject payInfoJson = ULTool.GetJsonValObject(baseChannelInfo, "payInfo", null);
		if (payInfoJson != null) {
			JsonObject targetJson = ULTool.mergeJson(payInfoJson, getPayInfoObj(), false);
			baseChannelInfo.set("payInfo", targetJson);
		} else {
			if (getPayInfoObj() != null)
				baseChannelInfo.set("payInfo", getPayInfoObj());
		}

		// Marks exit as handled by the channel, matching onExitGame, which shows the SDK's own
		// exit dialog.
		baseChannelInfo.set("isThirdExit", true);
		return null;
	}

	//vivo支付
	@Override
	public void onOpenPay(final JsonValue parms) {
		// All work, including the writes to the shared fields, runs on the main looper whatever
		// thread the caller used.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final String cpId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_storeid", "");
				final String appKey = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_appkey", "");
				final String appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_appid", "");
				// Reports the pay request to the account task before the SDK is called.
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
						ULTool.getStrArray(String.valueOf(2), "", "", "", "requestPay"));
				mParms = parms.asObject();
				isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);
				// payId must be present as a JSON string; a missing key gives null and asString
				// then throws.
				String payId = mParms.get("payId").asString();
				// An unknown payId yields null here, so price falls back to "0" and the product
				// name to "".
				JsonObject payIdDataObj = ULTool.GetJsonValObject(getPayInfoObj(), payId, null);
				//订单金额
				mPrice = ULTool.GetJsonVal(payIdDataObj, "price", "0");
				goodsName = ULTool.GetJsonVal(payIdDataObj, "proName", "");
				// Example: price "600" gives 6.0, formatted as "6.00"; orderAmount below still
				// receives the raw "600".
				Double doubleprice = Double.valueOf(mPrice) / 100;
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
				formattedPrice = df.format(doubleprice);//返回的是String类型

				// One map feeds both the signature and the builder, so every signed value is
				// exactly the value sent.
				HashMap<String, String> param_map = new HashMap<>();
				param_map.put("appId", appId);
				//订单号,由cp生成,要保证唯一
				param_map.put("cpOrderNumber", UUID.randomUUID().toString().replaceAll("-", ""));
				param_map.put("extInfo", "extInfo_test");
				param_map.put("notifyUrl", "http://203.0.113.10:8051/vcoin/notifyStubAction");
				//订单金额
				param_map.put("orderAmount", mPrice);
				//产品描述
				param_map.put("productDesc", goodsName);
				//产品名称
				param_map.put("productName", goodsName);
				//生成签名
				String sign = VivoSignUtils.getVivoSign(param_map, appKey);

				// Each field is read back from param_map to match the signature; the empty ext uid
				// is not part of the signed map.
				VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
						//应用id
						.setAppId(appId)
						//订单,由cp生成,要保证唯一
						.setCpOrderNo(param_map.get("cpOrderNumber"))
						//扩展信息
						.setExtInfo(param_map.get("extInfo"))
						//支付结果通知地址
						.setNotifyUrl(param_map.get("notifyUrl"))
						//订单金额
						.setOrderAmount(param_map.get("orderAmount"))
						//产品描述
						.setProductDesc(param_map.get("productDesc"))
						//产品名
						.setProductName(param_map.get("productName"))
						//vivo支付签名
						.setVivoSignature(sign)
						//扩展uid,为空
						.setExtUid("")
						.build();

				// Code 0 reports success and then confirms the order with
				// sendCompleteOrderNotification; -1 is a cancel; -100 means the result is unknown
				// and starts a query; any other code is reported as a failure.
				VivoUnionSDK.payV2(NorroViaManager.getGameActivity(), vivoPayInfo, new VivoPayCallback() {
					@Override
					public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
						ULLog.i(TAG, "code=" + code);
						if (code == 0) {
							ULLog.i(TAG, "支付成功");
							payResult(payState.paySuccess, mParms, isStopDispatch);
							VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
						} else if (code == -1) {
							payResult(payState.payCancel, mParms, isStopDispatch);
							ULLog.i(TAG,"支付取消");

						} else if (code == -100) {
							// 未知状态，主动查询订单
							ULLog.i(TAG, "未知状态,准备从后台查询订单");
							// The query gets its own signature over appId, cpId, both order
							// numbers, the amount and version "1.0.0".
							HashMap<String, String> params = new HashMap<>();
							params.put("appId", appId);
							params.put("cpId", cpId);
							params.put("cpOrderNumber", param_map.get("cpOrderNumber"));
							params.put("orderNumber", orderResultInfo.getTransNo());
							//订单金额
							params.put("orderAmount", mPrice);
							params.put("version", "1.0.0");

							String signature = VivoSignUtils.getVivoSign(params, appKey);
							VivoQueryOrderInfo.Builder builder = new VivoQueryOrderInfo.Builder(signature);
							builder.appId(appId) /* 商户应用ID */
									.cpId(cpId) /* vivo平台分配的cpid(商户号) */
									.cpOrderNumber(param_map.get("cpOrderNumber")) /* 商户订单号 */
									.orderNumber(orderResultInfo.getTransNo()) /* vivo订单号 */
									.orderAmount(mPrice); /* 商户订单金额 */

							VivoUnionSDK.queryOrderResult(builder.build(), new QueryOrderCallback() {
								@Override
								public void onResult(int code, OrderResultInfo orderResultInfo) {
									// Query code 0 is handled like a direct success, and 1 to 3 go
									// through showPayMessage as failures; any other code reports
									// nothing.
									switch (code) {
										case 0:
											ULLog.i(TAG, "支付成功");
											payResult(payState.paySuccess, mParms, isStopDispatch);
											VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
											break;
										case 1:
											showPayMessage("支付失败：" + orderResultInfo.getOrderStatus().name());
											break;
										case 2:
											showPayMessage("未知订单状态，并且后续手动查询查询失败:" + orderResultInfo.getOrderStatus().name());
											break;
										case 3:
											ULLog.i(TAG, "查询接口传参错误");
											showPayMessage("未知订单状态，并且后续手动查询订单状态失败,查询接口传参错误;" + orderResultInfo.getOrderStatus().name());
											break;
									}
								}
							});
						} else {
							showPayMessage("支付失败：未知错误:" + orderResultInfo.getOrderStatus().name());
						}
					}
				});
			}
		});
	}

	/**
	 * 获取支付信息
	 */
	@Override
	public JsonObject getPayInfoObj() {
		JsonObject object;
		// The result is cached in vivoPayInfoObj, so later calls return it without reading config
		// again.
		if (vivoPayInfoObj == null) {
			vivoPayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_pay_vivo_pay_info", null);

			JsonObject basePayInfo = getBasePayInfo();
			if (basePayInfo == null) {
				// With no base pay info the config table is returned as is, possibly null, and a
				// null leaves the cache empty so the next call retries.
				return vivoPayInfoObj;
			}
			// Serializing and re-parsing makes a separate object, so removing entries does not
			// alter basePayInfo.
			object = JsonObject.readFrom(basePayInfo.toString());

			// Names with payPolicy "2" are gathered first and removed after the loop, so the
			// object is not modified while it is being iterated.
			List<String> keyList = new ArrayList<>();
			Iterator<JsonObject.Member> iterator = object.iterator();
			while (iterator.hasNext()) {
				JsonObject.Member member = iterator.next();
				JsonValue jsonValue = member.getValue();
				String payPolicy = ULTool.GetJsonVal(jsonValue.asObject(), "payPolicy", "");
				if ("2".equals(payPolicy)) {
					keyList.add(member.getName());
				}
			}

			for (String key : keyList) {
				object.remove(key);
			}

			// The config table wins only when it has at least one key and its first key is not
			// "0"; for example {"0":{...}} falls through to the filtered base copy.
			if (vivoPayInfoObj != null && vivoPayInfoObj.names().size() >= 1) {
				if (!"0".equals(vivoPayInfoObj.names().get(0))) {
					return vivoPayInfoObj;
				}
			}
		} else {
			return vivoPayInfoObj;
		}

		// Caches the filtered base copy over the config table read above.
		vivoPayInfoObj = object;
		return object;
	}

	/**
	 * Reports a failure to payResult, then dispatches the message text so listeners can show why
	 * the payment failed.
	 */
	private void showPayMessage(String msg) {
		ULLog.e(TAG, "vivo pay failed:" + msg);
		payResult(payState.payFailed, mParms, isStopDispatch);
		ULEventDispatcher.getInstance().dispatchEventWith("eventOpenVivoPayCallBack", msg);
	}

	//vivo退出
	@Override
	public void onExitGame(final JsonValue parms) {
		// The SDK exit dialog runs on the main thread; confirm and cancel are both passed to
		// exitGameResult with the original parms.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				VivoUnionSDK.exit(NorroViaManager.getGameActivity(), new VivoExitCallback() {
					@Override
					public void onExitConfirm() {
						exitGameResult(exitState.exitConfirm, parms);
					}

					@Override
					public void onExitCancel() {
						exitGameResult(exitState.exitCancel, parms);
					}
				});
			}
		});
	}

	//更多游戏
	@Override
	public void onOpenMoreGame(JsonValue parms) {

	}

	//支付结果
	@Override
	public void onPayResult(payState state) {
		// Each state reports the price divided by 100 to the account task; for example mPrice
		// "600" gives "6.0".
		switch (state) {
			case paySuccess:
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
						ULTool.getStrArray(String.valueOf(2), "ULVivo", "",
								String.valueOf(Float.parseFloat(mPrice) / 100), "success"));
				break;
			case payCancel:
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
						ULTool.getStrArray(String.valueOf(2), "ULVivo", "",
								String.valueOf(Float.parseFloat(mPrice) / 100), "cancel"));
				break;
			case payFailed:
				ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
						ULTool.getStrArray(String.valueOf(2), "ULVivo", "",
								String.valueOf(Float.parseFloat(mPrice) / 100), "failed"));
				break;
		}
	}

	@Override
	public void onExitGameResult(exitState state) {

	}

	@Override
	public sortLoopLevel getSortLevel() {
		return null;
	}

	@Override
	public String onJsonRpcCall(String jsonRpcCallStr) {
		return null;
	}

}
