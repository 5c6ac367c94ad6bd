/*
 * Message carrying only a shot energy value, which is read-only once built.
 */
package alternativa.tanks.battle.weapons.types.shaft.messages

import alternativa.tanks.entity.EntityMessage

class ShootAimedMessage(val shotEnergy: Float) : EntityMessage
