/*
 * Deprecated shortcuts that read team and id straight from TankComponent; the annotations point
 * callers to the GetTeam and GetPlayerId queries instead.
 */
@file:JvmName("TankComponentKt")

package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

@Deprecated("Use GetTeam", ReplaceWith("this.send(teamQuery)"))
val BattleEntity.teamType: BattleTeam
	get() = getComponent(TankComponent::class).team

@Deprecated("Use GetPlayerId", ReplaceWith("this.send(playerIdQuery)"))
val BattleEntity.tankId: Long
	get() = getComponent(TankComponent::class).id
