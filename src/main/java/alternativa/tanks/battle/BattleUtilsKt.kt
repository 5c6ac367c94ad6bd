/*
 * Physics and team extensions: classify bodies and ray hits by whether they belong to a tank,
 * convert points between a body's frame and world space, and scale floats by 100.
 */
@file:JvmName("BattleUtilsKt")

package alternativa.tanks.battle

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

val Body?.isTankBody: Boolean get() = this?.tank != null

val RayHit.isTargetHit get() = this.shape.body.tank != null

val RayHit.isStaticHit get() = this.shape.body.tank == null

fun Body.globalToLocal(point: Vector3, result: Vector3) {
    result.x = point.x - this.state.position.x
    result.y = point.y - this.state.position.y
    result.z = point.z - this.state.position.z
    // The transposed rotation undoes baseMatrix, so globalToLocal reverses localToGlobal.
    result.transformTransposed(this.baseMatrix)
}

fun Body.localToGlobal(point: Vector3, result: Vector3) {
    result.init(point)
    result.transform(this.baseMatrix)
    result.add(this.state.position)
}

inline fun Float.toClientScale() = this * 100

/**
 * NONE never matches, even NONE against NONE.
 */
fun BattleTeam.isSameTeam(teamType: BattleTeam) = this == teamType && this != BattleTeam.NONE
