/*
 * Manages the battle's bonus objects by bonus id and supplies them and their visual effects from
 * object pools. spawn takes a BattleBonus from its pool, initialises it, starts it with a
 * collision callback and records it in the map. remove and pickup drop the map entry before
 * telling the bonus what happened. Collisions reported by a bonus are queued in collisionEvents
 * for outside code to read. The factory methods give each BattleBonus its pooled animations, light
 * effects and renderers through the function references passed when the pool creates it.
 */
package alternativa.tanks.bonuses

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.World
import alternativa.tanks.sfx.FadingLightEffect
import alternativa.tanks.utils.objectpool.Pool

class BattleBonuses(private val world: World) {

    /**
     * Filled by onBonusCollision, one event per contact a bonus reports with a physics body.
     */
    val collisionEvents: MutableList<BonusCollisionEvent> = ArrayList()

    private val bbPool = Pool { BattleBonus(it, world, this::spawnAnimationFactory, this::removalAnimationFactory, this::pickupAnimationFactory, this::parachuteDetachAnimationFactory, this::fadingLightEffectFactory, this::groundSpawnRendererFactory) }

    private val spawnAnimationPool = Pool { SpawnAnimation(it, world) }
    private val removalAnimationPool = Pool { RemovalAnimation(it, world) }
    private val pickupAnimationPool = Pool { BonusPickupAnimation(it, world) }
    private val parachuteDetachAnimationPool = Pool { ParachuteDetachAnimation(it, world) }
    private val fadingLightEffectPool = Pool { FadingLightEffect(it) }
    private val groundSpawnRendererPool = Pool { GroundSpawnRenderer(it, world, this::spawnFlashRendererFactory) }
    private val spawnFlashRendererPool = Pool { SpawnFlashRenderer(it, world) }

    private val bonuses = HashMap<Long, Bonus>()

    /**
     * Each pool is populated once, when the manager is built.
     */
    init {
        bbPool.populate()
        spawnAnimationPool.populate()
        removalAnimationPool.populate()
        pickupAnimationPool.populate()
        parachuteDetachAnimationPool.populate()
        fadingLightEffectPool.populate()
        groundSpawnRendererPool.populate()
        spawnFlashRendererPool.populate()
    }

    /**
     * init runs before spawn so the bonus holds its ids and data before it starts. A repeated
     * bonusId replaces the earlier map entry, and getBonus, remove and pickup can no longer reach
     * that earlier bonus.
     */
    fun spawn(bonusObjectId: Long, bonusId: Long, data: BattleBonusData, spawnPosition: Vector3, bonusAgeMillis: Int, fallSpeed: Float, forceSpawnOnGround: Boolean) {
        val bonus = bbPool.getObject() as BattleBonus
        bonus.init(bonusObjectId, bonusId, data)
        bonus.spawn(spawnPosition, bonusAgeMillis, fallSpeed, this::onBonusCollision, forceSpawnOnGround)
        bonuses[bonusId] = bonus
    }

    private fun onBonusCollision(bonus: Bonus, body: Body) {
        collisionEvents.add(BonusCollisionEvent(bonus, body))
    }

    fun remove(bonusId: Long) {
        removeBonus(bonusId)?.remove()
    }

    fun pickup(bonusId: Long) {
        removeBonus(bonusId)?.pickup()
    }

    fun getBonus(bonusId: Long) = bonuses[bonusId]

    /**
     * Returns null for an unknown or already removed id, so remove and pickup then do nothing.
     */
    private fun removeBonus(bonusId: Long): Bonus? {
        val bonus = bonuses[bonusId] ?: return null
        bonuses.remove(bonusId)
        return bonus
    }

    /**
     * Each factory casts the pooled object to the type that its pool's lambda creates.
     */
    internal fun spawnAnimationFactory() = spawnAnimationPool.getObject() as SpawnAnimation
    internal fun removalAnimationFactory() = removalAnimationPool.getObject() as RemovalAnimation
    internal fun pickupAnimationFactory() = pickupAnimationPool.getObject() as BonusPickupAnimation
    internal fun parachuteDetachAnimationFactory() = parachuteDetachAnimationPool.getObject() as ParachuteDetachAnimation
    internal fun fadingLightEffectFactory() = fadingLightEffectPool.getObject() as FadingLightEffect
    internal fun groundSpawnRendererFactory() = groundSpawnRendererPool.getObject() as GroundSpawnRenderer
    internal fun spawnFlashRendererFactory() = spawnFlashRendererPool.getObject() as SpawnFlashRenderer
}
