package tanks.client.lobby.redux

import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.locale.LocalizationServiceAndroid
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceAndroid
import android.os.Handler
import android.os.Looper
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import org.robolectric.RuntimeEnvironment

/**
 * The store as LobbyReduxAndroidActivator builds and publishes it, with the services it looks up,
 * and the main thread standing in for both the "ui" and the "spaces" handler threads.
 */
class MainThreadStore {

    private val osgi = OSGi.instance
    lateinit var store: Store<TOState>
        private set

    fun start() {
        // The services live in one registry for the whole process: drop what an earlier test left.
        stop()
        val main = PlatformHandler(Handler(Looper.getMainLooper()))
        osgi.registerService(PlatformHandler::class, main, "ui")
        osgi.registerService(PlatformHandler::class, main, "spaces")
        osgi.registerService(StorageService::class, StorageServiceAndroid(RuntimeEnvironment.getApplication()))
        osgi.registerService(LocalizationService::class, LocalizationServiceAndroid(RuntimeEnvironment.getApplication()))
        LobbyReduxAndroidActivator().start(osgi)
        @Suppress("UNCHECKED_CAST")
        store = osgi.getService(Store::class) as Store<TOState>
    }

    fun stop() {
        osgi.unregisterService(Store::class)
        osgi.unregisterService(ReduxToModelGateway::class)
        osgi.unregisterService(StorageService::class)
        osgi.unregisterService(LocalizationService::class)
        osgi.unregisterService<PlatformHandler>("ui")
        osgi.unregisterService<PlatformHandler>("spaces")
    }
}
