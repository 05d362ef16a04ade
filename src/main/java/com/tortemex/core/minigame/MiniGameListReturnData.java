/*
 * Holds the mini-game reply as three strings mapped by Gson from minigame, minigamestatus and
 * minigameshow. Status and show have getters, and the list is read from its public field.
 */
package com.tortemex.core.minigame;

import com.google.gson.annotations.SerializedName;
import com.tortemex.core.model.BaseModel;

public class MiniGameListReturnData extends BaseModel {

    @SerializedName(value = "minigame")
    public String minigame;

    @SerializedName(value = "minigamestatus")
    public String miniGameStatus;

    @SerializedName(value = "minigameshow")
    public String miniGameShow;

    public String getMiniGameShow() {
        return miniGameShow;
    }

    public String getMiniGameStatus() {
        return miniGameStatus;
    }

    @Override
    public String toString() {
        // Prints all three raw values, and unset ones appear as null.
        return "MiniGameListReturnData{" +
                "minigame='" + minigame + '\'' +
                ", miniGameStatus='" + miniGameStatus + '\'' +
                ", miniGameShow='" + miniGameShow + '\'' +
                '}';
    }
}
