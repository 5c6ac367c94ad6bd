/*
 * Weapon model that, when its object loads, stores aim assist settings built from its init
 * parameters, with visualisation switched on. The getter reads those stored settings back, so it
 * relies on objectLoaded having run first.
 */
package alternativa.tanks.battle.weapons.aimassist

import alternativa.client.model.ObjectLoadListener
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistModelBase

class AimAssistModel : AimAssistModelBase(), AimAssist, ObjectLoadListener {
    override val aimAssistSettings: AimAssistSettings
        get() {
            return getMandatoryData(WeaponAimAssistSettings::class)
        }

    override fun objectLoaded() {
        // Angle step is converted from degrees to radians.
        val settings = WeaponAimAssistSettings(initParam.directionsCount, initParam.angleStep * 0.017453292f, true)
        putData(WeaponAimAssistSettings::class, settings)
    }
}
