package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ixbezo.cucumbering.data.model.DudeModel;

/**
 * The owner campaigns answer {"code": int, "sign": str, "campaings": [DudeModel...]}, kept
 * encrypted under TOOP_MAX. The campaign list is read under several names by the screens.
 */
public class AdLoadResult {
    @SerializedName("code")
    private int code;

    @SerializedName("sign")
    private String sign;

    @SerializedName("campaings")
    private List<DudeModel> ads;

    public int getCode() {
        return code;
    }

    public String getSign() {
        return sign;
    }

    public List<DudeModel> getAds() {
        return ads;
    }

    public List<DudeModel> getItems() {
        return ads;
    }

    public List<DudeModel> getDudeModels() {
        return ads;
    }

    public List<DudeModel> getDudes() {
        return ads;
    }
}
