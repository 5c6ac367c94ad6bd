/*
 * Answers VerticalAngles straight from the init parameters' angleUp and angleDown; each read goes
 * back to initParam, so nothing is cached here.
 */
package alternativa.tanks.models.weapon.angles.verticals

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.autoaiming.WeaponVerticalAnglesModelBase

class WeaponVerticalAnglesModel : WeaponVerticalAnglesModelBase(), VerticalAngles {
    override val angleUp: Float
        get() = initParam.angleUp

    override val angleDown: Float
        get() = initParam.angleDown
}
