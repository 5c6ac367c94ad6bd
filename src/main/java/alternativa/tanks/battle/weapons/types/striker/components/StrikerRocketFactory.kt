/*
 * Launches rocket entities for the owning tank entity and later destroys them. It listens for
 * plain and guided shot messages and takes a rocket from a cache. It then configures that rocket
 * through messages and adds it to the battle. Rockets the cache has to build get a fixed set of
 * shell, visual, explosion and sound components. Explode messages search the cache's in-use
 * rockets and self-destruct and remove either one rocket or all of them. init() has to be called
 * before the first shot, because building a rocket reads the fields it sets.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.messages.ConfigureSmoke
import alternativa.tanks.battle.weapons.raycastshell.messages.ExplodeRocketMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ExplodeRocketsMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.SelfDestructMessage
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.InitGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.twins.components.TwinsShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.rocketlauncher.ReconfigureWeaponMessage
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData
import alternativa.tanks.physics.TankBody
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

class StrikerRocketFactory : EntityComponent() {

    companion object {
        private const val EXPLOSION_EFFECT_SIZE = 700f
        private const val EXPLOSION_OFFSET_TO_CAMERA = 110f
        private const val EXPLOSION_MARK_RADIUS = 250f
    }

    /**
     * Параметры задаются в init.
     */
    private lateinit var rocketMesh: Mesh

    private var impactForce: Float = 0f

    private lateinit var rocketLauncherCC: RocketLauncherCC

    private lateinit var rocketLauncherSfxData: RocketLauncherSfxData

    private var additionalShellConfig: ((BattleEntity) -> Unit)? = null

    // Дым отключается в усиленном режиме
    private var createSmoke = true

    // Эти поля устанавливаются при инициализации компонента
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var tankBody: TankBody


    /**
     * The cache calls createShell(cache) to build a new rocket entity and passes it the cache
     * itself, so each rocket can hold a reference to its pool.
     */
    private val shellCache: Cache<BattleEntity> = CacheImpl<BattleEntity> { createShell(it) }

    /**
     * Stores the settings used for every rocket. It must run before any shot reaches createShell,
     * or the lateinit fields throw on first access. additionalShellConfig, when given, runs on
     * each newly built rocket.
     */
    fun init(
            impactForce: Float,
            rocketLauncherCC: RocketLauncherCC,
            rocketLauncherSfxData: RocketLauncherSfxData,
            rocketMesh: Mesh,
            additionalShellConfig: ((BattleEntity) -> Unit)? = null
    ) {
        this.impactForce = impactForce
        this.rocketLauncherCC = rocketLauncherCC
        this.rocketLauncherSfxData = rocketLauncherSfxData
        this.rocketMesh = rocketMesh
        this.additionalShellConfig = additionalShellConfig
    }

    override fun initComponent() {
        // Both components must already be on the same entity, because getComponent is called here
        // without a fallback.
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        tankBody = entity.getComponent(TankBodyComponent::class).tankBody

        entity.on(CreateShellMessage::class) { createShell(it) }

        entity.on(CreateGuidedRocketMessage::class) { createGuidedRocket(it) }


        entity.on(ExplodeRocketsMessage::class) {
            // Every rocket currently taken from the cache gets the same self-destruct and remove
            // pair that explodeRocket sends.
            shellCache.itemsInUse.forEach({ (it.send(SelfDestructMessage)); it.send(RemoveFromBattleMessage); })
        }


        // Finds the rocket by its RaycastShell shellId. If no in-use rocket matches, nothing
        // happens.
        entity.on(ExplodeRocketMessage::class) { m ->
            shellCache.itemsInUse.firstOrNull {
                it.getComponent(RaycastShell::class).shellId == m.rocketId
            }?.let { explodeRocket(it) }
        }



        // The flag is only read when a rocket is launched, so switching modes leaves smoke on
        // rockets already in flight unchanged.
        entity.on(ReconfigureWeaponMessage::class) { createSmoke = !it.buffedMode }

        // The query is answered by writing into the message, so the sender reads has after the
        // send.
        entity.on(HasAnyRocketsMessage::class) { it.has = shellCache.itemsInUse.isNotEmpty() }
    }

    private fun explodeRocket(rocket: BattleEntity) {
        rocket.send(SelfDestructMessage)
        rocket.send(RemoveFromBattleMessage)
    }

    /**
     * Runs only when the cache has no free rocket. The same components are reused for later shots,
     * so per-shot values arrive through messages in createShell(shellId, ...). As an example, a
     * boostPhaseDuration of 1500 is passed to StrikerRocket as 1.5.
     */
    private fun createShell(cache: Cache<BattleEntity>) = world.createEntity {
        val shell = this
        shell.createComponent(ShellCacheSupport::class) { init(cache) }
        shell.createComponent(StrikerRocket::class) {
            init(rocketLauncherCC.minSpeed, rocketLauncherCC.maxSpeed, rocketLauncherCC.boostPhaseDuration / 1000f, rocketLauncherCC.angularVelocity)
        }
        shell.createComponent(TwinsShellCollisionFilter::class)
        shell.createComponent(RaycastShell::class) { init(6) }
        shell.createComponent(ShellTargetHit::class) { init(impactForce) }
        shell.createComponent(StrikerRocketVisual::class) { init(rocketMesh, rocketLauncherSfxData.rocketTexture) }
        shell.createComponent(StrikerRocketVisualEffects::class) { init(rocketLauncherSfxData) }

        shell.createComponent(StrikerRocketExplosionEffects::class) {
            init(
                    EXPLOSION_EFFECT_SIZE,
                    rocketLauncherSfxData.explosion,
                    EXPLOSION_OFFSET_TO_CAMERA,
                    rocketLauncherSfxData.explosionLightingAnimation,
                    rocketLauncherSfxData.hitSounds,
                    rocketLauncherSfxData.explosionMark,
                    EXPLOSION_MARK_RADIUS
            )
        }
        shell.createComponent(StrikerRocketSound::class) { init(rocketLauncherSfxData.rocketFlightSound) }

        // Called after all standard components exist, so the hook can read or extend any of them.
        additionalShellConfig?.invoke(shell)
    }

    private fun createShell(m: CreateShellMessage) = createShell(m.shellId, m.barrelIndex, m.direction)

    private fun createGuidedRocket(m: CreateGuidedRocketMessage) = createShell(m.shellId, m.barrelIndex, m.direction, m.target, m.localLockPoint)

    /**
     * Shared by plain and guided shots. Guidance is set up only when both target and
     * localLockPoint are non-null. If either is missing, the rocket flies unguided.
     */
    private fun createShell(shellId: Int, barrelIndex: Byte, direction: Vector3, target: BattleEntity? = null, localLockPoint: Vector3? = null) {
        val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex)

        // The rocket may be a reused one, so everything that differs per shot has to be sent
        // below.
        val shell = shellCache.get()

        // Each launch starts at maxSpeed, while minSpeed and the boost phase were fixed when the
        // rocket was built.
        shell.send(InitShellMessage.get(
                shellId = shellId,
                barrelOrigin = barrelParams.barrelOrigin,
                muzzlePosition = barrelParams.muzzlePosition,
                direction = direction,
                speed = rocketLauncherCC.maxSpeed,
                maxDistance = rocketLauncherCC.shotRange,
                radius = rocketLauncherCC.shellRadius,
                shooterBody = tankBody.body
        ))

        if (target != null && localLockPoint != null) shell.send(InitGuidedRocketMessage(target, localLockPoint))

        // Дым отключён в усиленном режиме
        shell.send(ConfigureSmoke(createSmoke))

        // Sent last, so the rocket enters the battle only after its launch state, guidance and
        // smoke are set.
        shell.send(AddToBattleMessage)
    }
}
