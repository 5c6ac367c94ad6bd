/*
 * Exposes a vertical auto-aiming configuration to the models that implement it.
 */
package alternativa.tanks.models.weapon.angles.verticals.autoaiming

interface IVerticalAutoAiming {
    val verticalAutoAiming: VerticalAutoAiming
}
