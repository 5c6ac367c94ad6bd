package tanks.client.html5.mobile.lobby.components

import alternativa.audio.AudioActivator
import alternativa.audio.service.AudioService
import alternativa.audio.service.UiSoundResources
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService
import alternativa.locale.createTimeUnitService
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.locale.LocalizationServiceAndroid
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceAndroid
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import tanks.client.lobby.redux.LobbyReduxAndroidActivator
import tanks.client.lobby.redux.TOState

/**
 * A lobby screen as the program shows it: the services the start-up registers, the store that
 * LobbyReduxAndroidActivator builds and publishes, the lobby's audio (AudioActivator), and the
 * screen's fragment placed in an activity. The registry is shared by the whole process, so
 * [start] first drops what an earlier test left and [stop] drops what this one added.
 */
class LobbyScreenHost {

    private val osgi = OSGi.instance
    lateinit var store: Store<TOState>
        private set
    lateinit var gateway: ReduxToModelGateway<TOState>
        private set
    lateinit var activity: FragmentActivity
        private set
    private var controller: ActivityController<FragmentActivity>? = null

    @Suppress("UNCHECKED_CAST")
    fun start() {
        stop()
        // Frames come a display's frame apart, as the main looper's clock reaches them: Home's tank
        // preview asks for a frame every frame, and Robolectric's unpaused frames, each due at
        // once, would never let the looper idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val app = RuntimeEnvironment.getApplication()
        val main = PlatformHandler(Handler(Looper.getMainLooper()))
        osgi.registerService(PlatformHandler::class, main, "ui")
        osgi.registerService(PlatformHandler::class, main, "spaces")
        osgi.registerService(PlatformHandler::class, main, "audio")
        osgi.registerService(Context::class, app)
        osgi.registerService(StorageService::class, StorageServiceAndroid(app))
        osgi.registerService(LocalizationService::class, LocalizationServiceAndroid(app))
        osgi.registerService(TimeUnitService::class, createTimeUnitService())
        AudioActivator().start(osgi)
        LobbyReduxAndroidActivator().start(osgi)
        store = osgi.getService(Store::class) as Store<TOState>
        gateway = osgi.getService(ReduxToModelGateway::class) as ReduxToModelGateway<TOState>
    }

    fun stop() {
        // Destroying the activity detaches the screen's views, so process-wide holders (tutorial
        // hints) let go of them before the next test.
        controller?.pause()?.stop()?.destroy()
        controller = null
        osgi.unregisterService(Store::class)
        osgi.unregisterService(ReduxToModelGateway::class)
        osgi.unregisterService(StorageService::class)
        osgi.unregisterService(LocalizationService::class)
        osgi.unregisterService(TimeUnitService::class)
        osgi.unregisterService(UiSoundResources::class)
        osgi.unregisterService<AudioService>("lobby")
        osgi.unregisterService(Context::class)
        osgi.unregisterService<PlatformHandler>("ui")
        osgi.unregisterService<PlatformHandler>("spaces")
        osgi.unregisterService<PlatformHandler>("audio")
    }

    /** Starts the activity that screens are shown in. */
    fun launch(): FragmentActivity {
        val started = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller = started
        activity = started.get()
        return activity
    }

    /** Shows [fragment] in the started activity (launched first if need be) and runs what its start posted. */
    fun <F : Fragment> open(fragment: F): F {
        if (controller == null) launch()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment)
            .commitNow()
        idle()
        return fragment
    }

    /** Runs what the main looper has due within the next [millis] (delayed posts included). */
    fun idle(millis: Long = 1500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}
