/*
 * Declares one method that shows or hides a layout from a flag.
 */
package com.game.sdk.ui.mainUI;

public interface ILoginOperate {

	public void setLayoutVisible(boolean visible);
}
