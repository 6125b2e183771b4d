package com.dev.alt0191.shealthtweak.prefs

import android.content.Context
import android.content.SharedPreferences

/** 模块配置：由框架共享给被 hook 的应用 */
object ModulePrefs {
    private const val NAME = "module_prefs"
    private var available = false

    /**
     * The framework lets an activated module that declares xposedsharedprefs open its prefs
     * world-readable; elsewhere Android refuses that mode, and the same prefs are opened privately.
     */
    fun open(context: Context): SharedPreferences = try {
        @Suppress("DEPRECATION")
        context.getSharedPreferences(NAME, Context.MODE_WORLD_READABLE).also { available = true }
    } catch (e: SecurityException) {
        available = false
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    fun isAvailable() = available
}
