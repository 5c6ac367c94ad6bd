/*
 * Turns each CreateShellMessage sent to the shooting entity into a live machine-gun shell. A shell
 * entity comes from a reuse cache, is placed at the chosen barrel with the message's direction and
 * the gun's speed, range and radius, and is then added to the battle. New shell entities are built
 * only when the cache has none to hand out. `init` must run before any message arrives, and the
 * entity must already hold a TankPhysicsComponent and a GunParamsCalculator when `initComponent`
 * runs.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.raycastshell.MachineGunShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitDetector
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.UniformStraightLineMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData
import alternativa.tanks.battle.weapons.types.ricochet.RicochetShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.physics.TankBody
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

class MachineGunShellFactory : EntityComponent() {

    /**
     * Gives the ricochet limits at build time and the speed, range and radius at every shot.
     */
    private lateinit var machineGunCC: MachineGunCC

    private lateinit var sfxData: MachineGunSFXData

    private lateinit var distanceWeakening: DistanceWeakening

    private var impactForce: Float = 0f

    private lateinit var tankBody: TankBody

    private lateinit var gunParamsCalculator: GunParamsCalculator

    /**
     * Runs last on each newly built shell, after the default components exist; null adds nothing.
     */
    private var additionalShellConfig: ((BattleEntity) -> Unit)? = null

    // Shell entities are reused; new ones are built on demand by createShellByCache
    private val shellsCache: Cache<BattleEntity> = CacheImpl(this::createShellByCache)

    /**
     * Fills the lateinit fields that `createShell` and `createShellByCache` read, so it must come
     * before the first shot.
     */
    fun init(
            machineGunCC: MachineGunCC,
            sfxData: MachineGunSFXData,
            distanceWeakening: DistanceWeakening,
            impactForce: Float,
            additionalShellConfig: ((BattleEntity) -> Unit)? = null) {
        this.machineGunCC = machineGunCC
        this.sfxData = sfxData
        this.distanceWeakening = distanceWeakening
        this.impactForce = impactForce
        this.additionalShellConfig = additionalShellConfig
    }

    override fun initComponent() {
        // Fetched once here and reused for every shot.
        tankBody = this.entity.getComponent(TankPhysicsComponent::class).tankBody
        gunParamsCalculator = this.entity.getComponent(GunParamsCalculator::class)
        this.entity.on(CreateShellMessage::class, 0, false, this::createShell)
    }

    /**
     * Used only by the cache, which passes itself in so the shell's ShellCacheSupport holds a
     * reference to it.
     */
    private fun createShellByCache(cache: Cache<BattleEntity>): BattleEntity {
        // Captured before the builder block because inside it `this` is the new shell entity, not
        // the shooter.
        val shooter = this.entity

        return world.createEntity {
            val e = this
            e.createComponent(ShellCacheSupport::class) { init(cache) }
            e.createComponent<UniformStraightLineMovement>()
            e.createComponent<RicochetShellCollisionFilter>()
            e.createComponent(RaycastShell::class) { init(0) }
            e.createComponent(MachineGunShell::class) {
                init(machineGunCC.maxRicochetCount, machineGunCC.maxRicochetAngle, shooter)
            }
            e.createComponent(MachineGunShellVisualAndSoundComponent::class) { init(sfxData) }
            // The second argument is one more than the ricochet limit; a limit of 3 gives 4.
            e.createComponent(RaycastShellHitCounter::class) { init(1, machineGunCC.maxRicochetCount + 1) }
            e.createComponent<RaycastShellHitDetector>()
            e.createComponent(MachineGunHitEffectComponent::class) { init(sfxData) }
            e.createComponent(ShellTargetHit::class) { init(impactForce, distanceWeakening) }
            additionalShellConfig?.invoke(e)
        }
    }

    private fun createShell(m: CreateShellMessage) {
        // The message's barrel index picks which barrel's origin and muzzle position the shell
        // starts from.
        val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex)
        val entity = shellsCache.get()
        entity.send(InitShellMessage.get(
                m.shellId,
                barrelParams.barrelOrigin,
                barrelParams.muzzlePosition,
                m.direction,
                machineGunCC.shellSpeed,
                machineGunCC.shotRange,
                machineGunCC.shellRadius,
                tankBody.body
        ))
        // Sent after InitShellMessage, so the shell has its position and motion before it joins
        // the battle.
        entity.send(AddToBattleMessage)
    }
}
