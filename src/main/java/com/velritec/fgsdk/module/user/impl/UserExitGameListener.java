/*
 * Single callback that runs once the player has confirmed leaving the game.
 */
package com.velritec.fgsdk.module.user.impl;

/**
 * 确认退出游戏
 */
public interface UserExitGameListener {
    public void onExitGame();
}
