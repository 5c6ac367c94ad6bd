/*
 * Tracks each team's boss tank in this battle mode and drives the boss HUD markers, messages,
 * sounds and inventory lock from it. bossChanged and bossKilled look the tank id up among tanks on
 * the field, post a team-coloured localized message with the player's uid and play a sound. They
 * then update bosses, the re-armor flag in the Redux store and the local tank's first-aid lock.
 * objectLoaded must run before those callbacks because it creates the bosses map and both markers,
 * and each marker reads the same map through BossMarkerStateProvider.
 */
package alternativa.tanks.models.battle.tjr

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.queries.GetTeam
import alternativa.tanks.battle.objects.tank.components.LockInventoryMessage
import alternativa.tanks.battle.objects.tank.components.UnlockInventoryMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.GameModeWithBoss
import alternativa.tanks.models.battle.HudMarker
import alternativa.tanks.models.battle.HudMarkerStateProvider
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.utils.texture.Texture
import com.minofen.redux.model.ReduxToModelGateway
import java.util.EnumMap
import kotlin.reflect.KClass
import projects.tanks.multiplatform.battlefield.models.battle.tjr.TeamJuggernautModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.SetReArmorTemporaryDisabled
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType
import tanks.material.paint.sprite.SpriteMaterial

class TeamJuggernautModel : TeamJuggernautModelBase(), GameModeWithBoss, TankEntityCreationListener, ObjectLoadListener, ObjectUnloadListener {
    private val battleService: BattleService by ServiceDelegate<BattleService>(BattleService::class, null)

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)

    /**
     * Per-team boss entity, replaced by an EnumMap in objectLoaded; a null value and a missing key
     * both mean no boss, since every reader goes through bosses[team].
     */
    @Suppress("UNCHECKED_CAST")
    var bosses by Model.RuntimeDataDelegate(Map::class as KClass<MutableMap<BattleTeam, BattleEntity?>>)
    var redMarker: HudMarker? = null
    var blueMarker: HudMarker? = null
    /**
     * Set only by onTankEntityCreated for the local player's tank; while null, localUserIsBoss is
     * false and no inventory lock message is sent.
     */
    var localTank by Model.NullableRuntimeDataDelegate<BattleEntity>(BattleEntity::class)
    val getTeam = GetTeam()

    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    override fun bossChanged(team: BattleTeam, newBoss: Long?) {
        // A null id or an id not found among tanks on the field skips the message and sound, and
        // the team's entry is then set to null.
        val bossTank = newBoss?.let { tanksOnField.getTank(it) }
        if (bossTank != null) {
            val bossTeam = getTeam.send(bossTank).team
            // The player uid comes from the Redux battle users map, falling back to "Unknown" when
            // the id has no entry.
            val tankUid = gateway.store.state.battleUsers.uids[newBoss] ?: "Unknown"
            val localizedType = newBossMessageByTeam(bossTeam)
            val teamColor = teamMessageColor(bossTeam)
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(teamColor, localizedType, arrayOf(tankUid)))
            battleService.world.audio.createSound(initParam.bossSpawnedSound.audioData).play()
        }
        bosses[team] = bossTank
        // Recomputed after the map update so both reflect the new boss; e.g. if the local tank
        // just became the red boss, true is dispatched and a LockInventoryMessage is sent.
        gateway.dispatch(SetReArmorTemporaryDisabled(localUserIsBoss()))
        updateUserInventoryLock()
    }

    override fun bossKilled(team: BattleTeam, killedBossId: Long?) {
        val bossTank = killedBossId?.let { tanksOnField.getTank(it) }
        if (bossTank != null) {
            val bossTeam = getTeam.send(bossTank).team
            val tankUid = gateway.store.state.battleUsers.uids[killedBossId] ?: "Unknown"
            val localizedType = killedMessageByTeam(bossTeam)
            val teamColor = teamMessageColor(bossTeam)
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(teamColor, localizedType, arrayOf(tankUid)))
            battleService.world.audio.createSound(initParam.bossKilledSound.audioData).play()
        }
        // Cleared even when the killed tank could not be resolved, so the entry does not outlive
        // the kill notification.
        bosses[team] = null

        gateway.dispatch(SetReArmorTemporaryDisabled(localUserIsBoss()))
        updateUserInventoryLock()
    }

    /**
     * Any team other than RED, not just BLUE, gets the blue variant; the two helpers below follow
     * the same rule.
     */
    private fun teamMessageColor(bossTeam: BattleTeam) =
            if (bossTeam == BattleTeam.RED) BattleMessageType.RED else BattleMessageType.BLUE

    private fun killedMessageByTeam(bossTeam: BattleTeam) =
            if (bossTeam == BattleTeam.RED) BattleMessageContent.TJR_RED_BOSS_KILLED else BattleMessageContent.TJR_BLUE_BOSS_KILLED

    private fun newBossMessageByTeam(bossTeam: BattleTeam) =
            if (bossTeam == BattleTeam.RED) BattleMessageContent.TJR_NEW_RED_BOSS else BattleMessageContent.TJR_NEW_BLUE_BOSS

    /**
     * The null check matters: without it a missing local tank would equal a team's null boss entry
     * and count as boss.
     */
    override fun localUserIsBoss() = localTank != null && (localTank == bosses[BattleTeam.RED] || localTank == bosses[BattleTeam.BLUE])

    public override fun objectLoaded() {
        bosses = EnumMap<BattleTeam, BattleEntity?>(BattleTeam::class.java)
        redMarker = createMarker(BattleTeam.RED, initParam.redBossHudMarker!!.data)
        blueMarker = createMarker(BattleTeam.BLUE, initParam.blueBossHudMarker!!.data)
    }

    public override fun objectUnloaded() {
        bosses.clear()
        removeMarker(redMarker)
        removeMarker(blueMarker)
    }

    private fun createMarker(team: BattleTeam, markerTexture: Texture): HudMarker {
        val marker = HudMarker()
        marker.material = SpriteMaterial(battleService.world.effectsTexturesRegistry.get(markerTexture))
        // Captures the object current at load time so the provider can make it current again
        // whenever the marker queries it.
        marker.stateProvider = BossMarkerStateProvider(team, Model.currentObject)
        battleService.world.addObject(marker)
        battleService.world.addTickFunction(marker)
        return marker
    }

    private fun removeMarker(hudMarker: HudMarker?) {
        if (hudMarker != null) {
            battleService.world.removeObject(hudMarker)
            battleService.world.removeTickFunction(hudMarker)
        }
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        if (isLocal) {
            localTank = tank
        }
    }

    override fun getBoss(team: BattleTeam): BattleEntity? = bosses[team]

    private fun updateUserInventoryLock() {
        if (localUserIsBoss()) {
            // Sent on every boss change, whether or not the lock state actually changed.
            localTank?.send(LockInventoryMessage(4, SupplyType.FIRST_AID))
        } else {
            localTank?.send(UnlockInventoryMessage(4, SupplyType.FIRST_AID))
        }
    }

    @Suppress("unused")
    private inner class BossMarkerStateProvider(val team: BattleTeam, val battle: IGameObject) : HudMarkerStateProvider {

        override val position: Vector3
            get() {
                // Makes the battle object current so runtime data such as bosses resolves against
                // it; finally pops it even if the lookup throws.
                Model.currentObject = battle
                return try {
                    getBossPosition(team)
                } finally {
                    Model.popObject()
                }
            }

        override val isMarkerVisible: Boolean
            get() {
                Model.currentObject = battle
                return try {
                    val boss = getBoss(team)
                    // Hidden when the boss is the entity tagged "LocalTank", so the local player
                    // gets no marker over their own tank.
                    boss != null && boss.tag != "LocalTank"
                } finally {
                    Model.popObject()
                }
            }
    }

    private fun bossPresent(team: BattleTeam): Boolean {
        return bosses[team] != null
    }

    private fun getBossPosition(team: BattleTeam): Vector3 {
        val boss = getBoss(team)
        if (boss != null) {
            // Falls through to Vector3.ZERO when there is no boss or the position query returns
            // null.
            val position = getPosition.send(boss).position
            if (position != null) {
                return position
            }
        }
        return Vector3.ZERO
    }

    companion object {
        val getPosition = GetPosition()
    }

}
