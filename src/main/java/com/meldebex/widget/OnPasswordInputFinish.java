/*
 * Single-method callback that signals finished password input and carries no arguments.
 */
package com.meldebex.widget;

public interface OnPasswordInputFinish {
	public void inputFinish();
}
