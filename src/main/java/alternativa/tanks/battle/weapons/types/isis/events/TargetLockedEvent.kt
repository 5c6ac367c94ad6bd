/*
 * Carries the hit body and the world-space hit point; TargetLockedState rejects any other entry
 * event.
 */
package alternativa.tanks.battle.weapons.types.isis.events

import alternativa.math.Vector3
import alternativa.physics.Body

class TargetLockedEvent(val targetBody: Body, val hitPoint: Vector3)
