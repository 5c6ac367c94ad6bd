/*
 * Message Meteor sends after its fade ends and it has left the world.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.tanks.entity.EntityMessage

object MeteorExpired : EntityMessage
