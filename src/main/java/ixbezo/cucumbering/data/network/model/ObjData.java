package ixbezo.cucumbering.data.network.model;

/**
 * Server answer {"data": "<AES-encrypted JSON>"}. Java with a getter, because Kotlin callers read
 * it both as {@code .data} (InitCoroutine) and {@code getData()} (AdsForAppTask, ToopAdsTask).
 */
public class ObjData {
    private String data;

    public String getData() {
        return data;
    }
}
