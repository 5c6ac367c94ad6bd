/*
 * Payload-free singleton entity message; receivers react to its type alone.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

object DisableTurretAutoCentering : EntityMessage
