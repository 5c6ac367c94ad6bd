/*
 * Entity component interface that exposes the weapon's primary speed profile.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.SpeedProfile
import alternativa.tanks.entity.IEntityComponent

interface WeaponSpeedProfile : IEntityComponent {

    val primarySpeedProfile: SpeedProfile
}
