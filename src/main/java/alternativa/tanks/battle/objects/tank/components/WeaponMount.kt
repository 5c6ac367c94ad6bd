/*
 * Read-only view of the turret direction and barrel elevation, both raw and interpolated, plus
 * whether the mount is moving.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.IEntityComponent

interface WeaponMount : IEntityComponent {

  val turretDirection: Float
  val barrelElevation: Float
  val interpolatedTurretDirection: Float
  val interpolatedBarrelElevation: Float
  val isMoving: Boolean
}
