/*
 * Turns the centre-turret and elevation input actions into a numeric control state on the entity's
 * ArtilleryElevatingBarrelMount. The mount is looked up once in initComponent, before any binding
 * can fire. The two pressed flags are kept so that releasing one key can fall back to the other.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent

class ManualArtilleryController : EntityComponent() {
    private lateinit var barrelMount: ArtilleryElevatingBarrelMount
    private var up = false
    private var down = false

    override fun initComponent() {
        barrelMount = entity.getComponent(ArtilleryElevatingBarrelMount::class)
        input.addActionBinding(GameAction.CENTER_TURRET, this::center)
        input.addActionBinding(GameAction.BARREL_ELEVATION_UP, this::up)
        input.addActionBinding(GameAction.BARREL_ELEVATION_DOWN, this::down)
    }

    private fun center(e: GameActionEvent) {
        // Centring is ignored while either direction key is held, so it cannot override an active
        // raise or lower.
        if (e.isPressed && !up && !down) {
            // 3: return the barrel to its default elevation
            barrelMount.userControlState = 3
        }
    }

    private fun up(e: GameActionEvent) {
        up = e.isPressed
        handleDirectionAction()
    }

    private fun down(e: GameActionEvent) {
        down = e.isPressed
        handleDirectionAction()
    }

    // 0: no movement, 1: raise, 2: lower
    private fun handleDirectionAction() {
        // If both keys are held, or neither is, the result is 0. For example, holding up and then
        // pressing down stops the barrel, and releasing up then switches it to lowering.
        if (up == down) {
            barrelMount.userControlState = 0
        } else if (up) {
            barrelMount.userControlState = 1
        } else if (down) {
            barrelMount.userControlState = 2
        }
    }
}
