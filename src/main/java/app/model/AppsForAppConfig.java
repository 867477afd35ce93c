package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ixbezo.cucumbering.data.model.DudeModel;

/**
 * The "apps for app" catalogue kept under KEY_AppsForApp: {"apps": [DudeModel...],
 * "datas_suggestion": {...}}. The suggestion object is read apart by ConfigCache.
 */
public class AppsForAppConfig {
    @SerializedName("apps")
    private List<DudeModel> apps;

    public List<DudeModel> getApps() {
        return apps;
    }
}
