/*
 * Contract for a flag game mode: init receives the flag and team-point lists, and
 * updateFlagTrigger is given the local flag carrier.
 */
package alternativa.tanks.models.battle.flag

import alternativa.tanks.models.battle.ctf.LocalCtfFlagCarrier
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag

interface FlagMode {
    fun init(flags: List<ClientFlag>, points: List<ClientTeamPoint>)

    fun updateFlagTrigger(localFlagCarrier: LocalCtfFlagCarrier)
}
