package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo Union SDK (not vivo's code).
 */
public interface QueryOrderCallback {
	void onResult(int code, OrderResultInfo orderResultInfo);
}
