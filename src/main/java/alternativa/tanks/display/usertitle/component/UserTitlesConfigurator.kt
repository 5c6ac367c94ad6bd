/*
 * Tracks whether the local tank is in battle and sends remote tanks a configure message carrying
 * the local tank's team and resistance. When the local tank is added, its team and resistance are
 * queried and the message goes to every tank in gameMode.tanksOnField. Tanks added later get it
 * one at a time while the local tank stays in battle. One message object and both query objects
 * are reused for every send.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.objects.queries.GetResistanceProperty
import alternativa.tanks.battle.objects.queries.GetTeam
import alternativa.tanks.display.usertitle.messages.ConfigureRemoteUserTitleMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class UserTitlesConfigurator : EntityComponent() {
    private lateinit var gameMode: GameMode
    private var isLocalTankInBattle: Boolean = false
    /**
     * Stays null until the local tank has been added, and is passed to the message as is.
     */
    private var resistanceToLocalDamage: ItemProperty? = null
    private val teamQuery: GetTeam = GetTeam()
    private val resistancePropertyQuery: GetResistanceProperty = GetResistanceProperty()
    private val configureRemoteUserTitleMessage: ConfigureRemoteUserTitleMessage = ConfigureRemoteUserTitleMessage()
    private var localTankTeam: BattleTeam = BattleTeam.NONE

    override fun initComponent() {
        gameMode = entity.getComponent(GameMode::class)
        entity.on(TankAddedToBattleMessage::class, -100000, false, this::onTankAddedToBattle)
        entity.on(TankRemovedFromBattleMessage::class, -100000, false, this::onTankRemovedFromBattle)
    }

    private fun onTankAddedToBattle(m: TankAddedToBattleMessage) {
        if (isLocalTank(m.tank)) {
            isLocalTankInBattle = true
            localTankTeam = getTankTeam(m.tank)
            resistanceToLocalDamage = resistancePropertyQuery.send(m.tank).resistanceProperty
            notifyRemoteTanks()
        } else if (isLocalTankInBattle) {
            m.tank.send(configureRemoteUserTitleMessage(localTankTeam, resistanceToLocalDamage))
        }
    }

    private fun onTankRemovedFromBattle(m: TankRemovedFromBattleMessage) {
        if (isLocalTank(m.tank)) {
            // Team and resistance are kept; only this flag stops configuring tanks that arrive
            // later.
            isLocalTankInBattle = false
        }
    }

    private fun isLocalTank(tank: BattleEntity): Boolean {
        return tank.tag == "LocalTank"
    }

    private fun getTankTeam(tank: BattleEntity): BattleTeam {
        return teamQuery.send(tank).team
    }

    private fun notifyRemoteTanks() {
        // The return value is ignored here. The call fills the shared message, and the loop then
        // sends that same instance to each tank.
        configureRemoteUserTitleMessage(localTankTeam, resistanceToLocalDamage)
        val tanks = gameMode.tanksOnField.tanks
        for (i in 0 until tanks.size) {
            tanks[i].send(configureRemoteUserTitleMessage)
        }
    }
}
