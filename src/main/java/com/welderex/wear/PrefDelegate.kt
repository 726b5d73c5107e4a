/*
 * Provides a Kotlin property delegate and untyped helpers backed by one private SharedPreferences
 * file. The typed getter or setter is chosen from the runtime type of the default or written
 * value. Reads go through getValue, writes go through setValue or putPref, and every write is
 * committed with apply. The preferences object is taken from AppRuntime's context on first use
 * only.
 */
package com.welderex.wear

import android.content.Context
import kotlin.reflect.KProperty

class PrefDelegate<T>(private val name: String, private val defaultValue: T) {
    /**
     *  伴生对象
     */
    companion object KeyValueStore {

        private val tag: String by lazy { PrefDelegate::class.java.simpleName }

        /**
         * lazy keeps its first result even when it is null, so AppRuntime.setContext must run
         * before any preference is used. Otherwise, every read falls back and every write is
         * skipped for the life of the process.
         */
        private val prefs by lazy {
            AppRuntime.instance.context?.getSharedPreferences("com_welderex_module_wear", Context.MODE_PRIVATE)
        }

        fun getPref(key: String): Any? {
            // The empty-string default makes this a String read. A missing key gives "", and a key
            // stored with another type makes getString throw ClassCastException.
            val value by PrefDelegate(key, "")
            return value
        }

        fun putPref(key: String, value: Any) {
            with(prefs?.edit()) {
                when (value) {
                    is Long -> this?.putLong(key, value)
                    is String -> this?.putString(key, value)
                    is Int -> this?.putInt(key, value)
                    is Boolean -> this?.putBoolean(key, value)
                    is Float -> this?.putFloat(key, value)
                    is Set<*> -> this?.putStringSet(key, value as MutableSet<String>)
                    else -> {
                        // An unsupported type is only logged, and the apply below then commits an
                        // empty edit.
                        AppLogger.verbose("SharedPreferences can't be save this type key=$key value=$value")
                    }
                }
                this?.apply()
            }
        }
    }



    /**
     * 取的值
     */
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // The branch follows the runtime type of defaultValue, not T, and a null default reaches
        // else and throws. When prefs is null, only Boolean falls back to defaultValue. For
        // example, PrefDelegate("count", 5) then reads 0, not 5.
        when (defaultValue) {
            is Long -> this?.getLong(name, defaultValue) ?: 0L
            is String -> this?.getString(name, defaultValue) ?: ""
            is Int -> this?.getInt(name, defaultValue) ?: 0
            is Boolean -> this?.getBoolean(name, defaultValue) ?: defaultValue
            is Float -> this?.getFloat(name, defaultValue) ?: 0f
            is Set<*> -> this?.getStringSet(name, defaultValue as MutableSet<String>) ?: setOf<String>()
            else -> throw IllegalArgumentException("SharedPreferences can't be get this type")
        } as T
    }

    /**
     * 写入值
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs?.edit()) {
        // A null value matches no branch and throws rather than removing the key.
        when (value) {
            is Long -> this?.putLong(name, value)
            is String -> this?.putString(name, value)
            is Int -> this?.putInt(name, value)
            is Boolean -> this?.putBoolean(name, value)
            is Float -> this?.putFloat(name, value)
            is Set<*> -> this?.putStringSet(name, value as MutableSet<String>)
            else -> throw IllegalArgumentException("SharedPreferences can't be save this type value=$value")
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        this?.apply()
        Unit
    }

}
