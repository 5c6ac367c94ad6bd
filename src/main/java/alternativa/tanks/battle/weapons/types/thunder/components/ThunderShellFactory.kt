/*
 * Builds Thunder projectile entities whenever the owning entity receives a CreateShellMessage.
 * init must run first to store the weapon config, effects data, damage weakening and impact force,
 * and initComponent then takes the tank body and gun parameter calculator from the owning entity.
 * Each shell comes from a cache whose factory assembles movement, raycast hit detection, target
 * hit and Thunder visual, sound and hit-effect components. createShell starts that shell at the
 * current barrel origin and muzzle position, using speed, range and radius from the config, then
 * adds it to the battle.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitDetector
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.UniformStraightLineMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.types.twins.components.TwinsShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.physics.TankBody
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC

class ThunderShellFactory : EntityComponent() {

    private lateinit var thunderCC: ThunderCC
    private lateinit var sfxData: ThunderSFXData
    private lateinit var tankBody: TankBody
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var distanceWeakening: DistanceWeakening
    private var impactForce = 0f
    /**
     * Optional extra setup, run with each newly built shell entity as receiver; when null, shells
     * get only the default components.
     */
    private var additionalShellConfig: (BattleEntity.() -> Unit)? = null
    /**
     * The cache calls createShellByCache whenever it has to build a new entity, so the values
     * stored by init must already be set by then.
     */
    private val shellsCache: Cache<BattleEntity> = CacheImpl(::createShellByCache)

    /**
     * These values are read only when a shell entity is built, so shells already built keep the
     * values they were created with if init is called again.
     */
    fun init(
        thunderCC: ThunderCC,
        sfxData: ThunderSFXData,
        distanceWeakening: DistanceWeakening,
        impactForce: Float,
        additionalShellConfig: (BattleEntity.() -> Unit)? = null
    ) {
        this.thunderCC = thunderCC
        this.sfxData = sfxData
        this.distanceWeakening = distanceWeakening
        this.impactForce = impactForce
        this.additionalShellConfig = additionalShellConfig
    }

    override fun initComponent() {
        // Both lookups need a TankPhysicsComponent and a GunParamsCalculator on the owning entity.
        tankBody = entity.getComponent(TankPhysicsComponent::class).tankBody
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(CreateShellMessage::class, 0, false, ::createShell)
    }

    private fun createShellByCache(cache: Cache<BattleEntity>) =
            world.createEntity {
                createComponent(ShellCacheSupport::class) {
                    init(cache)
                }
                createComponent(UniformStraightLineMovement::class) {}
                createComponent(TwinsShellCollisionFilter::class) {}
                createComponent(RaycastShell::class) {
                    init(8)
                }
                createComponent(ThunderShellVisualAndSoundComponent::class) {
                    init(sfxData)
                }
                createComponent(RaycastShellHitCounter::class) {
                    init(1, 1)
                }
                createComponent(RaycastShellHitDetector::class) {}
                createComponent(ShellTargetHit::class) {
                    init(impactForce, distanceWeakening)
                }
                createComponent(ThunderShellHitEffectsComponent::class) {
                    init(sfxData)
                }
                // Runs last, after all the default components already exist on the shell.
                additionalShellConfig?.invoke(this)
            }

    private fun createShell(m: CreateShellMessage) {
        // Barrel params are read at fire time, so the shell starts from where the gun is now.
        val gunParams = gunParamsCalculator.getBarrelParams()
        shellsCache.get().apply {
            // The shell's id, start points, direction and flight limits are sent before
            // AddToBattleMessage, so it has its start state before it joins the battle.
            send(
                InitShellMessage.get(
                    m.shellId,
                    gunParams.barrelOrigin,
                    gunParams.muzzlePosition,
                    m.direction,
                    thunderCC.speed,
                    thunderCC.shotRange,
                    thunderCC.shellRadius,
                    tankBody.body
                )
            )
            send(AddToBattleMessage)
        }
    }
}
