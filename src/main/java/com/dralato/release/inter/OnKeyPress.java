/*
 * Single-method callback run when the user confirms quitting the game.
 */
package com.dralato.release.inter;

/**
 * 返回键: 用户确认退出游戏时回调
 */
public interface OnKeyPress {
    void exitGame();
}
