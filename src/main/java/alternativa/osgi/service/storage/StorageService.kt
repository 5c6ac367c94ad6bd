package alternativa.osgi.service.storage

/**
 * The client's persistent stores, registered in OSGi at start.
 */
interface StorageService {
    /**
     * Settings and state of this device: controls, graphics, the entrance hash, seen news.
     */
    val storage: Storage

    /**
     * What the player's account has seen and done on this device: battles played, offers and
     * dialogs shown, hints clicked. Kept apart from [storage].
     */
    val accountsStorage: Storage
}
