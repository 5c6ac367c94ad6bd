/*
 * Draws one shotgun shot: init() picks pellet directions, raycasts each pellet from the barrel
 * origin, and sets up a trail from the muzzle, a sparkle at any hit and, for hits on non-tank
 * bodies, a reflected ricochet trail. play() then animates trails and sparkles by the time elapsed
 * since init(), and removes each group from the container once its time has run out. Once every
 * group is detached, play() returns false. Pellets, ricochet trails and sparkles sit in three
 * lists that share an index per pellet, and the lists only ever grow. The companion's RayHit and
 * vectors are scratch state shared by every instance.
 */
package alternativa.tanks.battle.weapons.types.shotgun.effect

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.GameCamera
import alternativa.tanks.World
import alternativa.tanks.battle.isTankBody
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.battle.weapons.types.shotgun.PelletDirectionCalculator
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.RayCollisionFilter
import alternativa.tanks.physics.TanksCollisionDetector
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC

import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Shotgun shot special effect.
 * Shows the pellet fire paths and "sparkle" effect on hits, shows hole marks on static mesh hits.
 * There are pellet ricochets on static or map mesh hits
 *
 * All pellets are visualized as [PelletTrail].
 * "Sparkle" effect is visualized as [Sprite3D] with [SpriteMaterial].
 * Pellet ricochet effects are visualized as [PelletTrail] with ricochet = true.
 *
 * @property distance Shot [ShotgunWeapon] distance.
 */
class ShotgunShotEffect(
        tankBody: Body,
        private val pelletDirectionCalculator: PelletDirectionCalculator,
        private val distance: Float,
        sfx: ShotgunSFXCC,
        private val world: World
) : GraphicEffect {
    /**
     * Set by addedToScene and dereferenced with !! by checkForRemoveChildren and destroy, so those
     * calls must come after addedToScene.
     */
    private var container: Object3DContainer? = null

    private val registry: TextureResourcesRegistry = world.effectsTexturesRegistry
    /**
     * Built from the shooter's body and passed only to the first raycast of each pellet; the
     * ricochet raycast does not use it.
     */
    private val collisionFilter = RayCollisionFilter(tankBody)

    /**
     * Seconds since the last init(); play() advances it and every lifetime check compares against
     * it.
     */
    private var time = 0f

    /**
     * Only lowered, by min(), when a pellet hits a non-tank body; it starts at 0 and init() does
     * not reset it.
     */
    private var maxSmokeDistance = 0f

    /**
     * Indexed in step with ricochetPellets and sparkles: entry i in each list belongs to the
     * pellet with direction i.
     */
    private val pellets = mutableListOf<PelletTrail>()
    private val ricochetPellets = mutableListOf<PelletTrail>()
    private val sparkles = mutableListOf<Sprite3D>()

    private val muzzlePosition = Vector3()
    private val muzzleDirection = Vector3()

    // Effect materials.
    private val explosionMakMaterials = sfx.explosionMarkTextures.map { SingleTextureMaterial(world.effectsTexturesRegistry[it.data]) }
    private val pelletTrailMaterial = SegmentMaterial(registry.get(sfx.pelletTrailTexture.data, smooth = true))
    private val sparkleMaterial = SpriteMaterial(registry[sfx.sparkleTexture.data])

    /**
     * Initializes shot effect.
     *
     * @param shotDirection Shot direction.
     * @param gunParams Specific parameters of [ShotgunWeapon] for certain gun point.
     */
    fun init(shotDirection: Vector3, gunParams: GlobalGunParams) {
        // The muzzle is copied before the pellets are set up, because every trail starts at
        // muzzlePosition and the distance check reads it.
        muzzlePosition.init(gunParams.muzzlePosition)
        muzzleDirection.init(gunParams.direction)
        // Calculates direction, init pellet and sparkle effects.
        this.initPelletEffectsAndCorrectMaxSmokeDistance(gunParams, shotDirection)
        // Reset after setup, so the pellet trails and sparkles restart from progress 0 on the next
        // play().
        time = 0f
    }

    private fun initPelletEffectsAndCorrectMaxSmokeDistance(gunParams: GlobalGunParams, baseDirection: Vector3) {
        val pelletDirections = getPelletDirections(gunParams, baseDirection)
        // If next we need more instances than we have, we add additions.
        while (pellets.size < pelletDirections.size) {
            // Creates one pellet trail, one ricochet trail and one sparkle per missing index. This
            // also gives the first init() the entries that addedToScene and allNotHaveParent()
            // index.
            this.addNewPelletAndSparkle()
        }

        for (i in pelletDirections.indices) {
            val dir = pelletDirections[i]

            this.initPelletTrailAndSparkleEffectsAndCorrectMaxSmokeDistance(
                    i,
                    world.collisionDetector,
                    dir,
                    gunParams.barrelOrigin
            )
        }
    }

    /** Calculates pellet directions. */
    private fun getPelletDirections(gunParams: GlobalGunParams, baseDirection: Vector3): List<Vector3> {
        // Advanced before the directions are read, so each shot asks the calculator for a fresh
        // set.
        pelletDirectionCalculator.next()
        return pelletDirectionCalculator.getDirections(gunParams.elevationAxis, baseDirection)
    }

    /**
     * Adds effect objects to the specified container.
     */
    override fun addedToScene(container: Object3DContainer) {
        // The pooled objects are added hidden; play() makes them visible on its first call.
        this.container = container
        for (i in pellets.indices) {
            val pellet = pellets[i]
            pellet.visible = false
            container.addChild(pellet)
        }

        for (i in sparkles.indices) {
            val sparkle = sparkles[i]
            sparkle.visible = false
            container.addChild(sparkle)
        }

        for (i in ricochetPellets.indices) {
            val ricochetPellet = ricochetPellets[i]
            ricochetPellet.visible = false
            container.addChild(ricochetPellet)
        }
    }

    /**
     * Updates the state of shot effect.
     *
     * @param timeDeltaMs Milliseconds elapsed since the last play.
     * @return false if the effect is over, true if the effect remains active.
     */
    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Reads only index 0 of each list, so init() must have created at least one pellet. The
        // three groups are detached at different times, and the effect ends only when all three
        // are detached.
        if (allNotHaveParent())
            return false

        // Local seconds for this frame; it shadows the field, which is reached through this.time.
        val time = timeDeltaMs / 1000f

        this.playPelletTrail(camera, pellets)
        this.playSparkle()

        // Ricochet trails start SHIFT_RICOCHET_TIME (0.05 s) after the shot, once the primary
        // trails are partly along.
        if (this.time >= SHIFT_RICOCHET_TIME) {
            this.playRicochetPelletTrail(camera, ricochetPellets)
        }

        // Time advances after drawing, so the first frame draws progress 0 and removal is checked
        // against the new time.
        this.time += time
        this.checkForRemoveChildren()

        return true
    }

    private fun allNotHaveParent(): Boolean = pellets[0].parent == null && sparkles[0].parent == null && ricochetPellets[0].parent == null

    private fun playPelletTrail(camera: GameCamera, pellets: List<PelletTrail>) {
        // Progress 0..1 over PELLET_LIFE_TIME; e.g. 0.15 s gives 0.5.
        val coefficient = time / PELLET_LIFE_TIME
        for (i in pellets.indices) {
            val pellet = pellets[i]
            pellet.visible = true
            this.playPellet(pellet, coefficient, camera)
        }
    }

    private fun playPellet(pellet: PelletTrail, progressCoefficient: Float, camera: GameCamera): Float {
        // Moves a point along the trail's direction by progress times pellet.distance; the trail's
        // own x/y/z are not changed.
        val distance = pellet.distance * progressCoefficient
        // Writes into the shared pelletOrigin and then offsets it, so the view alignment below
        // receives the moved point.
        val origin = this.init(pelletOrigin, pellet)
        val direction = pellet.direction
        origin.x += direction.x * distance
        origin.y += direction.y * distance
        origin.z += direction.z * distance
        // Triangle fade: 0 at progress 0, peaks at 1 at progress 0.5 and returns to 0 at 1; e.g.
        // progress 0.25 gives alpha 0.5.
        pellet.alpha = 1f - 2f * abs(0.5f - progressCoefficient)
        SFXUtils.alignObjectPlaneToView(pellet, pelletOrigin, pellet.direction, camera.position)
        pellet.visible = true
        return distance
    }

    private fun init(target: Vector3, object3d: Object3D): Vector3 {
        target.x = object3d.x
        target.y = object3d.y
        target.z = object3d.z
        return target
    }

    private fun playRicochetPelletTrail(camera: GameCamera, pellets: List<PelletTrail>) {
        // Same progress scale as the primary trails, shifted by 0.05 s; e.g. time 0.2 gives
        // (0.2-0.05)/0.3 = 0.5.
        val coefficient = (time - SHIFT_RICOCHET_TIME) / PELLET_LIFE_TIME
        for (i in pellets.indices) {
            val pellet = pellets[i]
            // Only trails that initPelletTrailAndSparkleEffectsRicochet marked are drawn; pellets
            // that hit a tank or missed get no ricochet set up.
            if (!pellet.isRicochet)
                continue
            pellet.visible = true
            this.playPellet(pellet, coefficient, camera)
        }
    }

    private fun playSparkle() {
        val coefficient = time / SPARKLE_LIFE_TIME
        // Squared progress makes the sparkle grow and fade slowly at first, then faster.
        val baseCoefficient = coefficient * coefficient
        // Scales from 1 up to SPARKLE_SCALE. At time 0.1, progress is 0.5 and squared 0.25, which
        // gives 29 × 0.25 + 1 = 8.25, with alpha 0.75.
        val scale = (SPARKLE_SCALE - 1f) * baseCoefficient + 1f
        for (i in sparkles.indices) {
            val sparkle = sparkles[i]
            sparkle.visible = true
            sparkle.scaleX = scale
            sparkle.scaleY = scale
            sparkle.scaleZ = scale
            sparkle.alpha = 1f - baseCoefficient
        }
    }

    private fun checkForRemoveChildren() {
        // The thresholds are 0.3 s for trails, 0.35 s for ricochets and 0.2 s for sparkles, so
        // allNotHaveParent() becomes true once time exceeds 0.35 s.
        if (time > PELLET_LIFE_TIME) {
            for (i in pellets.indices) {
                val pellet = pellets[i]
                container!!.removeChild(pellet)
            }
        }

        if (time > (PELLET_LIFE_TIME + SHIFT_RICOCHET_TIME)) {
            for (i in ricochetPellets.indices) {
                val pellet = ricochetPellets[i]
                if (pellet.parent != null) {
                    container!!.removeChild(pellet)
                }
            }
        }

        if (time > SPARKLE_LIFE_TIME) {
            for (i in sparkles.indices) {
                val sparkle = sparkles[i]
                container!!.removeChild(sparkle)
            }
        }
    }

    /**
     * Destroys pellet effects.
     */
    override fun destroy() {
        // Requires addedToScene to have run; all three groups are detached before the trails are
        // cleared.
        val container = this.container!!
        for (i in pellets.indices) container.removeChild(pellets[i])
        for (i in ricochetPellets.indices) container.removeChild(ricochetPellets[i])
        for (i in sparkles.indices) container.removeChild(sparkles[i])
        for (i in pellets.indices) pellets[i].clear()
        for (i in ricochetPellets.indices) {
            ricochetPellets[i].clear()
            ricochetPellets[i].visible = false
        }
        for (i in sparkles.indices) sparkles[i].material = null
    }

    private fun addNewPelletAndSparkle() {
        pellets.add(this.createPelletTrail())
        ricochetPellets.add(this.createPelletTrail())
        // Created with zero size; initSparkle gives it a size, a material and a position when a
        // pellet hits something.
        val sparkle = Sprite3D(0f, 0f)
        sparkle.blendMode = BlendMode.ADD
        sparkles.add(sparkle)
    }

    private fun createPelletTrail(): PelletTrail {
        val pelletTrail = PelletTrail()
        pelletTrail.blendMode = BlendMode.ADD
        return pelletTrail
    }

    /**
     * The first raycast starts at barrelOrigin, not at the muzzle, and its range is the weapon's
     * distance.
     */
    private fun initPelletTrailAndSparkleEffectsAndCorrectMaxSmokeDistance(
            indexPellet: Int,
            collisionDetector: TanksCollisionDetector,
            direction: Vector3,
            barrelOrigin: Vector3
    ) {
        // Collision mask 8.
        val isHit = collisionDetector.raycast(
                barrelOrigin,
                direction,
                distance,
                8,
                rayHit,
                collisionFilter
        )
        var maxPelletDistance: Float
        val pellet = pellets[indexPellet]
        // Every trail starts at the muzzle, whatever the raycast found.
        pellet.setPosition(muzzlePosition)
        if (isHit) {
            // Collides with tank or map mesh.
            val isTankBody = rayHit.shape.body.isTankBody
            val pelletDir = pellet.direction
            val hitPosition = rayHit.position
            // For now the direction holds the unnormalized vector from muzzle to hit, because the
            // next call reads its length as the trail length.
            pelletDir.x = hitPosition.x - muzzlePosition.x
            pelletDir.y = hitPosition.y - muzzlePosition.y
            pelletDir.z = hitPosition.z - muzzlePosition.z
            // Gets pellet max distance and corrects max smoke distance.
            maxPelletDistance = getMaxPelletDistancesAndCorrectMaxSmokeDistance(barrelOrigin, pellet, isTankBody)
            // Normalization must come after the length is taken. A zero vector, meaning a hit
            // exactly at the muzzle, becomes the unit x axis.
            val normalizedDir = pellet.direction
            val lengthSquared = normalizedDir.x * normalizedDir.x + normalizedDir.y * normalizedDir.y +
                    normalizedDir.z * normalizedDir.z
            if (lengthSquared == 0f) {
                normalizedDir.x = 1f
            } else {
                val inverseLength = 1f / sqrt(lengthSquared)
                normalizedDir.x *= inverseLength
                normalizedDir.y *= inverseLength
                normalizedDir.z *= inverseLength
            }

            val sparkle = sparkles[indexPellet]
            // Reads rayHit.position before the ricochet call, because that call's raycast
            // overwrites the shared rayHit.
            this.initSparkle(sparkle, rayHit.position, direction)

            if (!isTankBody) {
                // Has collision with map mesh - inits ricochet.
                this.initPelletTrailAndSparkleEffectsRicochet(indexPellet, direction, sparkle, collisionDetector)
            }
        } else {
            // Did not hit to anything -  moves pellet to the MAX_DISTANCE.
            pellet.direction.init(direction)
            // A miss draws a trail of MAX_DISTANCE, not of the weapon's raycast distance.
            maxPelletDistance = MAX_DISTANCE
        }
        // Clears the shared RayHit, which by now may hold the ricochet result, before the next
        // pellet's raycast.
        rayHit.clear()
        initPelletTrail(pellet, maxPelletDistance)
    }

    private fun initPelletTrailAndSparkleEffectsRicochet(
            indexPellet: Int,
            direction: Vector3,
            sparkle: Sprite3D,
            collisionDetector: TanksCollisionDetector
    ) {
        // The hit point and normal are read out before this method's raycast reuses rayHit.
        pelletRicochetOrigin.init(rayHit.position)
        pelletDirection.init(rayHit.normal)
        val normal = rayHit.normal
        // Reflects the incoming direction about the surface normal, r = d - 2(n·d)n. E.g.
        // d=(0,0,-1) and n=(0,0,1) give n·d = -1, so r = 2n + d = (0,0,1).
        pelletDirection
                .scale(-2f * (normal.x * direction.x + normal.y * direction.y + normal.z * direction.z))
                .add(direction)

        // Starts the ricochet 0.1 units off the surface along the reflection, so the ray does not
        // start on the surface it just hit.
        pelletRicochetOrigin.x += 0.1f * pelletDirection.x
        pelletRicochetOrigin.y += 0.1f * pelletDirection.y
        pelletRicochetOrigin.z += 0.1f * pelletDirection.z

        var maxPelletDistance = MAX_DISTANCE
        // Collision mask 8.
        val isHit = collisionDetector.raycast(pelletRicochetOrigin, pelletDirection, MAX_DISTANCE, 8, rayHit)
        val pelletTrail = ricochetPellets[indexPellet]
        // This flag makes playRicochetPelletTrail draw the trail.
        pelletTrail.isRicochet = true
        pelletTrail.setPosition(pelletRicochetOrigin)

        if (isHit) {
            val trailDir = pelletTrail.direction
            val hitPosition = rayHit.position
            trailDir.x = hitPosition.x - pelletRicochetOrigin.x
            trailDir.y = hitPosition.y - pelletRicochetOrigin.y
            trailDir.z = hitPosition.z - pelletRicochetOrigin.z
            val isTankBody = rayHit.shape.body.isTankBody
            // Both branches of this call give the distance from the ricochet origin to the second
            // hit, because the direction still holds that unnormalized vector.
            maxPelletDistance = getMaxPelletRicochetDistances(pelletRicochetOrigin, pelletTrail, isTankBody)
            val normalizedDir = pelletTrail.direction
            val lengthSquared = normalizedDir.x * normalizedDir.x + normalizedDir.y * normalizedDir.y +
                    normalizedDir.z * normalizedDir.z
            if (lengthSquared == 0f) {
                normalizedDir.x = 1f
            } else {
                val inverseLength = 1f / sqrt(lengthSquared)
                normalizedDir.x *= inverseLength
                normalizedDir.y *= inverseLength
                normalizedDir.z *= inverseLength
            }

            if (!isTankBody) {
                // A second hit on map geometry leaves a hole decal and keeps the sparkle at the
                // first impact.
                showMark(pelletDirection, rayHit.position)
            } else {
                // A second hit on a tank moves this pellet's one sparkle to the tank, replacing
                // the one at the first impact.
                this.initSparkle(sparkle, rayHit.position, pelletDirection)
            }
        } else {
            pelletTrail.direction.init(pelletDirection)
        }
        initPelletTrail(pelletTrail, maxPelletDistance)
    }

    /** Gets pellet max distance and corrects max smoke distance. */
    private fun getMaxPelletDistancesAndCorrectMaxSmokeDistance(barrelOrigin: Vector3, pellet: PelletTrail, isTankBody: Boolean): Float {
        // Uses the unnormalized muzzle-to-hit vector as the length, but only if the hit lies
        // farther from barrelOrigin than the muzzle does. E.g. with the muzzle 2 units out, a hit
        // 50 units out gives 48, and a hit 1 unit out gives 0.
        val R = if (barrelOrigin.distance(rayHit.position) > barrelOrigin.distance(muzzlePosition)) pellet.direction.length() else 0.toFloat()
        // Only non-tank hits lower maxSmokeDistance.
        if (!isTankBody) maxSmokeDistance = min(R, maxSmokeDistance)
        return R
    }

    /**
     * Gets pellet ricochet max distance.
     */
    private fun getMaxPelletRicochetDistances(barrelOrigin: Vector3, pellet: PelletTrail, isTankBody: Boolean): Float =
            if (!isTankBody) pellet.direction.length() else barrelOrigin.distance(rayHit.position)

    /** Inits pellet trail effect with random width and lengths limited by the max length. */
    private fun initPelletTrail(pelletTrail: PelletTrail, maxLength: Float) {
        // With frandom() at 0.5, the width is 0.45, the head 1450 and the tail 550.
        val width = 0.3f + frandom() * 0.3f
        val headLength = min(400 + frandom() * 2100, maxLength)
        val tailLength = 300 + frandom() * 500
        // The head is already capped at maxLength, and the tail is cut so that head plus tail
        // fits. E.g. with maxLength 1000, head 700 and tail 500, the sum of 1200 is too long and
        // the tail becomes 300. With maxLength 0, both are 0.
        pelletTrail.init(width, headLength, if (headLength + tailLength > maxLength)
            max(0f, maxLength - headLength)
        else
            tailLength, pelletTrailMaterial)
    }

    /**
     * Inits sparkle effect at the given position.
     */
    private fun initSparkle(sparkle: Sprite3D, position: Vector3, direction: Vector3) {
        // The size runs from SPARKLE_MIN_SIZE to twice that, 6 to 12.
        val size = SPARKLE_MIN_SIZE + frandom() * SPARKLE_MIN_SIZE
        val halfSize = size / 2

        sparkle.width = size
        sparkle.height = size
        sparkle.material = sparkleMaterial
        // Steps back half the size against the given direction, toward the shooter. E.g. a size of
        // 10 puts the sprite 5 units before the hit point.
        sparkle.x = position.x - direction.x * halfSize
        sparkle.y = position.y - direction.y * halfSize
        sparkle.z = position.z - direction.z * halfSize
        sparkle.rotation = frandom() * 2 * PI.toFloat()
        sparkle.visible = true
    }

    /** Shows hole mark. */
    private fun showMark(direction: Vector3, position: Vector3) {
        // Math.random() is below 1, so the index stays within 0..size-1. The list must hold at
        // least one mark texture.
        val markIndex = floor(Math.random() * explosionMakMaterials.size).toInt()
        world.addDecal(
                position,
                direction,
                DECAL_RADIUS,
                explosionMakMaterials[markIndex],
                RotationState.WITHOUT_ROTATION
        )
    }

    companion object {
        /**
         * Shared by every instance and overwritten by each raycast, so each field must be read
         * before the next raycast.
         */
        private val rayHit = RayHit()

        // Settings of pellet trail effect.
        private const val MAX_DISTANCE = 5000f
        private const val PELLET_LIFE_TIME = 0.3f

        /** Life time of sparkle effect. */
        private const val SPARKLE_LIFE_TIME = 0.2f

        /** Minimal size of sparkle effect. */
        private const val SPARKLE_MIN_SIZE = 6f

        /** Scale coefficient of sparkle. */
        private const val SPARKLE_SCALE = 30f

        /**
         * Delay before ricochet pellet trails start playing.
         */
        private const val SHIFT_RICOCHET_TIME = 0.05f

        /** Radius hole mark. */
        private const val DECAL_RADIUS = 16f
        /**
         * Scratch vectors shared by every instance and overwritten on each use.
         */
        private val pelletOrigin = Vector3()
        private val pelletRicochetOrigin = Vector3()
        private val pelletDirection = Vector3()
    }
}
