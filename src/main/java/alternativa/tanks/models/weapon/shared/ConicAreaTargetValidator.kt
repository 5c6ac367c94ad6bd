/*
 * Declares a yes-or-no check on a physics body as a target.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.physics.Body

interface ConicAreaTargetValidator {

    fun isValidTarget(targetBody: Body): Boolean
}
