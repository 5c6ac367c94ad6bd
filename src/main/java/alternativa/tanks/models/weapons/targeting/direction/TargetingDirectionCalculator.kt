/*
 * Contract for producing candidate aim directions from a gun's current parameters.
 */
package alternativa.tanks.models.weapons.targeting.direction

import alternativa.tanks.models.weapon.GlobalGunParams

interface TargetingDirectionCalculator {

    fun getDirections(gunParams: GlobalGunParams): List<TargetingDirection>
}
