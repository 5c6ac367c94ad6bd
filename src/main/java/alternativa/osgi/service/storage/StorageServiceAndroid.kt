package alternativa.osgi.service.storage

import android.content.Context

/**
 * Keeps [storage] and [accountsStorage] in two private SharedPreferences files of the app.
 */
class StorageServiceAndroid(context: Context) : StorageService {
    override val storage: Storage =
        StorageAndroid(context.getSharedPreferences(STORAGE_FILE, Context.MODE_PRIVATE))

    override val accountsStorage: Storage =
        StorageAndroid(context.getSharedPreferences(ACCOUNTS_STORAGE_FILE, Context.MODE_PRIVATE))

    companion object {
        const val STORAGE_FILE = "storage"
        const val ACCOUNTS_STORAGE_FILE = "accounts_storage"
    }
}
