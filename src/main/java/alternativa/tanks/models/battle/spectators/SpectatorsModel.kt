/*
 * Takes notice when a spectator joins or leaves a battle, but both handlers are empty, so neither
 * notice has any effect.
 */
package alternativa.tanks.models.battle.spectators

import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorInfo
import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorsModelBase

class SpectatorsModel : SpectatorsModelBase() {
    override fun spectatorJoined(spectatorInfo: SpectatorInfo) {
    }

    override fun spectatorLeaved(spectatorUserId: Long) {
    }
}
