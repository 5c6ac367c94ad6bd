/*
 * Lets callers reach an entity's physics Body through its TankBodyComponent.
 */
@file:JvmName("TankBodyComponentKt")

package alternativa.tanks.battle.objects.tank.components

import alternativa.physics.Body
import alternativa.tanks.entity.BattleEntity

val BattleEntity.tankBody: Body
  get() = getComponent(TankBodyComponent::class).body
