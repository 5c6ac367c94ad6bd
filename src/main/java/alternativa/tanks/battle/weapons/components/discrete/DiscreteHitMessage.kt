/*
 * Carries the shot direction and the targets struck by a discrete shot, as an entity message.
 */
package alternativa.tanks.battle.weapons.components.discrete

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

class DiscreteHitMessage(val direction: Vector3, val targets: List<TargetHit>) : EntityMessage
