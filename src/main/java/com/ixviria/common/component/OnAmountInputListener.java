/*
 * A one-method callback; AmountInputDialog calls it only for amounts above zero.
 */
package com.ixviria.common.component;

/**
 * Receives the amount typed into an AmountInputDialog, in cents.
 */
public interface OnAmountInputListener {
	void onAmountInput(int cents);
}
