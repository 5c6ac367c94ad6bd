/*
 * Sets up a battle entity as the locally controlled tank when invoked. It tags the entity
 * "LocalTank" and attaches the components that the player's tank uses for health, bot targeting
 * interest, target tracking, inventory, indicators, camera and firing. The Redux gateway given to
 * the constructor is passed on to the inventory component.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.InventoryComponent
import alternativa.tanks.battle.tutorial.bots.BotPrioritiesInfo
import alternativa.tanks.battle.tutorial.tankcomponents.TargetDirectionIndicator
import alternativa.tanks.battle.tutorial.tankcomponents.TargetsTracker
import alternativa.tanks.battle.tutorial.tankcomponents.TurnOverGuard
import alternativa.tanks.camera.SpawnCameraController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState

/**
 * Implements (BattleEntity) -> Unit, so an instance can be passed anywhere an entity configurator
 * function is expected.
 */
class PlayerTankConfig(
        private val gateway: ReduxToModelGateway<TOState>
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.tag = "LocalTank"

        entity.createComponent(HealthComponent::class) {
            // The tank starts with 2000 health.
            init(2000.0f)
        }

        // Needed for bots interested in player's tank
        entity.createComponent(BotPrioritiesInfo::class) { init(BOT_ACCURACY_TO_PLAYER, BOT_INTEREST_TO_PLAYER) }

        entity.createComponent(TargetsTracker::class) { init(1000) }
        // The inventory gets the Redux gateway so it can work with the lobby state.
        entity.createComponent(InventoryComponent::class) { init(gateway) }
        entity.createComponent(TargetDirectionIndicator::class)
        entity.createComponent(TurnOverGuard::class)
        entity.createComponent(SpawnCameraController::class)
        entity.createComponent(AutoFireComponent::class)
    }

    companion object {
        /**
         * Low accuracy (0.1) with high interest (5): bots target the player often but aim at them
         * poorly.
         */
        private const val BOT_ACCURACY_TO_PLAYER = 0.1f
        private const val BOT_INTEREST_TO_PLAYER = 5f
    }

}
