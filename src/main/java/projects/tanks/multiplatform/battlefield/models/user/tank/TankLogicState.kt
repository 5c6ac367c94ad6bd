/*
 * Enumerates the tank logic states held in TankCC.logicState.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank

enum class TankLogicState {
    NEW, OUT_OF_GAME, ACTIVATING, ACTIVE, DEAD
}
