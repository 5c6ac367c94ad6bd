/*
 * The five local flag states; Flag.renderImpl and its marker choice switch on each one.
 */
package alternativa.tanks.models.battle.flag

enum class FlagState {
    AT_BASE,
    DROPPED,
    CARRIED,
    EXILED,
    FLYING
}
