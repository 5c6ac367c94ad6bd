/*
 * Launches Twins shells for the tank entity this component sits on. Call init first: it stores the
 * gun config, effects data, impact force and distance weakening that shell building and launching
 * read later. initComponent takes the tank body and barrel calculator from the same entity and
 * subscribes to CreateShellMessage. Each message takes a shell entity from a cache, which builds
 * one through the component assembly when needed. The shell then gets an InitShellMessage and is
 * added to battle.
 */
package alternativa.tanks.battle.weapons.types.twins.components

import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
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
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.twins.TwinsSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.physics.TankBody
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC

class TwinsShellFactory : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var tankBody: TankBody
    private lateinit var twinsCC: TwinsCC
    private lateinit var sfxData: TwinsSFXData
    private var impactForce: Float = 0f
    /**
     * Optional hook, run on every newly built shell entity, that lets the caller add or change
     * components.
     */
    private var additionalShellConfig: ((BattleEntity) -> Unit)? = null
    private lateinit var distanceWeakening: DistanceWeakening

    /**
     * The function reference resolves to the createShell overload that takes a Cache, so the cache
     * calls it to build new shell entities.
     */
    private val shellsCache: Cache<BattleEntity> = CacheImpl(::createShell)

    /**
     * Must run before any CreateShellMessage arrives or any shell is built, since both paths read
     * these lateinit fields and would otherwise throw.
     */
    fun init(
        twinsCC: TwinsCC,
        sfxData: TwinsSFXData,
        impactForce: Float,
        distanceWeakening: DistanceWeakening,
        additionalShellConfig: ((BattleEntity) -> Unit)? = null
    ) {
        this.twinsCC = twinsCC
        this.sfxData = sfxData
        this.impactForce = impactForce
        this.distanceWeakening = distanceWeakening
        this.additionalShellConfig = additionalShellConfig
    }

    override fun initComponent() {
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(CreateShellMessage::class, 0, false) { createShell(it) }
    }

    /**
     * Builds one shell entity and hands it the cache that requested it through ShellCacheSupport.
     */
    private fun createShell(cache: Cache<BattleEntity>) = world.createEntity {
        createComponent(ShellCacheSupport::class) { init(cache) }
        createComponent(UniformStraightLineMovement::class)
        createComponent(TwinsShellCollisionFilter::class)
        createComponent(RaycastShell::class) { init(6) }
        createComponent(TwinsShellVisualComponent::class) {
            init(sfxData.shotAnimation, sfxData.shellLightingAnimation)
        }
        createComponent(RaycastShellHitCounter::class) { init(1, 1) }
        createComponent(RaycastShellHitDetector::class)
        createComponent(TwinsShellHitEffectsComponent::class) { init(sfxData) }
        createComponent(ShellTargetHit::class) { init(impactForce, distanceWeakening) }

        // Runs after all standard components exist, so the hook can reach any of them.
        additionalShellConfig?.invoke(this)
    }

    private fun createShell(createShellMessage: CreateShellMessage) {
        // The barrel index selects which barrel's origin and muzzle position the shell starts
        // from.
        val barrelParams = gunParamsCalculator.getBarrelParams(createShellMessage.barrelIndex)
        val shell = shellsCache.get()
        // Speed and radius come from the gun config, and the range from the weakening distance.
        shell.send(
            InitShellMessage.get(
                createShellMessage.shellId,
                barrelParams.barrelOrigin,
                barrelParams.muzzlePosition,
                createShellMessage.direction,
                twinsCC.speed,
                distanceWeakening.distance,
                twinsCC.shellRadius,
                tankBody.body
            )
        )
        // Sent after initialization, so the shell joins the battle with its start position and
        // motion already set.
        shell.send(AddToBattleMessage)
    }
}
