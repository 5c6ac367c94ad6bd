/*
 * Lists the kinds of battle events that score can come from: kills, assists, suicides, healing,
 * support, and flag, ball, point and boss actions.
 */
package projects.tanks.multiplatform.battleservice.model.score

enum class BattleAction {
    KILL, KILL_ASSIST, SUICIDE, HEAL, FLAG_DELIVERY, FLAG_RETURN, FLAG_DELIVERY_ASSIST, DRONE_SUPPORT, OVERDRIVE_SUPPORT, BALL_DELIVERY, BALL_DELIVERY_ASSIST, POINT_CAPTURE, POINT_RELEASE, POINT_CAPTURE_ASSIST, BOSS_KILL, BOSS_KILL_ASSIST
}
