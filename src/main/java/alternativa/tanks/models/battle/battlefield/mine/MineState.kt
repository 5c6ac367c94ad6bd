/*
 * Mine states, declared from inactive through activation to active.
 */
package alternativa.tanks.models.battle.battlefield.mine

enum class MineState {
    NOT_ACTIVE,
    ACTIVATION,
    ACTIVE,
}
