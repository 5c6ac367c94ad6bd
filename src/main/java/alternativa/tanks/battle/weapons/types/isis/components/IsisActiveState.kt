/*
 * Two modes a beam target can put the weapon in, healing or damaging.
 */
package alternativa.tanks.battle.weapons.types.isis.components

enum class IsisActiveState {

    HEAL,
    DAMAGE
}
