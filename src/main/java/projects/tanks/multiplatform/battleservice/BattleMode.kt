/*
 * Fixed set of battle modes, chosen through BattleCreateParameters.battleMode.
 */
package projects.tanks.multiplatform.battleservice

enum class BattleMode {
    DM,
    TDM,
    CTF,
    CP,
    AS,
    RUGBY,
    SUR,
    JGR,
    TJR,
    SGE
}
