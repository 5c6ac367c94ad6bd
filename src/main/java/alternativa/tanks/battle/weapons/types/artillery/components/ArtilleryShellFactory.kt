/*
 * Builds artillery shells for the tank entity it is attached to, one per
 * CreateArtilleryShellMessage. The owner calls init to supply the shell settings, then
 * initComponent looks up the barrel calculator and tank body on the same entity and subscribes to
 * messages. Each shot takes a shell entity from a cache, whose factory lambda assembles it from
 * components when needed, and sends it smoke, launch and add-to-battle messages in that order. A
 * ReconfigureWeaponMessage changes the shared smoke flag for later shots.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.ConfigureSmoke
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.CreateArtilleryShellMessage
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.rocketlauncher.ReconfigureWeaponMessage
import alternativa.tanks.physics.TankBody
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC

import tanks.material.paint.texture.SingleTextureMaterial

class ArtilleryShellFactory : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shellMesh: Mesh
    private lateinit var shellMaterial: SingleTextureMaterial
    private lateinit var artilleryCC: ArtilleryCC
    private lateinit var artillerySfxData: ArtillerySfxData
    private lateinit var tankBody: TankBody
    private var createSmoke = true
    private var impactForce = 0f
    private var additionalShellConfig: ((BattleEntity) -> Unit)? = null
    /**
     * The lambda reads artilleryCC, the mesh, material, effects data and impactForce, so init must
     * have run before the first shell is built, or a lateinit access throws. Shell gravity is
     * world gravity scaled by shellGravityCoef; a coefficient of 0.5 halves it.
     */
    private val shellCache: Cache<BattleEntity> = CacheImpl { cache -> world.createEntity {
        createComponent(ShellCacheSupport::class) {
            init(cache)
        }
        createComponent(ArtilleryShell::class) {
            init(artilleryCC.shellGravityCoef * world.gravity)
        }
        createComponent(ArtilleryShellCollisionFilter::class) {
            init(500)
        }
        createComponent(RaycastShell::class) {
            init(6)
        }
        createComponent(ArtilleryShellVisual::class) {
            init(
                shellMesh,
                shellMaterial,
            )
        }
        createComponent(ShellTargetHit::class) {
            init(impactForce)
        }
        createComponent(ArtilleryShellExplosionEffects::class) {
            init(
                artillerySfxData.explosion,
                artillerySfxData.hitLightAnimation,
                artillerySfxData.explosionSound,
                artillerySfxData.explosionMarkMaterial
            )
        }
        createComponent(ArtilleryShellTrailEffect::class) {
            init(artillerySfxData.trail)
        }
        // Runs last, so the extra configuration can act on every standard component already
        // attached.
        additionalShellConfig?.invoke(this)
    }
    }

    fun init(
        impactForce: Float,
        artilleryCC: ArtilleryCC,
        artillerySfxData: ArtillerySfxData,
        shellMesh: Mesh,
        shellMaterial: SingleTextureMaterial,
        additionalShellConfig: ((BattleEntity) -> Unit)? = null,
    ) {
        this.impactForce = impactForce
        this.artilleryCC = artilleryCC
        this.artillerySfxData = artillerySfxData
        this.shellMesh = shellMesh
        this.shellMaterial = shellMaterial
        this.additionalShellConfig = additionalShellConfig
    }

    override fun initComponent() {
        // Both lookups happen once here, so those components must already be on the entity when
        // this one initializes.
        gunParamsCalculator = entity.getComponent()
        tankBody = entity.getComponent<TankBodyComponent>().tankBody

        entity.on<CreateArtilleryShellMessage> { createShell(it) }
        entity.on<ReconfigureWeaponMessage> {
          // Buffed mode turns smoke off. The flag is read at each shot, so only shells fired after
          // this message are affected.
          createSmoke = it.buffedMode.not()
        }
    }

    private fun createShell(m: CreateArtilleryShellMessage) {
        // Origin, muzzle position and direction are sampled when the message arrives, so the shell
        // starts from where the gun points now.
        val params: GlobalGunParams = gunParamsCalculator.getBarrelParams()
        val shell = shellCache.get()
        val message = InitShellMessage.get(
                m.shellId,
                params.barrelOrigin,
                params.muzzlePosition,
                params.direction,
                getInitialShellSpeed(m.shotPower),
                Float.MAX_VALUE,
            artilleryCC.shellRadius,
                tankBody.body
        )
        // Sent on every shot, so each shell taken from the cache gets the current smoke flag.
        shell.send(ConfigureSmoke(createSmoke))
        shell.send(message)
        shell.send(AddToBattleMessage)
    }

    // Shot power is quantized to one of speedsCount discrete steps between min and max speed.
    private fun getInitialShellSpeed(shotPower: Float): Float {
        val minShellSpeed = artilleryCC.minShellSpeed
        val maxShellSpeed = artilleryCC.maxShellSpeed
        val f = artilleryCC.speedsCount.toFloat()
        // With speedsCount 4 and shotPower 0.6, 0.6 times 4 is 2.4, which truncates to 2, giving a
        // fraction of 0.5. With a min of 10 and a max of 30 the speed is 20. A power of 1.0 gives
        // the max, and any power from 0 up to just under 0.25 gives the min.
        return minShellSpeed + (maxShellSpeed - minShellSpeed) * ((shotPower * f).toInt() / f)
    }
}
