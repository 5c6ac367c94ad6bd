/*
 * Builds the vertical auto-aiming settings for the current object from its vertical angles; it
 * uses a distance-based ray density when the object also has a weapon weakening model and the
 * fixed density otherwise.
 */
package alternativa.tanks.models.weapon.angles.verticals.autoaiming

import alternativa.client.model.impl.Model
import alternativa.tanks.models.weapon.angles.verticals.VerticalAngles
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAutoAimingModelBase

class VerticalAutoAimingModel : VerticalAutoAimingModelBase(), IVerticalAutoAiming {

    override val verticalAutoAiming: VerticalAutoAiming
        get() {
            val angles = currentObject!!.adapt(VerticalAngles::class)
            val angleUp = angles.angleUp
            val angleDown = angles.angleDown
            // The weakening model's full damage distance sets the density, so the ray count grows
            // with that distance up to the cap.
            return if (currentObject!!.hasModel(IWeaponWeakeningModel::class)) {
                val distanceWeakening = (currentObject!!.adapt(
                        IWeaponWeakeningModel::class)).distanceWeakening
                VerticalAutoAiming.create(angleUp, angleDown, distanceWeakening.fullDamageDistance)
            } else {
                VerticalAutoAiming.create(angleUp, angleDown)
            }
        }
}
