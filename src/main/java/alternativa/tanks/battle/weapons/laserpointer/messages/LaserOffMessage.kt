/*
 * A singleton entity message with no fields; every send uses the same object.
 */
package alternativa.tanks.battle.weapons.laserpointer.messages

import alternativa.tanks.entity.EntityMessage

object LaserOffMessage: EntityMessage
