/*
 * Base for channel modules: subclasses implement the abstract hooks, and the protected helpers
 * turn a pay or exit outcome into its effects. payResult first runs the subclass's onPayResult,
 * then, unless told to stop, publishes eventPayResult with the state added to the given
 * parameters. exitGameResult runs onExitGameResult and, on confirm, finishes the Activity stored
 * by NorroViaManager.init, so init must have run first. Pay info shared by all channels comes from
 * the config key s_sdk_pay_info.
 */
package cn.norrovia.core;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * [渠道模块基类]
 */
public abstract class ULModuleBaseSdk {
	public static final int PAY_PRIORITY_CHANNEL = 1;
	public static final int EXIT_PRIORITY_CHANNEL = 1;

	public enum payState {
		paySuccess, payCancel, payFailed
	}

	public enum exitState {
		exitConfirm, exitCancel
	}

	public enum sortLoopLevel {
	}

	/*模块的支付与退出优先级*/
	public static class ULPriority {
		private int payPriority;
		private int exitPriority;

		public void setPayPriority(int payPriority) {
			this.payPriority = payPriority;
		}

		public void setExitPriority(int exitPriority) {
			this.exitPriority = exitPriority;
		}
	}

	protected final ULPriority ulPriority = new ULPriority();

	public abstract void onInitModule();

	public abstract void onDisposeModule();

	public abstract String onJsonAPI(String paramInJson);

	public abstract JsonObject onResultChannelInfo(JsonObject baseChannelInfo);

	public abstract void onOpenPay(JsonValue parms);

	public abstract JsonObject getPayInfoObj();

	public abstract void onExitGame(JsonValue parms);

	public abstract void onOpenMoreGame(JsonValue parms);

	public abstract void onPayResult(payState state);

	public abstract void onExitGameResult(exitState state);

	public abstract sortLoopLevel getSortLevel();

	public abstract String onJsonRpcCall(String jsonRpcCallStr);

	//各渠道共用的支付信息(payId -> price(分), proName, payPolicy)
	protected JsonObject getBasePayInfo() {
		// Gives null when the config has no object under this key, or holds another type there, so
		// callers must handle null.
		return ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_pay_info", null);
	}

	//支付结果,通知游戏eventPayResult
	protected void payResult(payState state, JsonObject parms, boolean isStopDispatch) {
		onPayResult(state);
		if (!isStopDispatch) {
			JsonObject result = new JsonObject(parms);
			// The state is stored under payState as its enum name, e.g. paySuccess or payCancel.
			result.set("payState", state.name());
			ULEventDispatcher.getInstance().dispatchEventWith("eventPayResult", result);
		}
	}

	//退出结果,确认时结束游戏Activity
	protected void exitGameResult(exitState state, JsonValue parms) {
		onExitGameResult(state);
		if (state == exitState.exitConfirm) {
			NorroViaManager.getGameActivity().finish();
		}
	}
}
