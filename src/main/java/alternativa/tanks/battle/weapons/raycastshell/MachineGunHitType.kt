/*
 * Kinds of machine-gun impact: tank, static surface, or ricochet.
 */
package alternativa.tanks.battle.weapons.raycastshell

enum class MachineGunHitType {
    TANK, STATIC, RICOCHET
}
