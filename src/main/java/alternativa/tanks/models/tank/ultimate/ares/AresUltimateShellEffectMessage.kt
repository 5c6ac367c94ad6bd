/*
 * Entity message listing tank ids hit by a shell discharge, with the hit type telling damage from
 * heal.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.ares.AresProjectileHitType
import alternativa.tanks.entity.EntityMessage

class AresUltimateShellEffectMessage(val facilityObject: IGameObject, val tankIdList: List<Long>, val type: AresProjectileHitType) : EntityMessage
