package tanks.client.lobby.models.lobby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.osgi.service.storage.StorageService

import projects.tanks.multiplatform.panel.model.userscounter.panel.UsersCounterPanelModelBase

/**
 * Keeps the id the server gives this device, so the users counter counts the device once: on
 * load the stored id is sent back, or the server is told there is none and answers with
 * saveUniqueUserId.
 */
class UsersCounterPanelModel : UsersCounterPanelModelBase(), ObjectLoadListener {

    private val storageService: StorageService by ServiceDelegate()

    override fun objectLoaded() {
        val storage = storageService.storage
        if (storage.contains(UNIQUE_USER_ID_KEY)) {
            server.receiveUniqueUserId(storage.getLong(UNIQUE_USER_ID_KEY, 0))
        } else {
            server.hasNotUniqueUserId()
        }
    }

    override fun saveUniqueUserId(id: Long) {
        storageService.storage.putLong(UNIQUE_USER_ID_KEY, id)
    }

    companion object {
        private const val UNIQUE_USER_ID_KEY = "UNIQUE_USER_ID"
    }
}
