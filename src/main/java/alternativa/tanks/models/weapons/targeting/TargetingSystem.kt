/*
 * Declares the component contract for choosing a firing direction and filling a TargetingResult
 * from given gun parameters.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.IEntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams

interface TargetingSystem : IEntityComponent {
	fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean = false)
}
