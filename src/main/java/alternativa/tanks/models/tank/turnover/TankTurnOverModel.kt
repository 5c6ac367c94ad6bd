/*
 * Sets up overturn checking for the local player's tank only. When that tank is configured, it
 * reads the auto suicide setting from the redux store and the angle and timer from the model's
 * init parameters. It then creates a TankTurnOverChecker initialized with them.
 */
package alternativa.tanks.models.tank.turnover

import alternativa.ServiceDelegate
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import com.minofen.redux.Store
import projects.tanks.multiplatform.battlefield.models.user.turnover.TankTurnOverModelBase
import tanks.client.lobby.redux.TOState

class TankTurnOverModel : TankTurnOverModelBase(), TankConfigProvider {

    private val store: Store<TOState> by ServiceDelegate(Store::class)

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Remote tanks get no checker, so overturn is detected and suicide requested only for the
        // local tank.
        if (isLocal) {
            configCollector.addConfig { tank ->
                val cc = initParam
                // Read once at configuration; the checker then changes it on
                // EnableAutoSuicideMessage and DisableAutoSuicideMessage.
                val autoSuicide = store.state.settings.gameSettings.autoSuicide
                // For example, an angle of 90 becomes about 1.5708.
                tank.createComponent(TankTurnOverChecker::class) {
                    // angle comes in degrees, the checker works in radians
                    init(autoSuicide, cc.angle * 0.017453292f, cc.suicideTimerMs)
                }
            }
        }
    }
}
