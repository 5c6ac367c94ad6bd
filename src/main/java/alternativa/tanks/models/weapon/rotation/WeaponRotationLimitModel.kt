/*
 * Gives the vertical aim limits of the current model object as a rotation range. The maximum is
 * angleDown and the minimum is the negated angleUp.
 */
package alternativa.tanks.models.weapon.rotation

import alternativa.client.model.impl.Model
import alternativa.tanks.models.weapon.angles.verticals.VerticalAngles
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.WeaponRotationLimitModelBase

open class WeaponRotationLimitModel : WeaponRotationLimitModelBase(), WeaponRotationLimit {
    override val maxAngle: Float
        get() = verticalAngles()!!.angleDown


    override val minAngle: Float
        get() = -verticalAngles()!!.angleUp

    /**
     * This is read again on every getter call. The getters use !!, so a missing adapter throws.
     */
    open fun verticalAngles(): VerticalAngles? =
            Model.currentObject.adapt(VerticalAngles::class)
}
