package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo Union SDK (not vivo's code).
 */
public interface VivoExitCallback {
	void onExitConfirm();

	void onExitCancel();
}
