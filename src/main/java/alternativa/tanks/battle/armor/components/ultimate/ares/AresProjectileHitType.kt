/*
 * Chooses heal or damage material, sound and scroll direction for lightning.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

enum class AresProjectileHitType {
    HEAL,
    DAMAGE
}
