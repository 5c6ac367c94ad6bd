/*
 * Message Meteor sends with its own position vector when it reaches the end point.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class MeteorLanded(val position: Vector3) : EntityMessage
