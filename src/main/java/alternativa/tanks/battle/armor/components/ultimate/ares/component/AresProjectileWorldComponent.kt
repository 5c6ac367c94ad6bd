/*
 * Simulates the Ares ultimate projectiles on the client, one per facility object, driven by
 * messages sent to the owning entity. init must run first to load textures, sounds and speed from
 * the config, and initComponent then registers the tick and the create, explode, dispel and effect
 * handlers. Each tick moves every projectile sprite in a straight line and updates or destroys its
 * lightning arcs to tanks. An explosion sends splash to the owner and to tanks on other teams,
 * spawns shockwave, fire, light and sound, and then tears the projectile down the same way a
 * dispel does.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.client.type.IGameObject
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.physics.collision.types.RayHit
import alternativa.resources.types.MultiframeTextureResource
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.armor.components.ultimate.ares.AresLightning
import alternativa.tanks.battle.armor.components.ultimate.ares.LightningSFX
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.GetTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.facilities.AddCheckZoneMessage
import alternativa.tanks.models.battle.facilities.RemoveCheckZoneMessage
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellCreateMessage
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellDispelMessage
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellEffectMessage
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellExplosionMessage
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.physics.TanksCollisionDetector
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedPlaneEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import alternativa.tanks.utils.createTextureAnimation
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import java.util.HashMap
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.sqrt

class AresProjectileWorldComponent: EntityComponent(), TickFunction {

    companion object {
        private const val EXPLOSION_DEFAULT_SIZE = 500.0f
        private const val PROJECTILE_SIZE = 700.0f
        private const val EXPLOSION_FIRE_SIZE = 800.0f
        private const val EXPLOSION_FIRE_OFFSET_TO_CAMERA = 200.0f
        private const val SHOCKWAVE_SIZE = 1000.0f

        /**
         * Scratch objects shared by every instance of this component. Each call overwrites them,
         * so their values only hold within a single createExplosionShockWave call.
         */
        private val eulerAngles = Vector3()
        private val matrix = Matrix3()
        private val axis = Vector3()
        private val rayHit = RayHit()
    }

    private lateinit var gameMode: GameMode
    private lateinit var shellCC: AresUltimateProjectileCC

    /**
     * Splash radius divided by EXPLOSION_DEFAULT_SIZE. For example, a radius of 750 gives 1.5, so
     * the fire sprite becomes 1200 and the shockwave at most 1500.
     */
    private var explosionEffectScale = 1f
    /**
     * Client-scale distance per millisecond. A speed of 2000 per second gives 2, so a 16 ms tick
     * moves the sprite 32 units.
     */
    private var shellSpeedMs = 0f

    // Визуальные эффекты снаряда.
    private lateinit var projectileAnimation: TextureAnimation
    private lateinit var flameAnimation: TextureAnimation
    private lateinit var shockWaveAnimation: TextureAnimation
    private lateinit var explosionLightAnimation: LightAnimation

    private lateinit var lightningSFX: LightningSFX

    /**
     * Keyed by the facility object carried in every shell message, so explode, dispel and effect
     * messages find their projectile by the same key that create used.
     */
    private val projectiles = HashMap<IGameObject, Projectile>()

    override val tickGroup = TickGroup.EFFECTS

    /**
     * One message object is reused for every tank and every explosion, and
     * initSplashExplosionMessage refills it before each explosion.
     */
    private val splashExplosionMessage = SplashExplosionMessage()

    private val teamQuery = GetTeam()
    private val stateQuery = GetTankState()

    /**
     * Must be called before any shell message arrives, because the lateinit animations and
     * lightningSFX are set only here. Each simplified resource is unwrapped with !!, so a null one
     * throws NullPointerException.
     */
    fun init(shellCC: AresUltimateProjectileCC, splashParams: SplashParams) {
        this.shellSpeedMs = shellCC.speed.toClientScale() / 1000.0f
        this.shellCC = shellCC
        this.explosionEffectScale = splashParams.getSplashRadius() / EXPLOSION_DEFAULT_SIZE

        val projectileTextureResource: MultiframeTextureResource = shellCC.simplifiedProjectileResource!!
        val flameTextureResource: MultiframeTextureResource = shellCC.simplifiedExplosionTexture!!
        val shockWaveTextureResource: MultiframeTextureResource = shellCC.simplifiedShockWaveTexture!!

        val projectileTexture = getTexturesRegistry().get(projectileTextureResource.data)
        val flameTexture = getTexturesRegistry().get(flameTextureResource.data)
        val shockWaveTexture = getTexturesRegistry().get(shockWaveTextureResource.data)

        projectileAnimation = createTextureAnimation(projectileTexture, projectileTextureResource)
        flameAnimation = createTextureAnimation(flameTexture, flameTextureResource)
        shockWaveAnimation = createTextureAnimation(shockWaveTexture, shockWaveTextureResource)

        // The explosion light animation is looked up by its key in the lighting SFX entity.
        explosionLightAnimation = LightAnimation(shellCC.simplifiedLightingSFXEntity!!.get("ares_projectile_explosion"))

        // Lightning.
        val standartHitTexture: GLTexture = getTexturesRegistry().get(shellCC.simplifiedHealHitTexture!!.data, false, true)
        val gravitationHitTexture: GLTexture = getTexturesRegistry().get(shellCC.simplifiedDamageHitTexture!!.data, false, true)
        // The heal texture and heal sound form the first pair passed to LightningSFX, and the
        // damage texture and damage sound form the second.
        val standartSegmentMaterial = SegmentMaterial(standartHitTexture)
        val gravitationSegmentMaterial = SegmentMaterial(gravitationHitTexture)
        val standartHitSound = world.audio.createSound3D(shellCC.healSound.audioData)
        val gravitationHitSound = world.audio.createSound3D(shellCC.damageSound.audioData)
        lightningSFX = LightningSFX(
            standartSegmentMaterial,
            gravitationSegmentMaterial,
            standartHitSound,
            gravitationHitSound
        )
    }

    /**
     * gameMode is resolved here, and both tick-time lightning handling and explode depend on it.
     * All four handlers are registered with priority 0.
     */
    override fun initComponent() {
        gameMode = entity.getComponent(GameMode::class)
        world.addTickFunction(this)
        entity.on(AresUltimateShellCreateMessage::class, 0, false, ::createProjectile)
        entity.on(AresUltimateShellExplosionMessage::class, 0, false, ::explode)
        entity.on(AresUltimateShellDispelMessage::class, 0, false, ::dispel)
        entity.on(AresUltimateShellEffectMessage::class, 0, false, ::applyEffect)
    }

    /**
     * The stored direction is rescaled each tick to the distance covered in deltaMs. Its original
     * length from initPos to explodePos therefore only sets the heading. Movement never stops at
     * explodePos by itself; only an explosion or dispel message ends it.
     */
    override fun tick(time: Int, deltaMs: Int) {
        for (projectile in projectiles.values) {
            projectile.direction.setLength(shellSpeedMs * deltaMs)
            // The sprite animation takes seconds, so 16 ms becomes 0.016.
            projectile.effect.update(deltaMs / 1000.0f)
            projectile.effect.position.add(projectile.direction)
            for (entry in projectile.lightnings) {
                val tank = entry.key
                val lightning = entry.value
                val state = stateQuery.send(tank).state
                // A lightning is updated only while it is alive and its tank is ACTIVE. Otherwise
                // it is destroyed, but its entry stays in the map until destroyProjectile clears
                // it, and applyEffect can reset it later.
                if (lightning.alive && state == ClientTankState.ACTIVE) {
                    lightning.update(projectile.effect, deltaMs)
                } else {
                    lightning.destroy()
                }
            }
        }
    }

    /**
     * The direction is explodePos minus initPos, and tick later resizes it. The check zone radius
     * is the larger of the configured hit-zone and splash radii, and its position lambda reads the
     * live sprite position, so the zone follows the moving projectile.
     */
    private fun createProjectile(message: AresUltimateShellCreateMessage) {
        val direction = message.explodePos.clone().subtract(message.initPos)
        val projectileEffect = AnimatedSprite3D(PROJECTILE_SIZE, PROJECTILE_SIZE)
        projectileEffect.looped = true
        projectileEffect.setPosition(message.initPos)
        projectileEffect.setAnimationData(projectileAnimation)
        val projectile = Projectile(
                projectileEffect,
                message.owner,
                message.team,
                direction,
                message.splashParams
        )
        world.addObject(projectileEffect)
        projectiles[message.facilityObject] = projectile
        entity.send(AddCheckZoneMessage(message.facilityObject, max(shellCC.hitZoneRadius, shellCC.splashParams.splashDamageRadius), false, { projectileEffect.position }, false))
    }

    /**
     * Messages for unknown facility objects are ignored, and tank ids not currently on the field
     * are skipped. Each tank gets at most one lightning per projectile, created on first contact
     * with the message's type and then reset onto the projectile sprite on every later message.
     */
    private fun applyEffect(message: AresUltimateShellEffectMessage) {
        projectiles[message.facilityObject]?.let {
            for (tankId in message.tankIdList) {
                val tank = gameMode.tanksOnField.getTank(tankId)
                if (tank != null) {
                    var lightning = it.lightnings[tank]
                    if (lightning == null) {
                        lightning = AresLightning.create(message.type, tank, lightningSFX, world)
                        it.lightnings[tank] = lightning
                    }
                    lightning.reset(it.effect)
                }
            }
        }
    }

    /**
     * Ends a projectile without splash, visuals or sound; an unknown facility object is ignored.
     */
    private fun dispel(message: AresUltimateShellDispelMessage) {
        projectiles[message.facilityObject]?.also {
            destroyProjectile(message.facilityObject, it)
        }
    }


    /**
     * Effects and splash use the server's position, not the sprite's current position.
     */
    private fun explode(message: AresUltimateShellExplosionMessage) {
        projectiles[message.facilityObject]?.let {
            initSplashExplosionMessage(it, message.position)
            for (tank in gameMode.tanksOnField.tanks) {
                // Splash goes to the owner and to every tank whose team is not the same as the
                // projectile's team. Teammates other than the owner receive nothing.
                if (tank == it.owner
                        || !teamQuery.send(tank).team.isSameTeam(it.team)) {
                    tank.send(splashExplosionMessage)
                }
            }
            val collisionDetector: TanksCollisionDetector = entity.world.collisionDetector
            createExplosionShockWave(message.position, collisionDetector)
            createExplosionFire(message.position)
            createExplosionLighting(message.position)

            // The sound is played at 2.5 times volume at the explosion point.
            val explosionSound = entity.world.audio.createSound3D(shellCC.explosionSound.audioData)
            explosionSound.setPosition(message.position)
            explosionSound.volume = 2.5f
            explosionSound.play()

            destroyProjectile(message.facilityObject, it)
        }
    }

    /**
     * Removes the sprite from the world, destroys every lightning, and clears their map before
     * dropping the projectile. It then removes the check zone so it no longer tracks the removed
     * sprite.
     */
    private fun destroyProjectile(facilityObject: IGameObject, projectile: Projectile) {
        world.removeObject(projectile.effect)
        for (it in projectile.lightnings.values) {
            it.destroy()
        }
        projectile.lightnings.clear()
        projectiles.remove(facilityObject)
        entity.send(RemoveCheckZoneMessage(facilityObject))
    }

    private fun initSplashExplosionMessage(ultimateSpiritProjectile: Projectile, serverExplodePosition: Vector3) {
        splashExplosionMessage.explosionPosition.init(serverExplodePosition)
        splashExplosionMessage.splashParams = ultimateSpiritProjectile.splashParams
        // The impact coefficient is fixed at 1 for every Ares explosion.
        splashExplosionMessage.impactCoeff = 1f
    }

    private fun getTexturesRegistry() = entity.world.effectsTexturesRegistry

    private fun createExplosionShockWave(position: Vector3, collisionDetector: TanksCollisionDetector) {
        // Casts down from the explosion at most EXPLOSION_DEFAULT_SIZE units against static
        // geometry with mask 255. With no ground in that range, no shockwave is created.
        val hit = collisionDetector.raycastStatic(position, Vector3.DOWN, EXPLOSION_DEFAULT_SIZE, 255, rayHit)
        if (hit) {
            // The plane is lifted 10 units off the surface that was hit.
            rayHit.position.z += 10f
            var shockWaveSize = SHOCKWAVE_SIZE
            // The shockwave keeps its full size when the ground is within 200 units and then
            // shrinks linearly to zero at 500. For example, t = 350 gives 1000 × 150 / 300 = 500,
            // before explosionEffectScale is applied.
            if (rayHit.t > EXPLOSION_FIRE_OFFSET_TO_CAMERA) {
                shockWaveSize *= (EXPLOSION_DEFAULT_SIZE - rayHit.t) / (EXPLOSION_DEFAULT_SIZE - EXPLOSION_FIRE_OFFSET_TO_CAMERA)
            }
            val surfaceNormal = rayHit.normal
            // The tilt is the angle between the surface normal and world up. The axis (−ny, nx, 0)
            // is up crossed with the normal, so rotating by angleZ around it turns the plane's up
            // direction onto the normal.
            val angleZ = Math.acos(surfaceNormal.z.toDouble()).toFloat()
            axis.init(-surfaceNormal.y, surfaceNormal.x, 0f)
            // Normalize the rotation axis; a vertical normal gives a zero axis, so fall back to X.
            val axisLengthSquared = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            if (axisLengthSquared == 0f) {
                axis.x = 1f
            } else {
                val invLength = 1f / sqrt(axisLengthSquared)
                axis.x *= invLength
                axis.y *= invLength
                axis.z *= invLength
            }
            matrix.init(axis, angleZ)
            matrix.getEulerAngles(eulerAngles)
            val effect = world.objectPool.getObject(AnimatedPlaneEffect::class)
            val effectSize = shockWaveSize * explosionEffectScale
            effect.init(effectSize, rayHit.position, eulerAngles, shockWaveAnimation, 1f)
            world.addGraphicEffect(effect)
            // The shared rayHit is cleared only on this branch, after a hit has been used.
            rayHit.clear()
        }
    }

    private fun createExplosionFire(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        // The fire's position provider gets an offset of EXPLOSION_FIRE_OFFSET_TO_CAMERA, while
        // the light below uses 0.
        positionProvider.init(position, EXPLOSION_FIRE_OFFSET_TO_CAMERA)
        val animas = world.objectPool.getObject(AnimatedSpriteEffect::class)
        val fireSize = EXPLOSION_FIRE_SIZE * explosionEffectScale
        // A random rotation of up to 2π varies the orientation of each fire sprite.
        animas.init(fireSize, fireSize, flameAnimation, positionProvider, random(2f * PI.toFloat()))
        world.addGraphicEffect(animas)
    }

    private fun createExplosionLighting(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        val animatedLightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        positionProvider.init(position, 0f)
        animatedLightEffect.init(positionProvider, explosionLightAnimation)
        world.addGraphicEffect(animatedLightEffect)
    }

    /**
     * The direction is mutated every tick, and the splash params come from the create message. The
     * owner may be null, and then no tank matches the owner test in explode.
     */
    private class Projectile(
            val effect: AnimatedSprite3D,
            val owner: BattleEntity?,
            val team: BattleTeam,
            val direction: Vector3,
            val splashParams: SplashParams) {
        val lightnings = HashMap<BattleEntity, AresLightning>()
    }


}
