/*
 * Reads typed values out of JSON objects with a fallback default, and merges two objects into a
 * new one.
 */
package cn.norrovia.utils;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * [json工具]
 */
public class ULTool {
	//取值的文本,字符串原样,数字为其数字
	public static String GetJsonVal(JsonObject obj, String key, String def) {
		// A null object, an absent key or a JSON null all give def.
		JsonValue value = obj == null ? null : obj.get(key);
		if (value == null || value.isNull()) {
			return def;
		}
		// Non-string values come back as their JSON text, so true gives "true" and 600 gives
		// "600".
		return value.isString() ? value.asString() : value.toString();
	}

	public static JsonObject GetJsonValObject(JsonObject obj, String key, JsonObject def) {
		JsonValue value = obj == null ? null : obj.get(key);
		// A value of the wrong type also gives def, as in the boolean getter below.
		return value != null && value.isObject() ? value.asObject() : def;
	}

	public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean def) {
		JsonValue value = obj == null ? null : obj.get(key);
		return value != null && value.isBoolean() ? value.asBoolean() : def;
	}

	//合并,两者都有的key保留target的值,除非isCover
	public static JsonObject mergeJson(JsonObject target, JsonObject source, boolean isCover) {
		// E.g. target {a:1} and source {a:2,b:3} give {a:1,b:3}, or {a:2,b:3} when isCover is
		// true.
		JsonObject result = new JsonObject(target);
		if (source != null) {
			for (JsonObject.Member member : source) {
				if (isCover || result.get(member.getName()) == null) {
					result.set(member.getName(), member.getValue());
				}
			}
		}
		return result;
	}

	public static String[] getStrArray(String... strs) {
		return strs;
	}
}
