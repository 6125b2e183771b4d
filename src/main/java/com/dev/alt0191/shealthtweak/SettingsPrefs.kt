package com.dev.alt0191.shealthtweak

import com.dev.alt0191.shealthtweak.prefs.ObservablePrefs

/** 应用自身的设置 */
object SettingsPrefs : ObservablePrefs() {
    /** 0 system, 1 中文, 2 English */
    var language by pref("language", 0)

    /** 0 system, 1 light, 2 dark */
    var darkMode by pref("dark_mode", 0)
    var dynamicColor by pref("dynamic_color", false)
}
