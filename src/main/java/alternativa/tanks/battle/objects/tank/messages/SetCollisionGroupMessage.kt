/*
 * Carries a collision group value; invoke overwrites it and returns this same instance, so reuse
 * mutates every holder.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

data class SetCollisionGroupMessage(
  var value: Int
) : EntityMessage {

  operator fun invoke(value: Int): SetCollisionGroupMessage {
    this.value = value
    return this
  }
}
