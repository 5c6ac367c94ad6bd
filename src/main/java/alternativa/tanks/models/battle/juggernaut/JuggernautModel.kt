/*
 * Tracks which tank is the boss in a Juggernaut battle, keeps a HUD marker on it, and posts
 * localized messages with sounds when a boss appears or dies. onGameModeCreated raises
 * firstLoadBossCheck. Each new tank entity then gets a notification component, and while the flag
 * is set, the tank matching initParam.currentBoss replays bossChanged. Only the boss id is stored,
 * and every lookup resolves it through the object space to the tank's entity. The marker is added
 * to the world in objectLoadedPost and removed in objectUnloaded.
 */
package alternativa.tanks.models.battle.juggernaut

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.LocalBossNotificationComponent
import alternativa.tanks.battle.objects.tank.components.RemoteBossNotificationComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.GameModeWithBoss
import alternativa.tanks.models.battle.HudMarker
import alternativa.tanks.models.battle.HudMarkerStateProvider
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.battle.jgr.JuggernautModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType
import tanks.material.paint.sprite.SpriteMaterial

class JuggernautModel : JuggernautModelBase(), GameModeConfigProvider, GameModeCreationListener, GameModeWithBoss, TankEntityCreationListener, ObjectUnloadListener, ObjectLoadPostListener {

    private val battleService by ServiceDelegate<BattleService>()

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    /**
     * Set by onGameModeCreated and cleared by the first bossChanged, so the initial boss is
     * announced at most once.
     */
    private var firstLoadBossCheck by RuntimeDataDelegate(Boolean::class)

    /**
     * Resolved from the world's base game mode on every access rather than cached.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        if (isLocal) {
            tank.createComponent<LocalBossNotificationComponent> {
                init()
            }
        } else {
            tank.createComponent<RemoteBossNotificationComponent> {}
        }
        // The initial boss's tank may not exist when the mode is created, so bossChanged is
        // replayed once that tank's entity is built.
        if (firstLoadBossCheck && initParam.currentBoss == tank.getUser()) {
            bossChanged(initParam.currentBoss?.id)
        }
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        putData<BattleEntity>(entity)
        firstLoadBossCheck = true
    }

    /**
     * Assigned only in objectLoadedPost, so objectUnloaded must not run before it.
     */
    private lateinit var bossMarker: HudMarker

    override fun objectLoadedPost() {
        bossMarker = HudMarker().apply {
            material = SpriteMaterial(battleService.world.effectsTexturesRegistry[initParam.bossHudMarker.data])
            // Captures this battle object so the getters can later run in its context from the
            // world's tick.
            stateProvider = BossMarkerStateProvider(currentObject)
        }
        battleService.world.addObject(bossMarker)
        battleService.world.addTickFunction(bossMarker)
    }

    /**
     * Each getter switches the current model object to the battle, because bossPosition and
     * localUserIsBoss resolve through currentObject.
     */
    private inner class BossMarkerStateProvider(val battle: IGameObject) : HudMarkerStateProvider {

        override val position: Vector3
            get() = battle.runInContext { bossPosition }

        override val isMarkerVisible: Boolean
            get() = battle.runInContext { bossPresent() && !localUserIsBoss() }

    }

    private var currentBossId: Long? = null

    /**
     * Falls back to Vector3.ZERO when the id is null, the object is absent, or it has no tank
     * entity yet.
     */
    val bossPosition: Vector3
        get() = getBoss()?.let { getPosition.send(it).position } ?: Vector3.ZERO

    fun bossPresent(): Boolean = currentBossId != null

    override fun objectUnloaded() {
        currentBossId = null
        battleService.world.removeObject(bossMarker)
        battleService.world.removeTickFunction(bossMarker)
    }

    /**
     * The id is stored before the early returns, so the marker's visibility follows the change
     * even when no message can be sent; a null id just clears the boss.
     */
    override fun bossChanged(newBoss: Long?) {
        firstLoadBossCheck = false
        currentBossId = newBoss
        newBoss ?: return
        val tankModel = (currentObject.space.getObject(newBoss)?.adapt(ITankModel::class) ?: return)
        val tank = tankModel.tankEntityOrNull ?: return
        tank.onBoss(newBoss)
    }

    /**
     * The entity must be resolved before the id is cleared, or getBoss would return null and no
     * kill message would play.
     */
    override fun bossKilled() {
        val boss = getBoss()
        boss?.killedBoss()
        currentBossId = null
    }

    override fun localUserIsBoss(): Boolean = getBoss()?.tag == "LocalTank"

    /**
     * A boss exists only for BattleTeam.NONE; any other team gets null.
     */
    override fun getBoss(team: BattleTeam): BattleEntity? = if (team == BattleTeam.NONE) getBoss() else null
    fun getBoss(): BattleEntity? {
        val id = currentBossId ?: return null
        val model = currentObject.space.getObject(id)?.adapt(ITankModel::class) ?: return null
        return model.tankEntityOrNull
    }

    private fun BattleEntity.killedBoss() {
        val state = gateway.store.state
        // Looks up the name by the tank user's id in the Redux store, using "Unknown" when it is
        // absent.
        val userName = state.battleUsers.uids[getUser().id] ?: "Unknown"
        // The local player losing the boss role sees a negative message, and everyone else sees a
        // positive one.
        val type = if (tag == "LocalTank") {
            BattleMessageType.NEGATIVE
        } else {
            BattleMessageType.POSITIVE
        }

        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(type, BattleMessageContent.JGR_BOSS_KILLED, arrayOf(userName)))
        battleService.world.audio.createSound(initParam.bossKilledSound.audioData).play()
    }

    /**
     * userId is the id passed to bossChanged, used here as the key into battleUsers.uids.
     */
    private fun BattleEntity.onBoss(userId: Long) {
        val state = gateway.store.state
        val user = state.battleUsers.uids[userId] ?: "Unknown"
        val type = if (tag == "LocalTank") {
            BattleMessageType.POSITIVE
        } else {
            BattleMessageType.NEGATIVE
        }
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(type, BattleMessageContent.JGR_NEW_BOSS, arrayOf(user)))
        battleService.world.audio.createSound(initParam.bossSpawnedSound.audioData).play()
    }

    /**
     * Juggernaut adds nothing to the game-mode entity config.
     */
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
    }

    companion object {
        val getPosition = GetPosition()
    }
}
