/*
 * Event raised when a dispelled facility unloads, with its position.
 */
package alternativa.tanks.models.ultimate

import alternativa.math.Vector3

interface FacilityDispellEffect {

    fun createDispellEffects(position: Vector3)
}
