/*
 * Copies the parsed start-up configuration into preferences and then marks initialisation as done.
 * Each nested model's fields are stored only when that model is present.
 */
package app.boot

import ixbezo.cucumbering.data.network.model.sub.InitInfor

internal fun saveInitData(
    infor: InitInfor,
    app: MainApplication,
): Boolean {
    if (infor.networkModel != null) {
        app.prefsHelper.setGG(infor.networkModel!!.gg)
        app.prefsHelper.setUnity(infor.networkModel!!.unityAds)
        app.prefsHelper.setMyAss(infor.networkModel!!.myAss)
        app.prefsHelper.setMopub(infor.networkModel!!.mopub)
    }

    if (infor.amongModel != null) {
        app.prefsHelper.setAppAmong(infor.amongModel!!.appAmong)
        app.prefsHelper.setRewardAmong(infor.amongModel!!.rewardAmong)
    }

    if (infor.duraModel != null) {
        app.prefsHelper.setInDura(infor.duraModel!!.inDura)
    }

    // appInFor and the done flag are written even when nested models are missing, and the function
    // always returns true.
    app.prefsHelper.setAppInFor(infor.appInFor)
    app.prefsHelper.setKeyInitDone(true)
    return true
}
