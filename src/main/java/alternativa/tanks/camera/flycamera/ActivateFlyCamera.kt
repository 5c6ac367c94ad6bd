/*
 * An entity message asking for a fly-camera flight to a target position and angles over
 * durationMs.
 */
package alternativa.tanks.camera.flycamera

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class ActivateFlyCamera(
    val targetPosition: Vector3,
    val targetAngles: Vector3,
    val durationMs: Int
) : EntityMessage
