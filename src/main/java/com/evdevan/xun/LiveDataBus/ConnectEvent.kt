/*
 * Carries a named event with a map of extras; putExtra returns the same event so calls chain, and
 * the typed getters cast whatever value is stored under a key.
 */
package com.evdevan.xun.LiveDataBus

class ConnectEvent {
    var eventName: String? = null
    var eventMap: MutableMap<String, Any>

    constructor(name: String) : this(name, HashMap<String, Any>()) {
        eventName = name
    }

    constructor(name: String, map: MutableMap<String, Any>) {
        eventName = name
        eventMap = map
    }

    fun putExtra(key: String, value: Any): ConnectEvent {
        eventMap[key] = value
        return this
    }

    /**
     * A missing key yields 0; a stored value of another type makes the cast throw.
     */
    fun getIntExtra(key: String): Int =if (eventMap[key]==null) 0 else eventMap[key] as Int
    /**
     * The default is used only when the key is absent.
     */
    fun getIntExtra(key: String, i: Int): Int = eventMap.getOrDefault(key, i) as Int

    fun getStringExtra(key: String): String =if (eventMap[key]==null) "" else eventMap[key] as String
    fun getStringExtra(key: String, i: String): String = eventMap.getOrDefault(key, i) as String

    fun getBooleanExtra(key: String, i: Boolean): Boolean = eventMap.getOrDefault(key, i) as Boolean
    fun getLongExtra(key: String, i: Long): Long = eventMap.getOrDefault(key, i) as Long

    /**
     * The key must hold a value of this type; a missing key makes the cast throw.
     */
    fun getStringArrayListExtra(key: String): ArrayList<String> = eventMap[key] as ArrayList<String>

    fun getByteArrayListExtra(key: String): ByteArray = eventMap[key] as ByteArray

    fun getExtra(key: String): Any? = eventMap[key]

    override fun toString(): String {
        return "ConnectEvent(eventName='$eventName', eventMapSize=${eventMap.size})"
    }
}
