package com.dev.alt0191.shealthtweak

import com.dev.alt0191.shealthtweak.prefs.ModulePrefs

/** 模块是否已被框架激活 */
object ModuleStatus {
    /** Only the framework grants an activated module its world-readable prefs. */
    fun isActivated() = ModulePrefs.isAvailable()
}
