/*
 * Holds the shared game config; it stays an empty object until NorroViaManager.init sets it.
 */
package cn.norrovia.core;

import com.eclipsesource.json.JsonObject;

/**
 * [游戏配置,由NorroViaManager.init传入]
 */
public class ULConfig {
	static JsonObject configJsonObject = new JsonObject();

	public static JsonObject getConfigJsonObject() {
		return configJsonObject;
	}
}
