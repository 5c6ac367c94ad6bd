/*
 * Payload-free singleton entity message; every send shares the one object instance.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object UltimateChargedMessage : EntityMessage
