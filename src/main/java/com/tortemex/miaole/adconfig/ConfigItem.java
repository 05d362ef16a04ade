/*
 * One ad configuration entry holding code, config and part strings, filled by Gson when
 * AdConfigResponse.getItems parses its list string.
 */
package com.tortemex.miaole.adconfig;

import com.google.gson.annotations.SerializedName;
import com.tortemex.clogic.in.task.TaskBase;

/**
 * 配置项
 */
public class ConfigItem extends TaskBase {
    @SerializedName("code")
    private String code;

    @SerializedName("config")
    private String config;

    @SerializedName("part")
    private String part;

    public ConfigItem() {
        super();
    }

    public String getConfig() {
        return config;
    }

    public String getCode() {
        return code;
    }

    public String getPart() {
        return part;
    }
}
