/*
 * Turns each CreateShellMessage received by a tank entity into a ricochet shell entity. init must
 * supply the ricochet parameters before the first shot, and initComponent reads the tank body and
 * gun parameter calculator from the owning entity and subscribes to the message. Shells come from
 * a cache whose factory builds an entity with movement, hit counting, collision filtering, damage,
 * visual and trail components. Each shell taken from the cache is sent an init message with barrel
 * geometry, direction, speed, range and radius, and is then added to the battle.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitDetector
import alternativa.tanks.battle.weapons.raycastshell.RicochetShell
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.UniformStraightLineMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.ricochet.RicochetSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.physics.TankBody
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC

class RicochetShellFactory : EntityComponent() {

    /**
     * The cache calls createShell(Cache) whenever it needs a new entity, passing itself so each
     * shell's ShellCacheSupport holds a reference to this cache.
     */
    private val shellsCache = CacheImpl<BattleEntity> { shellsCache -> createShell(shellsCache) }

    internal lateinit var ricochetCC: RicochetCC
    internal lateinit var sfxData: RicochetSFXData
    internal var impactForce = 0f
    internal lateinit var distanceWeakening: DistanceWeakening

    /**
     * Runs last in createShell, after every standard component has been created on the new shell
     * entity.
     */
    internal var additionalShellConfig: (BattleEntity.() -> Unit)? = null

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var tankBody: TankBody

    /**
     * Must run before any CreateShellMessage arrives, because both createShell methods read these
     * lateinit fields. Values handed to components at build time, such as impactForce and
     * maxRicochetCount, stay with shells the cache has already built.
     */
    fun init(ricochetCC: RicochetCC,
             sfxData: RicochetSFXData,
             impactForce: Float,
             distanceWeakening: DistanceWeakening,
             additionalShellConfig: (BattleEntity.() -> Unit)? = null) {
        this.ricochetCC = ricochetCC
        this.sfxData = sfxData
        this.impactForce = impactForce
        this.distanceWeakening = distanceWeakening
        this.additionalShellConfig = additionalShellConfig
    }

    private fun createShell(cache: Cache<BattleEntity>): BattleEntity {
        return world.createEntity {
            createComponent<ShellCacheSupport> { init(cache) }
            createComponent<UniformStraightLineMovement>()
            // The upper bound is maxRicochetCount + 1, so a limit of 3 ricochets gives a bound of
            // 4.
            createComponent<RaycastShellHitCounter> { init(1, ricochetCC.maxRicochetCount + 1) }
            createComponent<RaycastShellHitDetector>()
            createComponent<RicochetShellCollisionFilter>()
            createComponent<RaycastShell> { init(6) }
            createComponent<RicochetShell>()
            createComponent<ShellTargetHit> { init(impactForce, distanceWeakening) }
            createComponent<RicochetShellVisual> { init(sfxData, distanceWeakening) }
            createComponent<RicochetHitEffects> { init(sfxData) }
            createComponent<RicochetShellTrail> { init(sfxData.tailTrailMaterial, distanceWeakening) }
            additionalShellConfig?.invoke(this)
        }
    }

    override fun initComponent() {
        tankBody = entity.getComponent<TankBodyComponent>().tankBody
        gunParamsCalculator = entity.getComponent()
        // Shells can only be requested after this subscription, so no shot is handled before
        // initComponent runs.
        entity.on<CreateShellMessage> { createShell(it) }
    }

    private fun createShell(m: CreateShellMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex)
        // get() reuses a cached shell entity or builds one through createShell(cache).
        // InitShellMessage is sent before AddToBattleMessage so the shell has its start position,
        // direction and speed before it joins the battle.
        shellsCache.get().run {
            send(InitShellMessage.get(m.shellId,
                    barrelParams.barrelOrigin,
                    barrelParams.muzzlePosition,
                    m.direction,
                    ricochetCC.shellSpeed,
                    ricochetCC.shotDistance,
                    ricochetCC.shellRadius,
                    tankBody.body))
            send(AddToBattleMessage)
        }
    }

}
