/*
 * Declares a class taking a shadow flag, with no body or members.
 */
package alternativa.tanks.battle.battlemap.material

class BattleMapProgram(useShadow: Boolean)
