package com.ly.powersave.allpeople.account.cache

import com.ly.powersave.allpeople.app.QMMyApplication
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Bill store: each key is one file in filesDir holding a Java-serialized value, so bills survive a
 * restart. Every read deserializes a fresh copy that callers may change and put back.
 */
class BillCache private constructor() {

    companion object {
        private val store by lazy { BillCache() }

        @JvmStatic
        fun getInstance(): BillCache = store

        @JvmStatic
        fun getCache(): BillCache = store
    }

    private fun file(key: String) = File(QMMyApplication.getContext().filesDir, "bill_cache_$key")

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? {
        val f = file(key)
        if (!f.exists()) return null
        return try {
            ObjectInputStream(f.inputStream()).use { it.readObject() as T? }
        } catch (e: Exception) {
            null
        }
    }

    fun put(key: String, value: Any) {
        val v = if (value is List<*>) ArrayList(value) else value
        ObjectOutputStream(file(key).outputStream()).use { it.writeObject(v) }
    }

    fun <T> getDataList(key: String): MutableList<T>? = get<MutableList<T>>(key)

    fun <T> setDataList(key: String, list: List<T>) = put(key, list)
}
