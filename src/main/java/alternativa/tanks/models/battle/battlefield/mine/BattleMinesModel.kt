/*
 * Keeps the client-side mines of a battle. On load it sets up a pool that builds mine entities,
 * stores visibility data, and creates entities for mines that already exist. Server calls find a
 * mine entity by its id in a registry and pass the request on as a message, and the mine's
 * components call back into removeMine, applyWeaponHit and the local-tank queries. Mines are also
 * grouped by owner, so they can be installed once the owner's tank or the local tank enters the
 * field. objectLoadedPost must run first, because the other methods fetch the pool and tank
 * registry it stores as mandatory data.
 */
package alternativa.tanks.models.battle.battlefield.mine

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.getInitParam
import alternativa.math.Vector3
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.MineUsedMessage
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.utils.get
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.battlefield.BattlefieldModel
import alternativa.tanks.models.battle.battlefield.event.BattleFinishListener
import alternativa.tanks.models.battle.battlefield.mine.component.MineBattleComponent
import alternativa.tanks.models.battle.battlefield.mine.component.MineCacheComponent
import alternativa.tanks.models.battle.battlefield.mine.component.MineEffectComponent
import alternativa.tanks.models.battle.battlefield.mine.component.MineGraphicsComponent
import alternativa.tanks.models.battle.battlefield.mine.component.MineStateComponent
import alternativa.tanks.models.battle.battlefield.mine.component.MineVisibilityDistanceComponent
import alternativa.tanks.models.battle.battlefield.mine.message.DeactivateMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.ExplodeMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InitMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationStartMessage
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.BattlefieldCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMine
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMinesModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class BattleMinesModel : BattleMinesModelBase(), ObjectLoadPostListener, ObjectUnloadListener, IBattleMinesModel, BattleFinishListener, TankEntityCreationListener {
    /**
     * Copied from the init params in objectLoadedPost and multiplied by 5E6 in applyWeaponHit.
     */
    private var impactForce = 0f
    /**
     * Set only by onTankEntityCreated for the local tank and cleared on unload; while it is null,
     * mines count as non-enemy and the local tank counts as not alive.
     */
    private var localTank: BattleEntity? = null
    private val battleService by ServiceDelegate<BattleService>()
    /**
     * Owner id to that owner's mine entities, holding the same entities as mineRegistry; filled in
     * initMine, trimmed by removeMine and the remove-all methods.
     */
    private val minesByUser: MutableMap<Long, MutableList<BattleEntity>> = HashMap()
    /**
     * Mine id to entity, used by every server call that names a single mine.
     */
    private val mineRegistry: MutableMap<Long, BattleEntity> = HashMap()

    override fun objectLoadedPost() {
        val minePool = CacheImpl(::createMine)
        putData(CacheImpl::class, minePool)
        val mineData = MineData(initParam.farVisibilityRadius.toClientScale(), initParam.nearVisibilityRadius.toClientScale())
        putData(MineData::class, mineData)
        impactForce = initParam.impactForce
        // onTankAddedToBattle installs waiting mines whenever a tank enters the field.
        battleService.world.getGameModeEntity().on(TankAddedToBattleMessage::class, 0, false, getFunctionWrapper(::onTankAddedToBattle))
        putData(TanksOnFieldRegistry::class, battleService.world.getBaseGameMode().tanksOnField)
        val battleMineCC = initParam
        // Mines known at load are only created and registered here; they are installed later, in
        // onTankAddedToBattle, once their owner is on the field.
        initMines(battleMineCC.battleMines)
    }

    private fun initMines(mines: List<BattleMine>) {
        for (mine in mines) {
            // A mine the server reports as activated starts in ACTIVATION; any other starts in
            // NOT_ACTIVE.
            val mineState = when (mine.activated) {
                true -> MineState.ACTIVATION
                false -> MineState.NOT_ACTIVE
            }
            initMine(mine.position, mine.mineId, mine.ownerId, mineState)
        }
    }

    /**
     * Takes an entity from the pool (built by createMine when needed), initialises it and adds it
     * to the battle before registering it. A repeated mineId replaces the registry entry, but the
     * earlier entity stays in the owner's list.
     */
    private fun initMine(position: Vector3, mineId: Long, userId: Long, mineState: MineState = MineState.NOT_ACTIVE): BattleEntity {
        val minePool = getMandatoryData(CacheImpl::class) as CacheImpl<BattleEntity>
        return minePool.get().apply {
            send(InitMineMessage(position, mineId, userId, mineState))
            send(AddToBattleMessage)
            val mineList = minesByUser.getOrPut(userId, { mutableListOf() })
            mineList.add(this)
            mineRegistry[mineId] = this
        }
    }

    /**
     * The pool's factory. Each new entity gets its pool, the client-scaled radius, callbacks bound
     * to this model, and the shared effect and visibility data.
     */
    private fun createMine(cache: Cache<BattleEntity>): BattleEntity {
        val mineData = getSfxData()
        return battleService.world.createEntity {
            createComponent(MineCacheComponent::class) {
                init(cache)
            }
            createComponent(MineStateComponent::class)
            createComponent(MineBattleComponent::class) {
                init(initParam.radius.toClientScale(), this@BattleMinesModel::removeMine, ::applyWeaponHit)
            }
            createComponent(MineGraphicsComponent::class) {
                init(mineData, initParam.model3ds)
            }
            createComponent(MineEffectComponent::class) {
                init(mineData)
            }
            createComponent(MineVisibilityDistanceComponent::class) {
                init(getMandatoryData(MineData::class), ::getLocalTankPosition, ::isLocalTankAlive, ::isEnemyMine)
            }
        }
    }

    /**
     * Reached through the callback given to MineBattleComponent. For an unknown mineId,
     * remove(null) leaves the owner list unchanged. An owner's list stays in the map even after it
     * becomes empty.
     */
    internal fun removeMine(mineId: Long, ownerId: Long) {
        val mine = mineRegistry.remove(mineId)
        minesByUser[ownerId]?.remove(mine)
    }

    internal fun applyWeaponHit(targetId: Long, position: Vector3, groundNormal: Vector3) {
        // Hits on a target that is not on the field are dropped.
        val tankToApplyForce = getMandatoryData(TanksOnFieldRegistry::class).getTank(targetId) ?: return
        // For example, impactForce 2 gives a force of 1E7.
        val force = impactForce * 5E6f
        tankToApplyForce.send(ApplyForceMessage(position, groundNormal, force))
    }

    internal fun getLocalTankPosition(): Vector3? {
        // Null when there is no local tank.
        return localTank?.getComponent(TankBodyComponent::class)?.body?.state?.position
    }

    internal fun isLocalTankAlive(): Boolean {
        val tankComponent = localTank?.getComponentOrNull(TankComponent::class)
        // Only the ACTIVE state counts; a missing local tank or a missing TankComponent gives
        // false.
        return tankComponent?.state == ClientTankState.ACTIVE
    }

    internal fun isEnemyMine(mine: BattleEntity): Boolean {
        if (localTank == null) {
            return false
        }
        val mineComponent = mine.getComponent(MineBattleComponent::class)
        val tankComponent = localTank!!.getComponent(TankComponent::class)
        // A mine is never an enemy to its owner. Otherwise it is an enemy when the teams differ,
        // or when the local tank has team NONE even if the mine's team is also NONE.
        return mineComponent.ownerId != tankComponent.id && (tankComponent.team != mineComponent.mineTeam || tankComponent.team == BattleTeam.NONE)
    }

    private fun getTextureMaterial(resource: TextureResource): SingleTextureMaterial {
        val texture = battleService.world.effectsTexturesRegistry[resource.data]
        return SingleTextureMaterial(texture)
    }

    /**
     * Builds MineSFXData on the first call, stores it as model data, and returns that same
     * instance on every later call. All pooled mines therefore share one set of effects.
     */
    private fun getSfxData(): MineSFXData {
        val world = battleService.world
        val mineTexturesRegistry = world.effectsTexturesRegistry
        if (getData(MineSFXData::class) == null) {
            val battleMineCC = initParam
            // The lighting settings come from the battlefield model's init params on the current
            // object, looked up under the "explosion" key.
            val battlefieldModel = Model.currentObject.getInitParam(BattlefieldModel::class)
            val explosionLightingParam = battlefieldModel.mineExplosionLighting
            // Frame sizes are scaled by the companion constants; a 64-wide frame becomes 192 wide.
            val mainExplosionFrameSize = FrameSize(battleMineCC.mainExplosionTexture.frameWidth * MAIN_EXPLOSION_SCALE, battleMineCC.mainExplosionTexture.frameHeight * MAIN_EXPLOSION_SCALE)
            val idleExplosionFrameSize = FrameSize(battleMineCC.idleExplosionTexture.frameWidth * IDLE_EXPLOSION_SCALE, battleMineCC.idleExplosionTexture.frameHeight * IDLE_EXPLOSION_SCALE)
            val mainExplosionTexture = mineTexturesRegistry[battleMineCC.mainExplosionTexture.data]
            val idleExplosionTexture = mineTexturesRegistry[battleMineCC.idleExplosionTexture.data]
            val mineSfxData = MineSFXData(mineTexturesRegistry, battleMineCC,
                    battleMineCC.activateSound.audioData, battleMineCC.explosionSound.audioData, battleMineCC.deactivateSound.audioData,
                    createTextureAnimation(mainExplosionTexture, battleMineCC.mainExplosionTexture),
                    mainExplosionFrameSize,
                    createTextureAnimation(idleExplosionTexture, battleMineCC.idleExplosionTexture),
                    idleExplosionFrameSize,
                    LightAnimation(explosionLightingParam["explosion"]),
                    getTextureMaterial(battleMineCC.explosionMarkTexture),
                    getTextureMaterial(battleMineCC.redMineTexture),
                    getTextureMaterial(battleMineCC.blueMineTexture),
                    getTextureMaterial(battleMineCC.friendlyMineTexture),
                    getTextureMaterial(battleMineCC.enemyMineTexture))
            putData(MineSFXData::class, mineSfxData)
        }
        return getMandatoryData(MineSFXData::class)
    }

    /**
     * If the owner's tank is not on the field, nothing happens: no entity is created and no mine
     * is registered.
     */
    override fun putMine(mineId: Long, x: Float, y: Float, z: Float, userId: Long) {
        val user = getMandatoryData(TanksOnFieldRegistry::class).getTank(userId)
        if (user != null) {
            val mineEntity = initMine(Vector3(x, y, z), mineId, userId)
            installMine(user, mineEntity)
        }
    }

    /**
     * The installed check lets the tank-added handlers call this again for the same mines without
     * sending a second install. itIsMe is true only when the owner is the local tank entity.
     */
    private fun installMine(owner: BattleEntity, mineEntity: BattleEntity) {
        val mineStateComponent = mineEntity.getComponent(MineStateComponent::class)
        if (mineStateComponent.installed) {
            return
        }
        val team = owner.getComponent(TankComponent::class).team
        val itIsMe = localTank == owner
        mineEntity.send(InstallMineMessage(team, itIsMe))
        // Tells the owner's tank that it has used a mine.
        owner.send(MineUsedMessage)
    }

    override fun activateMine(mineId: Long) {
        // Unknown ids are ignored.
        mineRegistry[mineId]?.send(MineActivationStartMessage())
    }

    override fun removeAllMines(ownerId: Long) {
        // Loops over a copy, so removeMine changing this owner's list during the loop does not
        // break it.
        minesByUser.get(ownerId)?.toMutableList()?.forEach {
            it.send(DeactivateMineMessage())
        }
        // The owner's entry is dropped whatever the deactivation handlers did.
        minesByUser.remove(ownerId)
    }

    override fun removeMines(ownerId: Long, mineIds: List<Long>) {
        // The maps are left unchanged here; unknown ids are skipped.
        for (mineId in mineIds) {
            mineRegistry[mineId]?.send(DeactivateMineMessage())
        }
    }

    override fun explodeMine(mineId: Long, targetId: Long, dummy: Boolean) {
        // The dummy flag is passed on to the mine entity without change.
        mineRegistry[mineId]?.send(ExplodeMineMessage(targetId, dummy))
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        // Only the local tank is kept; other tanks are found through TanksOnFieldRegistry.
        if (isLocal) {
            localTank = tank
        }
    }

    /**
     * When the local tank enters, every mine whose owner is on the field is installed. When
     * another tank enters, only that tank's mines are installed.
     */
    private fun onTankAddedToBattle(m: TankAddedToBattleMessage) {
        if (localTank == m.tank) {
            addReadyMinesToField()
        } else {
            addOwnerMinesToField(m.tank)
        }
    }

    private fun addReadyMinesToField() {
        val tanksOnField = getMandatoryData(TanksOnFieldRegistry::class)
        for ((key, mines) in minesByUser) {
            // Mines of owners that are not yet on the field wait for their own tank-added event.
            val ownerTank = tanksOnField.getTank(key) ?: continue
            for (i in mines.indices) {
                val mine = mines[i]
                installMine(ownerTank, mine)
            }
        }
    }

    /**
     * Null for an unknown mine id.
     */
    override fun getMinePosition(mineId: Long): Vector3? = mineRegistry[mineId]?.getComponent(MineBattleComponent::class)?.position

    /**
     * The installed check inside installMine skips mines that are already installed.
     */
    private fun addOwnerMinesToField(tank: BattleEntity) {
        val tankId = tank.getComponent(TankComponent::class).id
        val mines = minesByUser[tankId]
        mines?.forEach {
            installMine(tank, it)
        }
    }

    /**
     * Calls the private overload that takes no arguments and clears every mine, not the per-owner
     * removeAllMines.
     */
    override fun onBattleFinish() = removeAllMines()

    override fun objectUnloaded() {
        // Clears the mines before dropping localTank.
        removeAllMines()
        localTank = null
    }

    private fun removeAllMines() {
        // Sends the deactivation to a copy of the registry values, so callbacks that edit
        // mineRegistry cannot disturb the loop. Both maps are then cleared regardless.
        mineRegistry.values.toMutableList().forEach {
            it.send(DeactivateMineMessage(true))
        }
        mineRegistry.clear()
        minesByUser.clear()
    }

    override val minDistanceFromBase: Float
        get() = initParam.minDistanceFromBase.toClientScale()

    companion object {
        // Multipliers for the explosion animation frame sizes in getSfxData.
        private const val IDLE_EXPLOSION_SCALE = 3
        private const val MAIN_EXPLOSION_SCALE = 3
    }
}
