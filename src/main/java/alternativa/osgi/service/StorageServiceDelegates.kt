/*
 * Builds property delegates that read and write one key in a StorageService's storage, so a
 * property declared `by service.string("id")` is backed by that key. Each delegate captures the
 * service's Storage once, when it is created. thisRef and property are ignored, so two properties
 * given the same id share one stored value.
 */
package alternativa.osgi.service

import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Reads hand default to storage.getString, and writes store the value under id.
 */
fun StorageService.string(id: String, default: String = ""): ReadWriteProperty<Any, String> {
	val storage: Storage = this.storage
	return object : ReadWriteProperty<Any, String> {
		override fun getValue(thisRef: Any, property: KProperty<*>): String {
			return storage.getString(id, default)
		}

		override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
			storage.putString(id, value)
		}

	}
}

/**
 * Same pattern for Int, with default 0 passed to getInt.
 */
fun StorageService.int_(id: String, default: Int = 0): ReadWriteProperty<Any, Int> {
	val storage: Storage = this.storage
	return object : ReadWriteProperty<Any, Int> {
		override fun getValue(thisRef: Any, property: KProperty<*>): Int {
			return storage.getInt(id, default)
		}

		override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
			storage.putInt(id, value)
		}

	}
}

/**
 * Same pattern for Float, with default 0f passed to getFloat.
 */
fun StorageService.float(id: String, default: Float = 0f): ReadWriteProperty<Any, Float> {
	val storage: Storage = this.storage
	return object : ReadWriteProperty<Any, Float> {
		override fun getValue(thisRef: Any, property: KProperty<*>): Float {
			return storage.getFloat(id, default)
		}

		override fun setValue(thisRef: Any, property: KProperty<*>, value: Float) {
			storage.putFloat(id, value)
		}

	}
}
