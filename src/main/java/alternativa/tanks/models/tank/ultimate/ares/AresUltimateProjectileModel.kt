/*
 * Client model for an Ares ultimate projectile facility that turns server callbacks into entity
 * messages sent to the battle's game-mode entity. On load it caches client-scale splash parameters
 * and hides the facility's own visual object. It also makes sure a shared
 * AresProjectileWorldComponent exists and, if the init data has both points, announces a shell at
 * once. shoot adjusts the server start point against the owner tank before sending the create
 * message. Discharge, explosion and dispel callbacks only forward their targets or position
 * together with the current object.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.adapt
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.armor.components.ultimate.ares.AresProjectileHitType
import alternativa.tanks.battle.armor.components.ultimate.ares.component.AresProjectileWorldComponent
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateShotMessage
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.GetInterpolatedPosition
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.InterpolatedPhysicsTransformQuery
import alternativa.tanks.battle.objects.queries.TankUltimatePositionQuery
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.facilities.BattleFacilities
import alternativa.tanks.models.battle.rugby.BallExplosion
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.ultimate.FacilityDispellEffect
import alternativa.tanks.models.ultimate.ICommonFacility
import alternativa.tanks.models.weapon.splash.SplashParams
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileModelBase

class AresUltimateProjectileModel : AresUltimateProjectileModelBase(),
    ObjectLoadPostListener, ObjectUnloadListener, FacilityDispellEffect {

    private val battleService: BattleService by ServiceDelegate()

    /**
     * A single instance of each query is kept and reused for every lookup rather than created per
     * call.
     */
    private val stateQuery = GetTankState()
    private val positionQuery = GetInterpolatedPosition()
    private val transformQuery = InterpolatedPhysicsTransformQuery()
    private val ultimatePositionQuery = TankUltimatePositionQuery()

    /**
     * Set only in objectLoadedPost, so shoot or any message built before loading would throw on
     * this lateinit property.
     */
    private lateinit var splashParams: SplashParams

    override fun objectLoadedPost() {

        val cc = initParam
        splashParams = getSplashParams(cc)

        commonFacility.visualObject.visible = false
        Model.currentObject.adapt<BallExplosion>().enabled = false

        // Created once per game-mode entity: the first projectile loaded initialises it with its
        // own init data and splash params, and later projectiles reuse it unchanged.
        if (gameModeEntity.hasComponent<AresProjectileWorldComponent>() == false) {
            gameModeEntity.createComponent<AresProjectileWorldComponent> { init(cc, this@AresUltimateProjectileModel.splashParams) }
        }

        val position = cc.position
        val endPosition = cc.endPosition
        // On load the raw server points are used with no smoothing or swap; if either point is
        // missing, no shell appears until shoot arrives.
        if (position != null && endPosition != null) {
            gameModeEntity.send(
                AresUltimateShellCreateMessage(
                    Model.currentObject,
                    ownerEntity,
                    commonFacility.team,
                    position,
                    endPosition,
                    splashParams
                )
            )
        }
    }

    override fun objectUnloaded() {
        battleFacilities.removeCheckZone(Model.currentObject)
    }

    override fun shoot(startPosition: Vector3, endPosition: Vector3) {

        // Shadowed so the smoothed point can replace it; swapReverseMovement then writes into
        // whichever vector this holds, which may be the caller's own.
        var startPosition = startPosition
        // Определяем позицию отправки снаряда.
        val owner = ownerEntity
        // Without an owner tank entity the server points pass through unchanged and the create
        // message carries a null owner.
        if (owner != null) {
            // Если владелец жив и находится рядом с серверной стартовой позицией,
            // берём интерполированную позицию точки выстрела.
            startPosition = getSmoothStartPosition(owner, startPosition)

            // Если конечная точка ближе к владельцу, чем стартовая,
            // стартовой становится конечная.
            swapReverseMovement(owner, startPosition, endPosition)
        }

        // Отправляем танку-владельцу сообщение о выстреле
        owner?.send(AresUltimateShotMessage)

        // Отправляем сообщение о создании снаряда
        gameModeEntity.send(
            AresUltimateShellCreateMessage(
                Model.currentObject,
                owner,
                commonFacility.team,
                startPosition,
                endPosition,
                splashParams
            )
        )
    }

    /**
     * Damage and heal discharges differ only in the hit type attached to the same target list.
     */
    override fun damageDischarge(targetIds: List<Long>) {
        gameModeEntity.send(AresUltimateShellEffectMessage(Model.currentObject, targetIds, AresProjectileHitType.DAMAGE))
    }

    override fun healDischarge(targetIds: List<Long>) {
        gameModeEntity.send(AresUltimateShellEffectMessage(Model.currentObject, targetIds, AresProjectileHitType.HEAL))
    }

    override fun explode(position: Vector3) {
        gameModeEntity.send(AresUltimateShellExplosionMessage(Model.currentObject, position))
    }

    override fun createDispellEffects(position: Vector3) {
        gameModeEntity.send(AresUltimateShellDispelMessage(Model.currentObject, position))
    }

    /**
     * Example: owner at origin and server start at (60,80,0) gives distance 100, not below 100, so
     * the server point is kept; at (60,70,0) it is about 92.2, so the interpolated point is used.
     */
    private fun getSmoothStartPosition(owner: BattleEntity, serverStartPos: Vector3): Vector3 {
        // Интерполированная позиция используется, только если владелец жив
        // и серверная стартовая точка находится недалеко от него
        return if (isOwnerAlive(owner) && distanceToOwner(owner, serverStartPos) < MAX_POSITION_ERROR) {
            getInterpolatedStartPosition()
        } else {
            serverStartPos
        }
    }

    private fun isOwnerAlive(owner: BattleEntity): Boolean {
        val state = stateQuery.send(owner).state
        // Only these two states count as alive; any other state falls back to the server start
        // point.
        return state === ClientTankState.ACTIVE || state === ClientTankState.SEMI_ACTIVE
    }

    private fun swapReverseMovement(owner: BattleEntity, startPosition: Vector3, endPosition: Vector3): Boolean {
        val startDistance = distanceToOwner(owner, startPosition)
        val endDistance = distanceToOwner(owner, endPosition)
        // Strictly closer only: equal distances keep the start. Example: start 30 units and end 10
        // units from the owner, so start becomes a copy of end and both points coincide; the
        // Boolean result is ignored by shoot.
        if (endDistance < startDistance) {
            // Конечная точка ближе к владельцу, поэтому принимаем её как стартовую
            startPosition.init(endPosition)
            return true
        }
        return false
    }

    private fun distanceToOwner(owner: BattleEntity, point: Vector3): Float {
        val ownerPosition = positionQuery.send(owner).position
        return ownerPosition.distance(point)
    }

    /**
     * Maps the owner-local ultimate point through the interpolated 3x4 transform, rotation plus
     * translation column. Returns a zero vector if ownerEntity is null, which the caller has
     * already excluded.
     */
    private fun getInterpolatedStartPosition(): Vector3 {
        val pos = Vector3()

        ownerEntity?.let { owner ->
            val ultimatePosition = ultimatePositionQuery.send(owner).position
            val transform = transformQuery.send(owner).matrix

            // Example: identity rotation, translation (5,0,2) and local point (0,1,3) give
            // (5,1,5).
            pos.x = transform.m00 * ultimatePosition.x + transform.m01 * ultimatePosition.y + transform.m02 * ultimatePosition.z + transform.m03;
            pos.y = transform.m10 * ultimatePosition.x + transform.m11 * ultimatePosition.y + transform.m12 * ultimatePosition.z + transform.m13;
            pos.z = transform.m20 * ultimatePosition.x + transform.m21 * ultimatePosition.y + transform.m22 * ultimatePosition.z + transform.m23;
        }

        return pos
    }

    /**
     * Both radii are converted with toClientScale, the minimum percent is kept as is, and impact
     * force is multiplied by 5000000f, so a force of 2 becomes 1.0E7.
     */
    private fun getSplashParams(cc: AresUltimateProjectileCC): SplashParams {
        val splashParams = cc.splashParams
        return SplashParams(
            splashParams.radiusOfMaxSplashDamage.toClientScale(),
            splashParams.splashDamageRadius.toClientScale(),
            splashParams.minSplashDamagePercent,
            splashParams.splashImpactForce * 5000000f
        )
    }

    /**
     * Resolved on every access rather than cached.
     */
    private val gameModeEntity get() = battleService.world.getGameModeEntity()

    /**
     * Null when the facility has no owner, the owner does not adapt to ITankModel, or that model
     * has no tank entity.
     */
    private val ownerEntity: BattleEntity?
        get() {
            val owner = commonFacility.owner
            owner?.let {
                val tankModel = it.adaptOrNull(ITankModel::class)
                return tankModel?.tankEntityOrNull
            }
            return null
        }

    private val battleFacilities: BattleFacilities get() = Model.currentObject.space.rootObject.adapt<BattleFacilities>()

    /**
     * These getters read Model.currentObject, so they are valid only while the framework has this
     * facility set as the current object.
     */
    private val commonFacility: ICommonFacility get() = Model.currentObject.adapt<ICommonFacility>()

    companion object {
        // Upper bound, exclusive, on the distance between the owner's interpolated position and
        // the server start point.
        private const val MAX_POSITION_ERROR = 100f
    }
}
