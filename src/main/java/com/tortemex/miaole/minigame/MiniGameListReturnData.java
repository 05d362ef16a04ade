/*
 * Holds the mini-game list response, mapped from JSON by Gson through the serialized names. Only
 * the status and show fields have getters; the minigame value is read only by toString.
 */
package com.tortemex.miaole.minigame;

import com.google.gson.annotations.SerializedName;

import com.tortemex.clogic.in.task.TaskBase;

public class MiniGameListReturnData extends TaskBase {
    @SerializedName("minigame")
    private String minigame;
    @SerializedName("minigamestatus")
    private String miniGameStatus;
    @SerializedName("minigameshow")
    private String miniGameShow;

    public String getMiniGameShow() {
        return miniGameShow;
    }

    public String getMiniGameStatus() {
        return miniGameStatus;
    }

    @Override
    public String toString() {
        return "MiniGameListReturnData{" +
                "minigame='" + minigame + '\'' +
                ", miniGameStatus='" + miniGameStatus + '\'' +
                ", miniGameShow='" + miniGameShow + '\'' +
                '}';
    }
}
