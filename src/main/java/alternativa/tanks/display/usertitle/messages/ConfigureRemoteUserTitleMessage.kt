/*
 * Message that tells a remote user's title which team the local tank is on, plus an optional
 * resistance item property; invoke refills the same instance in place instead of building a new
 * one.
 */
package alternativa.tanks.display.usertitle.messages

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class ConfigureRemoteUserTitleMessage : EntityMessage {
    var resistanceToLocalDamage: ItemProperty? = null
    var localTankTeam = BattleTeam.NONE

    /**
     * Overwrites both fields and returns this same object, so callers can refill and resend one
     * instance.
     */
    operator fun invoke(localTankTeam: BattleTeam, resistanceToLocalDamage: ItemProperty?): ConfigureRemoteUserTitleMessage {
        this.localTankTeam = localTankTeam
        this.resistanceToLocalDamage = resistanceToLocalDamage
        return this
    }
}
