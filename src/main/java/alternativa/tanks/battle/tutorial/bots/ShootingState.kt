/*
 * Names three shooting states: idle, a missing shot and an aimed shot.
 */
package alternativa.tanks.battle.tutorial.bots

enum class ShootingState {
    IDLE,
    MISSING_SHOT,
    AIMED_SHOT
}
