/*
 * Base for settings that persist, giving each subclass the storage from the shared storageService.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService

abstract class InternalSettingsWithStorage {
  companion object {
    val storageService by ServiceDelegate(StorageService::class, null)
  }

  /**
   * Read once, when each subclass instance is built.
   */
  protected val storage: Storage = storageService.storage
}
