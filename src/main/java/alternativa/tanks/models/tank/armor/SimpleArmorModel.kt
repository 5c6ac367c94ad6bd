/*
 * Answers Armor with the init parameters' maxHealth, converted to Float on each read.
 */
package alternativa.tanks.models.tank.armor

import projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.SimpleArmorModelBase

class SimpleArmorModel : SimpleArmorModelBase(), Armor {
    override val maxHealth: Float
        get() = initParam.maxHealth.toFloat()
}
