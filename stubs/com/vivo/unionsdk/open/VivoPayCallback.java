package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo Union SDK (not vivo's code).
 */
public interface VivoPayCallback {
	void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
