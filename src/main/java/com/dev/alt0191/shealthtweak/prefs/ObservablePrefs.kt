package com.dev.alt0191.shealthtweak.prefs

import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateMapOf
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Preferences that Compose observes: load() reads them all, and every set writes its value back. */
open class ObservablePrefs {
    private lateinit var prefs: SharedPreferences
    private val values = mutableStateMapOf<String, Any?>()

    fun load(prefs: SharedPreferences) {
        this.prefs = prefs
        values.clear()
        values.putAll(prefs.all)
    }

    protected fun <T> pref(key: String, default: T) = object : ReadWriteProperty<Any, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>) = (values[key] ?: default) as T

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            values[key] = value
            prefs.edit().apply {
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    else -> putString(key, value.toString())
                }
            }.apply()
        }
    }
}
