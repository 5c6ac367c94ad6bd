/*
 * Feeds a tank entity's weapon events and reload state into the Redux TankState through the
 * gateway. initComponent looks up WeaponStatus, registers the tick only when that component
 * exists, and subscribes to messages that dispatch aim-dot, reload-visibility and has-target
 * actions. Each tick turns the reload fraction into a whole percent and dispatches it only when it
 * changes.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.ServiceDelegate
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.targeting.FoundHighlightedTarget
import alternativa.tanks.models.weapons.targeting.LostAllHighlightedTargets

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.reflect.KClass

import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction

class WeaponStatusHudComponent: EntityComponent(), TickFunction {

    private var weaponStatus: WeaponStatus? = null

    /**
     * A KClass literal cannot carry the TankState type argument, so the cast restores it for
     * ServiceDelegate.
     */
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate(ReduxToModelGateway::class as KClass<ReduxToModelGateway<TankState>>, null)

    override val tickGroup = TickGroup.EFFECTS
    /**
     * Last percent sent; starting at -1 makes the first tick dispatch for any fraction from 0
     * upward.
     */
    private var lastReload = -1

    override fun initComponent() {
        weaponStatus = entity.getComponentOrNull(WeaponStatus::class)
        // Without WeaponStatus no tick is registered, so reload progress is never dispatched, but
        // the message handlers below are still subscribed.
        if (weaponStatus != null) {
            world.addTickFunction(this)
        }
        entity.on(ShowWeaponStatusIndicator::class, 0, false) {
            gateway.dispatch(TankStateAction.SetAimDotVisible(true))
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(true))
        }
        entity.on(HideWeaponStatusIndicator::class, 0, false) {
            gateway.dispatch(TankStateAction.SetAimDotVisible(false))
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(false))
        }
        // Enable and disable set the same two flags as show and hide, so whichever message arrives
        // last decides visibility.
        entity.on(WeaponEnabledMessage::class, 0, false) {
            gateway.dispatch(TankStateAction.SetAimDotVisible(true))
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(true))
        }
        entity.on(WeaponDisabledMessage::class, 0, false) {
            gateway.dispatch(TankStateAction.SetAimDotVisible(false))
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(false))
        }
        entity.on(LostAllHighlightedTargets::class, 0, false) {
            gateway.dispatch(TankStateAction.SetHasTarget(false))
        }
        entity.on(FoundHighlightedTarget::class, 0, false) {
            gateway.dispatch(TankStateAction.SetHasTarget(true))
        }
    }

    override fun destroyComponent() {
        // Runs even when the tick was never added because WeaponStatus was missing.
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        weaponStatus?.let {
            // toInt truncates, so 0.4567 gives 45, and changes smaller than one percent send
            // nothing.
            val reloadStatusPercent = (it.weaponStatus * 100.0f).toInt()
            if (lastReload != reloadStatusPercent) {
                lastReload = reloadStatusPercent
                gateway.dispatch(TankStateAction.SetWeaponReloadProgress(lastReload))
            }
        }
    }
}
