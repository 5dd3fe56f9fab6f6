/*
 * Tests the vivo channel module under Robolectric by dispatching eventShowChannelPay and reading
 * what it publishes on eventPayResult, eventULAccountTask and eventOpenVivoPayCallBack.
 * VivoUnionSDK's static payCode and orderStatus pick each payment outcome. Before every test,
 * setUp resets these fields, the config and the collected events. After each pay or exit the main
 * looper is idled so work posted there runs before the assertions.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.vivo.unionsdk.open.OrderResultInfo.OrderStatus;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ULVivoTest {
	/**
	 * Pay ids 1, 2 and 3 are priced 600, 1 and 300, and id 2 alone has a payPolicy; the
	 * vivo-specific info holds only an empty entry under 0.
	 */
	private static final JsonObject CONFIG = JsonObject.readFrom("{\"s_sdk_pay_vivo_appid\":\"105\",\"s_sdk_pay_vivo_appkey\":\"k3y\","
			+ "\"s_sdk_pay_info\":{\"1\":{\"price\":600,\"proName\":\"金币\"},\"2\":{\"price\":1,\"payPolicy\":\"2\"},\"3\":{\"price\":300}},"
			+ "\"s_sdk_pay_vivo_pay_info\":{\"0\":{}}}");

	//一次运行只有一个模块,事件分发器跨测试存活
	private static ULVivo vivo;
	/**
	 * Last payload seen for each event type, filled by listeners added once and cleared in setUp.
	 */
	private static final HashMap<String, Object> events = new HashMap<>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		if (vivo == null) {
			vivo = new ULVivo();
			NorroViaManager.init(activity, CONFIG, vivo);
			for (String type : new String[]{"eventPayResult", "eventULAccountTask", "eventOpenVivoPayCallBack"}) {
				ULEventDispatcher.getInstance().addEventListener(type, 0, event -> events.put(type, event.data));
			}
		}
		// Re-inits with no modules so the current Activity and the config are set without running
		// onInitModule again; onDisposeModule then returns the module to its starting state for
		// this config.
		NorroViaManager.init(activity, CONFIG);
		vivo.onDisposeModule();
		events.clear();
		// The default outcome is code -1 with an unpaid order, which the tests expect to read as a
		// cancel.
		VivoUnionSDK.payCode = -1;
		VivoUnionSDK.orderStatus = OrderStatus.UNPAID;
	}

	private void pay(String parms) {
		ULEventDispatcher.getInstance().dispatchEventWith("eventShowChannelPay", JsonObject.readFrom(parms));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String payState() {
		return ((JsonObject) events.get("eventPayResult")).get("payState").asString();
	}

	@Test
	public void paidPayReportsSuccess() {
		VivoUnionSDK.payCode = 0;
		VivoUnionSDK.orderStatus = OrderStatus.PAID;
		pay("{\"payId\":\"1\"}");
		assertEquals("paySuccess", payState());
		// Price 600 is reported as 6.0, i.e. divided by 100, next to 2, the module name, an empty
		// field and success.
		assertArrayEquals(new String[]{"2", "ULVivo", "", "6.0", "success"}, (String[]) events.get("eventULAccountTask"));
	}

	@Test
	public void unpaidPayReportsCancelAndOtherCodesFail() {
		pay("{\"payId\":\"1\"}");
		// Code -1 with an unpaid order is expected to give payCancel, while code -2 gives
		// payFailed.
		assertEquals("payCancel", payState());
		VivoUnionSDK.payCode = -2;
		pay("{\"payId\":\"1\"}");
		assertEquals("payFailed", payState());
	}

	@Test
	public void unknownResultQueriesTheOrder() {
		// With code -100 the module is expected to query the order and go by its status: paid
		// gives success, and unpaid gives failure plus a message that names the status.
		VivoUnionSDK.payCode = -100;
		VivoUnionSDK.orderStatus = OrderStatus.PAID;
		pay("{\"payId\":\"1\"}");
		assertEquals("paySuccess", payState());
		VivoUnionSDK.orderStatus = OrderStatus.UNPAID;
		pay("{\"payId\":\"1\"}");
		assertEquals("payFailed", payState());
		assertEquals("支付失败：UNPAID", events.get("eventOpenVivoPayCallBack"));
	}

	@Test
	public void payRulesStopDispatchAndUnknownPayId() {
		pay("{\"payId\":\"1\",\"isStopDispatch\":true}");
		// With isStopDispatch set, no eventPayResult reaches listeners at all.
		assertNull(events.get("eventPayResult"));
		pay("{\"payId\":\"9\"}");
		// An unconfigured payId still yields an account task, with amount 0.0.
		assertEquals("0.0", ((String[]) events.get("eventULAccountTask"))[3]);
	}

	@Test
	public void payInfoAndChannelInfo() {
		// Expects id 2, the entry with a payPolicy, to be left out, and the empty vivo entry under
		// 0 not to appear.
		assertEquals("{\"1\":{\"price\":600,\"proName\":\"金币\"},\"3\":{\"price\":300}}", vivo.getPayInfoObj().toString());
		JsonObject channelInfo = JsonObject.readFrom("{\"payInfo\":{\"1\":{\"price\":1}}}");
		vivo.onResultChannelInfo(channelInfo);
		// The channel's own entry for id 1 is kept over the module's, id 3 is added and
		// isThirdExit is set.
		assertEquals("{\"payInfo\":{\"1\":{\"price\":1},\"3\":{\"price\":300}},\"isThirdExit\":true}", channelInfo.toString());
		NorroViaManager.init(activity, JsonObject.readFrom("{\"s_sdk_pay_info\":{},\"s_sdk_pay_vivo_pay_info\":{\"1\":{\"price\":5}}}"));
		vivo.onDisposeModule();
		// With only a vivo-specific priced entry in the config, that entry is what comes back
		// after disposal.
		assertEquals("{\"1\":{\"price\":5}}", vivo.getPayInfoObj().toString());
	}

	private void exit(int button) {
		vivo.onExitGame(null);
		idle();
		// Clicks a button on the latest dialog, which the exit flow is expected to have shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void exitConfirmFinishesAndCancelGoesOn() {
		exit(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		exit(DialogInterface.BUTTON_POSITIVE);
		// Cancel leaves the Activity running; confirm finishes it.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signsAsVivoChecks() {
		HashMap<String, String> params = new HashMap<>();
		params.put("appId", "105");
		params.put("cpOrderNumber", "A1");
		params.put("orderAmount", "600");
		params.put("productName", "金币");
		params.put("extInfo", "");
		// The empty extInfo is left out of the signed text; the expected hash pins the exact
		// format.
		assertEquals("351cce6fe799626a6254bea7dd9f9972", VivoSignUtils.getVivoSign(params, "k3y"));
	}
}
