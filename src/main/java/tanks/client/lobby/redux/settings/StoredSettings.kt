/*
 * Persists settings properties through the storage service and reads them back. Subclasses
 * implement doSave and doLoad, calling saveToStorage and getFromStorage for each property. Both
 * helpers pick the storage call from the value's runtime type. Keys combine the concrete class's
 * simple name with the property name. save and load catch any Throwable and log it, so a storage
 * or conversion failure never propagates to callers.
 */
package tanks.client.lobby.redux.settings

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService
import android.util.Log
import kotlin.reflect.KCallable

abstract class StoredSettings<T> {
    protected val storageService by ServiceDelegate(StorageService::class)
    fun save() {
        val storage = storageService.storage
        try {
            doSave(storage)
        } catch (t: Throwable) {
            Log.e("Settings", "Error while saving settings", t)
        }
    }

    fun load(): T {
        try {
            return doLoad()
        } catch (t: Throwable) {
            Log.e("Settings", "Error while loading settings", t)
            // On failure, the current instance is returned as T, so the values it already holds
            // stay in effect.
            return this as T
        }
    }

    protected abstract fun doSave(storage: Storage)

    protected abstract fun doLoad(): T

    protected fun saveToStorage(
        storage: Storage,
        prop: KCallable<*>,
        value: Any
    ) {
        val key = getKey(prop)
        // A Double is narrowed to Float and an enum is stored by its name. Any other type throws
        // an Error, which save catches and logs.
        when (value) {
            is Boolean -> storage.putBoolean(key, value)
            is Int -> storage.putInt(key, value)
            is Float -> storage.putFloat(key, value)
            is Double -> storage.putFloat(key, value.toFloat())
            is Enum<*> -> storage.putString(key, value.name)
            is String -> storage.putString(key, value)
            else -> {
                throw Error("Settings of type ${prop.returnType} unsupported")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T> getFromStorage(prop: KCallable<*>, defaultValue: T): T {
        val storage = storageService.storage
        val key = getKey(prop)

        // The branch follows the default value's runtime type, so it must match what was saved.
        // For example, a Double default of 0.5 is read as a float and widened back to a Double.
        return when (defaultValue) {
            is Boolean -> storage.getBoolean(key, defaultValue)
            is Int -> storage.getInt(key, defaultValue)
            is Float -> storage.getFloat(key, defaultValue)
            is Double -> storage.getFloat(key, defaultValue.toFloat()).toDouble()
            is Enum<*> -> stringToEnum(defaultValue, storage.getString(key, defaultValue.name))
            is String -> storage.getString(key, defaultValue)
            else -> {
                throw Error("Settings of type ${prop.returnType} unsupported")
            }
        } as T
    }

    protected fun getString(prop :  KCallable<*>, defaultValue: String) : String {
        val storage = storageService.storage
        val key = getKey(prop)
        return storage.getString(key, defaultValue)
    }

    // Looks the constant up by name in the enum class of the given value
    @Throws(IllegalArgumentException::class)
    private fun stringToEnum(enumValue: Enum<*>, source: String): Any {
        // If a stored name no longer matches a constant, an IllegalArgumentException is thrown,
        // and load catches it.
        return enumValue.javaClass.enumConstants.firstOrNull { it.name == source }
            ?: throw IllegalArgumentException("No enum constant $source")
    }

    private fun getKey(prop: KCallable<*>): String {
        // A class named AudioSettings with a property volume gives the key
        // "AudioSettings::volume". Renaming either one means values stored earlier are no longer
        // found.
        return this::class.simpleName + "::" + prop.name
    }
}
