/*
 * Declares the two shot requests a discrete weapon can make: aimed at targets, or dummy.
 */
package alternativa.tanks.models.weapons.discrete

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity

interface DiscreteWeapon {

    fun tryToShoot(clientTime: Int, direction: Vector3, targets: List<BattleEntity>)

    fun tryToDummyShoot(clientTime: Int, direction: Vector3)
}
