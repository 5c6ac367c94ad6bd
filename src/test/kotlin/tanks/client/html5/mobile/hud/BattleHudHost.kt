package tanks.client.html5.mobile.hud

import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService
import alternativa.locale.createTimeUnitService
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.locale.LocalizationServiceAndroid
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceAndroid
import alternativa.tanks.input.Input
import alternativa.tanks.services.hud.BattleHudService

import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.minofen.redux.ChangeListener
import com.minofen.redux.Dispatchable
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettingsWithConstImpl

import tanks.client.html5.mobile.hud.input.AndroidInput
import tanks.client.html5.mobile.hud.utils.toStyle
import tanks.client.lobby.redux.LobbyReduxAndroidActivator
import tanks.client.lobby.redux.TOState

/**
 * The store as LobbyReduxAndroidActivator publishes it, with the services the start-up registers
 * before it, and an activity that holds a battle screen's fragment the way the battle layout does.
 * Every action the store reduces is kept in [actions].
 */
class BattleHudHost {

    private val osgi = OSGi.instance
    val store: Store<TOState>
    val actions = mutableListOf<Any?>()
    val activity: FragmentActivity
    val input = Input()

    init {
        // The services live in one registry for the whole process: drop what an earlier test left.
        stop()
        val application = RuntimeEnvironment.getApplication()
        val main = PlatformHandler(Handler(Looper.getMainLooper()))
        osgi.registerService(PlatformHandler::class, main, "ui")
        osgi.registerService(PlatformHandler::class, main, "spaces")
        osgi.registerService(StorageService::class, StorageServiceAndroid(application))
        osgi.registerService(LocalizationService::class, LocalizationServiceAndroid(application))
        osgi.registerService(TimeUnitService::class, createTimeUnitService())
        LobbyReduxAndroidActivator().start(osgi)
        @Suppress("UNCHECKED_CAST")
        store = osgi.getService(Store::class) as Store<TOState>
        store.subscribe(object : ChangeListener<TOState> {
            override fun onChange(store: Store<TOState>) {
                actions += store.lastAction
            }
        })
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * The services the battle screen looks up, as TanksServiceActivator, BattlefieldModelActivator
     * and BattlefieldHUDMobileActivator register them.
     */
    fun registerBattleServices() {
        osgi.registerService(InternalControlSettings::class, InternalControlSettingsWithConstImpl())
        osgi.registerService(BattleHudService::class, BattleHudService())
        osgi.registerService(AndroidInput::class, AndroidInput(input, osgi.getService(PlatformHandler::class, "spaces")))
    }

    /** Adds [fragment] to the activity and runs the main looper until it is resumed. */
    fun <F : Fragment> show(fragment: F): F {
        // BattleFragment sets the HUD-size theme before the battle layout and its parts inflate.
        activity.setTheme(store.state.settings.controlsSettings.hudSize.toStyle())
        val container = FrameLayout(activity).apply { id = CONTAINER_ID }
        activity.setContentView(container)
        activity.supportFragmentManager.beginTransaction().add(CONTAINER_ID, fragment).commitNow()
        idle()
        return fragment
    }

    fun dispatch(action: Dispatchable<*>) {
        store.dispatch(action)
        idle()
    }

    fun idle() = ShadowLooper.idleMainLooper()

    fun stop() {
        osgi.unregisterService(Store::class)
        osgi.unregisterService(ReduxToModelGateway::class)
        osgi.unregisterService(StorageService::class)
        osgi.unregisterService(LocalizationService::class)
        osgi.unregisterService(TimeUnitService::class)
        osgi.unregisterService(InternalControlSettings::class)
        osgi.unregisterService(BattleHudService::class)
        osgi.unregisterService(AndroidInput::class)
        osgi.unregisterService<PlatformHandler>("ui")
        osgi.unregisterService<PlatformHandler>("spaces")
    }

    private companion object {
        const val CONTAINER_ID = 0x7f0f0001
    }
}
