package com.dev.alt0191.shealthtweak

import com.dev.alt0191.shealthtweak.prefs.ObservablePrefs

/** 功能开关，保存在模块配置中 */
object FeatureState : ObservablePrefs() {
    private const val DEFAULT_COUNTRY = "CN"

    var devMode by pref("dev_mode", false)
    var region by pref("region", false)
    var country by pref("country", DEFAULT_COUNTRY)

    fun reset() {
        devMode = false
        region = false
        country = DEFAULT_COUNTRY
    }
}
