/*
 * Names the battle sides RED and BLUE, plus NONE as a third value.
 */
package projects.tanks.multiplatform.battleservice.model.battle.team

enum class BattleTeam {
    RED,
    BLUE,
    NONE
}
