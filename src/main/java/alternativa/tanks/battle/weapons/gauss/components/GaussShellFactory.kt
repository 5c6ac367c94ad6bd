/*
 * Builds and fires Gauss shells for the tank entity that owns this component. The caller sets the
 * gun config, effects data, damage falloff and impact force through init. Then initComponent reads
 * the tank body and gun params calculator from the same entity and subscribes to
 * CreateShellMessage. For each message, createShell takes a shell entity from shellsCache, starts
 * it from the current barrel with gaussCC speed, range and radius, then adds it to the battle.
 * Shells built by createShellByCache receive ShellCacheSupport initialized with the cache that
 * produced them.
 */
package alternativa.tanks.battle.weapons.gauss.components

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
import alternativa.tanks.battle.weapons.types.gauss.components.GaussShellHitEffectsComponent
import alternativa.tanks.battle.weapons.types.gauss.components.GaussShellVisualAndSoundComponent
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.battle.weapons.types.twins.components.TwinsShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.physics.TankBody
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC

class GaussShellFactory : EntityComponent() {
    private lateinit var sfxData: GaussSfxData
    private var impactForce: Float = 0.0f
    private lateinit var distanceWeakening: DistanceWeakening
    /**
     * Optional hook applied to every newly built shell after its standard components, so a caller
     * can add or adjust components on it.
     */
    private var additionalShellConfig: ((BattleEntity) -> Unit)? = null

    /**
     * The factory takes the cache as an argument, so each built shell can be given a reference
     * back to this same cache.
     */
    private val shellsCache: Cache<BattleEntity> = CacheImpl(this::createShellByCache)

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var tankBody: TankBody
    private lateinit var gaussCC: GaussCC

    /**
     * Must run before any shell is built or fired, because createShellByCache and createShell read
     * these lateinit fields and would throw if they were unset.
     */
    fun init(
        gaussCC: GaussCC,
        sfxData: GaussSfxData,
        distanceWeakening: DistanceWeakening,
        impactForce: Float,
        additionalShellConfig: ((BattleEntity) -> Unit)? = null,
    ) {
        this.gaussCC = gaussCC
        this.sfxData = sfxData
        this.distanceWeakening = distanceWeakening
        this.impactForce = impactForce
        this.additionalShellConfig = additionalShellConfig
    }

    /**
     * Requires the owning entity to already hold a TankPhysicsComponent and a GunParamsCalculator,
     * since both are fetched here and used on every shot.
     */
    override fun initComponent() {
        tankBody = entity.getComponent<TankPhysicsComponent>().tankBody
        gunParamsCalculator = entity.getComponent()
        entity.on(CreateShellMessage::class, 0, false, this::createShell)
    }

    private fun createShellByCache(cache: Cache<BattleEntity>): BattleEntity {
        return world.createEntity {
            val shell = this
            shell.createComponent<ShellCacheSupport> { init(cache) }
            shell.createComponent<UniformStraightLineMovement>()
            shell.createComponent<TwinsShellCollisionFilter>()
            shell.createComponent<RaycastShell> { init(8) }
            shell.createComponent<GaussShellVisualAndSoundComponent> { init(sfxData) }
            shell.createComponent<RaycastShellHitCounter> { init(1, 1) }
            shell.createComponent<RaycastShellHitDetector>()
            shell.createComponent<ShellTargetHit> { init(impactForce, distanceWeakening) }
            shell.createComponent<GaussShellHitEffectsComponent> { init(sfxData) }

            // Runs last, so the hook sees all standard components already attached.
            additionalShellConfig?.invoke(shell)
        }
    }

    private fun createShell(m: CreateShellMessage) {
        // Barrel params are read per shot, so each shell starts from where the barrel is at firing
        // time.
        val params = gunParamsCalculator.getBarrelParams()

        val entity = shellsCache.get()
        entity.send(
                InitShellMessage.get(
                        m.shellId,
                        params.barrelOrigin,
                        params.muzzlePosition,
                        m.direction,
                        gaussCC.primaryShellSpeed,
                        gaussCC.shotRange,
                        gaussCC.primaryShellRadius,
                        tankBody.body
                )
        )
        // Sent after InitShellMessage, so the shell joins the battle with its position and motion
        // already set.
        entity.send(AddToBattleMessage)
    }
}
