/*
 * Keeps a named integer counter that is read from storage when the object is built, starting at 0
 * if the key is unset, and saved on each increment.
 */
package tanks.client.lobby.redux

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService

class PersistentCounter(val name: String) {
    private val storageService: StorageService by ServiceDelegate()
    private val storage: Storage = storageService.storage

    /**
     * Instances with the same name share this key, so they read and overwrite one stored value.
     */
    private val storageKey = "persistent_counter_$name"
    private var counter = storage.getInt(storageKey, 0)

    /**
     * The new value is saved before it is returned.
     */
    fun inc(): Int {
        counter++
        storage.putInt(storageKey, counter)
        return counter
    }

    fun get(): Int {
        return counter
    }
}
