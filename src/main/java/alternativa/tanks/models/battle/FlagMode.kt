/*
 * Contract for a flag mode: init receives the map's flags and team points, and updateFlagTrigger
 * configures the local flag carrier.
 */
package alternativa.tanks.models.battle

import alternativa.tanks.models.battle.ctf.LocalCtfFlagCarrier
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag

interface FlagMode {
  fun init(flags: List<ClientFlag>, points: List<ClientTeamPoint>)
  fun updateFlagTrigger(localFlagCarrier: LocalCtfFlagCarrier)
}
