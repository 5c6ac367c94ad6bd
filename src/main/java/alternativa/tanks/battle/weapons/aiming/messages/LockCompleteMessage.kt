/*
 * Payload-free singleton entity message, so every send shares one instance.
 */
package alternativa.tanks.battle.weapons.aiming.messages

import alternativa.tanks.entity.EntityMessage

object LockCompleteMessage : EntityMessage
