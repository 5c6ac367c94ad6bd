/*
 * Adapts an Android SharedPreferences instance to Storage: each getter forwards the key and the
 * caller's default to the matching typed read, and each setter opens a fresh editor, puts one
 * value and commits it, so every put is its own synchronous write and nothing is batched across
 * calls.
 */
package alternativa.osgi.service.storage

import android.content.SharedPreferences

/**
 * A [Storage] over one SharedPreferences file. Every write is committed before it returns.
 */
class StorageAndroid(private val preferences: SharedPreferences) : Storage {

    /**
     * The platform call is typed nullable in Kotlin, so the elvis falls back to default to keep
     * the declared non-null result.
     */
    override fun getString(key: String, default: String): String =
        preferences.getString(key, default) ?: default

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).commit()
    }

    /**
     * Like the other typed reads, SharedPreferences throws ClassCastException when the key holds a
     * value of another type, rather than returning default.
     */
    override fun getInt(key: String, default: Int): Int = preferences.getInt(key, default)

    override fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).commit()
    }

    override fun getLong(key: String, default: Long): Long = preferences.getLong(key, default)

    override fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).commit()
    }

    override fun getFloat(key: String, default: Float): Float = preferences.getFloat(key, default)

    override fun putFloat(key: String, value: Float) {
        preferences.edit().putFloat(key, value).commit()
    }

    override fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    override fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).commit()
    }

    /**
     * SharedPreferences hands out the set it holds, so a copy is returned.
     */
    override fun getStringSet(key: String, default: Set<String>): Set<String> =
        preferences.getStringSet(key, null)?.toSet() ?: default

    override fun putStringSet(key: String, value: Set<String>) {
        preferences.edit().putStringSet(key, value).commit()
    }

    override fun contains(key: String): Boolean = preferences.contains(key)

    override fun remove(key: String) {
        preferences.edit().remove(key).commit()
    }
}
