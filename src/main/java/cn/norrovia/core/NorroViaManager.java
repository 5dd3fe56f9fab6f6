/*
 * Stores the game Activity and the config for static lookup, then calls onInitModule on each given
 * module in argument order.
 */
package cn.norrovia.core;

import android.app.Activity;

import com.eclipsesource.json.JsonObject;

/**
 * [sdk入口,游戏在Activity的onCreate中调用init]
 */
public class NorroViaManager {
	private static Activity gameActivity;

	public static void init(Activity gameActivity, JsonObject config, ULModuleBaseSdk... modules) {
		NorroViaManager.gameActivity = gameActivity;
		// This replaces the whole config, so a later init call drops the earlier config.
		ULConfig.configJsonObject = config;
		for (ULModuleBaseSdk module : modules) {
			module.onInitModule();
		}
	}

	public static Activity getGameActivity() {
		return gameActivity;
	}
}
