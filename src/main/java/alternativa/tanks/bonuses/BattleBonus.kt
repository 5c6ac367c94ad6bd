/*
 * Drives one bonus box in a battle, from spawn to pickup or removal, as a pooled object. `init`
 * stores ids and data, and `spawn` then chooses how the box appears. It casts rays to find the
 * ground, and either places the box on the ground or drops it under a parachute toward a computed
 * landing point. Movement is split into controllers kept on a stack. While any controller runs,
 * the object is registered with the world for physics, interpolation and ticks, and forwards each
 * call to the current controller. `pickup` and `remove` both end in `destroy`, which releases
 * meshes, the light and listeners, then returns the object to its pool.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.lights.OmniLight
import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.Signal0
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.sfx.FadingLightEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import java.util.Stack
import kotlin.math.acos
import kotlin.math.sqrt

class BattleBonus(
    pool: Pool,
    private val world: World,
    spawnAnimationFactory: () -> SpawnAnimation,
    removalAnimationFactory: () -> RemovalAnimation,
    pickupAnimationFactory: () -> BonusPickupAnimation,
    parachuteDetachAnimationFactory: () -> ParachuteDetachAnimation,
    fadingLightEffectFactory: () -> FadingLightEffect,
    groundSpawnRendererFactory: () -> GroundSpawnRenderer
) : PooledObject(pool), PhysicsController, PhysicsInterpolator, TickFunction, Bonus {

    /**
     * Backing field for the mesh. It is null before `spawn` and after the mesh is handed off or
     * destroyed, so the public getter throws in those states.
     */
    private var _bonusMesh: BonusMesh? = null
    val bonusMesh: BonusMesh
        get() = _bonusMesh ?: throw IllegalStateException("No bonus mesh")
    
    private var _parachute: Parachute? = null
    val parachute: Parachute
        get() = _parachute ?: throw IllegalStateException("No parachute")
    
    /**
     * Parachute and cords exist only during an airborne fall. Detaching or destroying them sets
     * both fields back to null.
     */
    private var _cords: Cords? = null
    val cords: Cords
        get() = _cords ?: throw IllegalStateException("No cords")
    
    override var bonusId: Long = 0
        private set
    
    private var bonusObjectId: Long = 0
    /**
     * Units per second: `calculateFallTime` divides height by it, and the result is compared
     * against milliseconds times 1000.
     */
    private var fallSpeed: Float = 0.0f

    val onPickup = Signal0()
    val onRemove = Signal0()
    val onDestroy = Signal0()

    private var collisionCallback: ((Bonus, Body) -> Unit)? = null
    private val lightSource = OmniLight(0, 0.0f, 0.0f)

    val trigger = BonusTrigger(this, world)

    /**
     * Guards against registering with the world twice, or unregistering something never
     * registered.
     */
    private var controllersActive = false
    private var currentController: BonusController? = null
    /**
     * Controllers run last-pushed-first. On a slope, `landingController` is pushed before
     * `fallController`, so the fall runs first and the landing follows once the box touches
     * ground.
     */
    private val controllers = Stack<BonusController>()
    
    private val fallController = FallController(this)
    private val landingController = LandingController(this)
    
    private var _data: BattleBonusData? = null
    private val data: BattleBonusData
        get() = _data ?: throw IllegalStateException("No data")

    private val spawnAnimationFactory: () -> SpawnAnimation = spawnAnimationFactory
    private val removalAnimationFactory: () -> RemovalAnimation = removalAnimationFactory
    private val pickupAnimationFactory: () -> BonusPickupAnimation = pickupAnimationFactory
    private val parachuteDetachAnimationFactory: () -> ParachuteDetachAnimation = parachuteDetachAnimationFactory
    private val fadingLightEffectFactory: () -> FadingLightEffect = fadingLightEffectFactory
    private val groundSpawnRendererFactory: () -> GroundSpawnRenderer = groundSpawnRendererFactory

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Must be called before each `spawn`, because `destroy` clears `_data` and the data getter
     * throws without it.
     */
    fun init(bonusObjectId: Long, bonusId: Long, data: BattleBonusData) {
        this.bonusObjectId = bonusObjectId
        this.bonusId = bonusId
        this._data = data
        controllers.clear()
    }

    override fun spawn(
        spawnPosition: Vector3,
        lifeTime: Int,
        fallSpeed: Float,
        collisionCallback: (Bonus, Body) -> Unit,
        forceSpawnOnGround: Boolean
    ) {
        this.fallSpeed = fallSpeed
        this.collisionCallback = collisionCallback
        _bonusMesh = initBonusMesh()
        // Resets controller state, since a pooled instance may still carry leftovers from a
        // previous life.
        controllersActive = false
        controllers.clear()

        // Get ground point and normal.
        getGroundPointAndNormal(spawnPosition, pointBuffer, normalBuffer)

        // A spawn point with static geometry above it, or a forced ground spawn, skips the
        // parachute entirely. Only the airborne path enables the trigger here.
        if (forceSpawnOnGround || isUnderCeil(spawnPosition)) {
            // Initialize on ground.
            initOnGround(pointBuffer, normalBuffer)
        } else {
            // Initialize airborne.
            initAirborne(spawnPosition, pointBuffer, normalBuffer, lifeTime)
            trigger.enabled = true
        }

        initRemovalAnimation()
        // The stack can be empty, for example a flat-ground airborne bonus whose fall time has
        // already passed. In that case the bonus stays static and is never registered with the
        // world.
        if (runNextController()) {
            // Activate controllers only if there is a controller to run.
            activateRendererAndPhysicsController()
        }
        // Runs last because it reads the mesh position that the ground or airborne setup has just
        // set.
        initLight()
    }

    private fun initBonusMesh(): BonusMesh {
        // Reuses a cached mesh for this `bonusObjectId` when one exists; `init()` runs on either
        // the new or the cached mesh.
        return if (BonusCache.isBonusMeshCacheEmpty(bonusObjectId)) {
            BonusMesh(bonusObjectId, data.boxMesh)
        } else {
            BonusCache.getBonusMesh(bonusObjectId)
        }.apply { init() }
    }

    private fun getGroundPointAndNormal(spawnPosition: Vector3, point: Vector3, normal: Vector3) {
        // When the downward ray hits nothing, the normal defaults to straight up and the ground is
        // taken as 10 units below the spawn point.
        if (world.collisionDetector.raycastStatic(spawnPosition, Vector3.DOWN, BIG_VALUE, 16, rayHit)) {
            normal.init(rayHit.normal)
            point.init(rayHit.position)
        } else {
            normal.init(Vector3.Z_AXIS)
            point.init(spawnPosition)
            point.z -= 10f
        }
        // The ray result and the point and normal buffers are shared by all instances, so clearing
        // the hit keeps stale data out of the next query.
        rayHit.clear()
    }

    private fun initLight() {
        lightSource.color = data.lightColor
        lightSource.attenuationBegin = data.attenuationBegin
        lightSource.attenuationEnd = data.attenuationEnd
        lightSource.intensity = data.lightIntensity
        bonusMesh.readPosition(origin)
        lightSource.x = origin.x
        lightSource.y = origin.y
        lightSource.z = origin.z

        world.addObject(lightSource)
    }

    private fun initOnGround(groundPoint: Vector3, groundNormal: Vector3) {
        // The mesh centre sits 75 units above the ground point. On a slope this offset is later
        // rotated to lie along the surface normal.
        offsetVector.init(0.0f, 0.0f, 75.0f)
        if (isFlatSurface(groundNormal)) {
            // Place bonus horizontally.
            eulerAngles.init(0.0f, 0.0f, getStartingAngleZ())
        } else {
            // Place bonus non-horizontally.
            // Get axis for tilting bonus.
            val zAxis = Vector3.Z_AXIS
            // Axis = Z × normal. For a normal of (0, -0.5, 0.866), this gives (0.5, 0, 0),
            // normalised to (1, 0, 0), and `acos(0.866)` gives a 30° tilt.
            rotationAxis.x = zAxis.y * groundNormal.z - zAxis.z * groundNormal.y
            rotationAxis.y = zAxis.z * groundNormal.x - zAxis.x * groundNormal.z
            rotationAxis.z = zAxis.x * groundNormal.y - zAxis.y * groundNormal.x
            val lengthSquared = rotationAxis.x * rotationAxis.x + rotationAxis.y * rotationAxis.y +
                    rotationAxis.z * rotationAxis.z
            // A zero-length axis means the normal is parallel to Z. The X axis is used so the
            // rotation stays defined.
            if (lengthSquared == 0.0f) {
                rotationAxis.x = 1.0f
            } else {
                val invLength = 1 / sqrt(lengthSquared)
                rotationAxis.x = rotationAxis.x * invLength
                rotationAxis.y = rotationAxis.y * invLength
                rotationAxis.z = rotationAxis.z * invLength
            }

            val angle = acos(groundNormal.z)
            axisRotation.init(rotationAxis, angle)
            // Apply starting rotation around Z.
            orientation.init(0.0f, 0.0f, getStartingAngleZ())
            // Yaw is applied first, then the tilt is appended. The combined matrix is converted
            // back to Euler angles because the mesh takes its rotation in that form.
            orientation.append(axisRotation)
            orientation.getEulerAngles(eulerAngles)
            offsetVector.transform(axisRotation)
        }

        bonusMesh.setRotation(eulerAngles)
        bonusMesh.setPosition(
            x = groundPoint.x + offsetVector.x,
            y = groundPoint.y + offsetVector.y,
            z = groundPoint.z + offsetVector.z
        )
        updateTriggerFromMesh(bonusMesh)
        bonusMesh.addToWorld(world)
        groundSpawnRendererFactory().start(this)
    }

    /**
     * Copies the mesh's full transform into the trigger so the pickup volume matches the placed
     * box.
     */
    private fun updateTriggerFromMesh(mesh: BonusMesh) {
        mesh.readTransform(bonusTransform)
        trigger.setTransform(bonusTransform)
    }

    private fun getStartingAngleZ(): Float {
        // 31.415928/180 is 10° in radians, so each id step adds 10° of yaw. Bonus id 3, for
        // example, starts at 0.5236 rad (30°).
        return bonusId * 31.415928f / 180.0f
    }

    /**
     * Computes where and when the box lands. The box is then either placed there directly, if that
     * time has already passed, or started falling from a height of `landingPoint.z + 525`.
     */
    private fun initAirborne(spawnPosition: Vector3, groundPoint: Vector3, groundNormal: Vector3, timeSinceSpawnMs: Int) {
        val time: Float
        if (isFlatSurface(groundNormal)) {
            // Bonus falls strictly along Z axis on flat surface.
            time = calculateFallTime(spawnPosition, groundPoint)
            landingPoint.init(groundPoint)
        } else {
            // Bonus falls at angle on non-flat surface.

            // Find axis perpendicular to Z axis and face normal.
            val zAxis = Vector3.Z_AXIS
            // Here the axis is normal × Z, the opposite sign of the one in `initOnGround`.
            // `tiltDirection` = normal × axis then lies in the slope plane.
            tiltAxis.x = groundNormal.y * zAxis.z - groundNormal.z * zAxis.y
            tiltAxis.y = groundNormal.z * zAxis.x - groundNormal.x * zAxis.z
            tiltAxis.z = groundNormal.x * zAxis.y - groundNormal.y * zAxis.x
            val lengthSquared = tiltAxis.x * tiltAxis.x + tiltAxis.y * tiltAxis.y + tiltAxis.z * tiltAxis.z
            if (lengthSquared == 0.0f) {
                tiltAxis.x = 1.0f
            } else {
                val invLength = 1 / sqrt(lengthSquared)
                tiltAxis.x = tiltAxis.x * invLength
                tiltAxis.y = tiltAxis.y * invLength
                tiltAxis.z = tiltAxis.z * invLength
            }

            // Direction along the slope, perpendicular to normal and tilt axis.
            tiltDirection.x = groundNormal.y * tiltAxis.z - groundNormal.z * tiltAxis.y
            tiltDirection.y = groundNormal.z * tiltAxis.x - groundNormal.x * tiltAxis.z
            tiltDirection.z = groundNormal.x * tiltAxis.y - groundNormal.y * tiltAxis.x
            // Horizontal direction perpendicular to tilt axis.
            planeNormal.x = zAxis.y * tiltAxis.z - zAxis.z * tiltAxis.y
            planeNormal.y = zAxis.z * tiltAxis.x - zAxis.x * tiltAxis.z
            planeNormal.z = zAxis.x * tiltAxis.y - zAxis.y * tiltAxis.x
            // Start point for the ray check.
            origin.init(spawnPosition)
            // The probe ray starts 75 units back along the horizontal direction `planeNormal`. It
            // looks for static geometry between the bare ground point and the shifted landing
            // point.
            origin.x = origin.x + planeNormal.x * -75.0f
            origin.y = origin.y + planeNormal.y * -75.0f
            origin.z = origin.z + planeNormal.z * -75.0f

            landingPoint.init(groundPoint)
            // The landing point moves by -75 / normal.z along the slope direction, so a steeper
            // slope gives a larger shift. At normal.z = 0.866, the shift is about -86.6.
            var multiplier = -75.0f / groundNormal.z
            landingPoint.x = landingPoint.x + tiltDirection.x * multiplier
            landingPoint.y = landingPoint.y + tiltDirection.y * multiplier
            landingPoint.z = landingPoint.z + multiplier * tiltDirection.z

            // Check if there is object between original landingPoint and original start position.
            if (world.collisionDetector.raycastStatic(origin, Vector3.DOWN, BIG_VALUE, 16, rayHit) &&
                    groundPoint.z < rayHit.position.z && rayHit.position.z < landingPoint.z) {
                // Move landing point above found object.
                multiplier = 75.0f / groundNormal.z * (landingPoint.z - rayHit.position.z) / (landingPoint.z - groundPoint.z)
                landingPoint.x = landingPoint.x + tiltDirection.x * multiplier
                landingPoint.y = landingPoint.y + tiltDirection.y * multiplier
                landingPoint.z = landingPoint.z + multiplier * tiltDirection.z
            }
            time = calculateFallTime(spawnPosition, landingPoint)
            landingController.init(landingPoint, groundNormal)
            controllers.add(landingController)
        }
        val startFallingZ = landingPoint.z + 75.0f + 450.0f
        val rotationAngleZ = getStartingAngleZ()
        val timeSinceSpawnSec = timeSinceSpawnMs.toFloat()
        // The right-hand value is in milliseconds despite its name, so fall time in seconds is
        // scaled by 1000 before the comparison.
        if (1000 * time <= timeSinceSpawnSec) {
            // Already touched ground - no need to create parachute and cords.
            // Place bonus on the ground below expected spawn point.
            bonusMesh.setPosition(
                x = landingPoint.x,
                y = landingPoint.y,
                z = landingPoint.z + 75.0f
            )
            // Adds 0.1 rad of yaw per second of fall time on top of the starting angle.
            bonusMesh.setRotationZ(rotationAngleZ + time * 0.1f)
            updateTriggerFromMesh(bonusMesh)
            bonusMesh.addToWorld(world)
        } else {
            // In the air - init parachute, cords and fall controller.
            // Place bonus under parachute.
            initParachute()
            // The three objects are added hidden. `tick` makes them visible after the first
            // controller render.
            addAllToScene()
            startSpawnAnimation()
            // `fallController` receives the negated fall time and the elapsed time in seconds.
            fallController.init(spawnPosition, fallSpeed, startFallingZ, -time, timeSinceSpawnSec / 1000.0f, rotationAngleZ)
            controllers.add(fallController)
        }
    }

    private fun isUnderCeil(spawnPosition: Vector3): Boolean {
        return world.collisionDetector.hasStaticHit(spawnPosition, Vector3.Z_AXIS, BIG_VALUE, 16)
    }

    /**
     * Listeners are notified first, while the bonus is still intact. The pickup animation then
     * takes ownership of the mesh before `destroy` runs.
     */
    override fun pickup() {
        onPickup.dispatch()
        playPickupSound()
        detachParachute()
        startPickupAnimation()
        destroy()
    }

    private fun playPickupSound() {
        val sound = world.audio.createSound3D(data.pickupSound.audioData)
        bonusMesh.readPosition(bonusPosition)
        sound.setPosition(bonusPosition)
        sound.play()
    }

    private fun startPickupAnimation() {
        pickupAnimationFactory().start(bonusMesh)
        // Clearing the field keeps `destroyBonusMesh` from removing or recycling the mesh the
        // animation now holds.
        _bonusMesh = null
    }

    override fun remove() {
        onRemove.dispatch()
        // The mesh reference is dropped before `destroy`, so the mesh is neither removed from the
        // world nor recycled here.
        _bonusMesh = null
        destroy()
    }

    private fun destroy() {
        // `onDestroy` is dispatched before the listener lists are cleared, so its own subscribers
        // still receive it.
        onDestroy.dispatch()
        onPickup.removeAll()
        onRemove.removeAll()
        onDestroy.removeAll()
        destroyBonusMesh()
        destroyParachute()
        deactivateRendererAndPhysicsController()
        removeLight()
        trigger.enabled = false
        collisionCallback = null
        _data = null
        // Returns the object to its pool and must stay last, since everything above still uses
        // instance state.
        recycle()
    }

    private fun destroyBonusMesh() {
        val mesh = _bonusMesh
        if (mesh != null) {
            mesh.removeFromWorld()
            mesh.recycle()
            _bonusMesh = null
        }
    }

    private fun destroyParachute() {
        val parachute = _parachute
        if (parachute != null) {
            parachute.removeFromWorld()
            parachute.recycle()
            _parachute = null
        }
        val cords = _cords
        if (cords != null) {
            cords.removeFromWorld()
            cords.recycle()
            _cords = null
        }
    }

    private fun calculateFallTime(spawnPosition: Vector3, groundTouchPoint: Vector3): Float {
        // Height above the touch point minus the 75-unit box offset, divided by speed. For a spawn
        // at z 1000, ground at 0 and `fallSpeed` 100, this gives 9.25 s.
        return (spawnPosition.z - groundTouchPoint.z - 75.0f) / fallSpeed
    }

    private fun initRemovalAnimation() {
        removalAnimationFactory().init(this)
    }

    private fun startSpawnAnimation() {
        spawnAnimationFactory().start(this)
    }

    private fun activateRendererAndPhysicsController() {
        if (!controllersActive) {
            controllersActive = true
            world.addPhysicsController(this)
            world.addPhysicsInterpolator(this)
            world.addTickFunction(this)
        }
    }

    private fun initParachute() {
        // Parachute and cords are taken from a shared cache when available. The cords are bound to
        // whichever parachute was chosen.
        _parachute = if (BonusCache.isParachuteCacheEmpty()) {
            Parachute(data.parachuteData.parachuteOuterMesh, data.parachuteData.parachuteInnerMesh)
        } else {
            BonusCache.getParachute()
        }
        _cords = if (BonusCache.isCordsCacheEmpty()) {
            Cords(266.0f, 75.0f, 12, data.parachuteData.cordsMaterial)
        } else {
            BonusCache.getCords()
        }
        cords.init(parachute)
    }

    private fun addAllToScene() {
        parachute.addToWorld(world)
        bonusMesh.addToWorld(world)
        cords.addToWorld(world)
        bonusMesh.object3d.visible = false
        cords.object3d.visible = false
        parachute.object3d.visible = false
    }

    /**
     * Physics, interpolation and render calls are all forwarded to the current controller; each
     * does nothing when no controller is set.
     */
    override fun runBeforePhysicsUpdate(dt: Float) {
        currentController?.runBeforePhysicsUpdate(dt)
    }

    private fun deactivateRendererAndPhysicsController() {
        if (controllersActive) {
            controllersActive = false
            world.removePhysicsController(this)
            world.removePhysicsInterpolator(this)
            world.removeTickFunction(this)
        }
    }

    private fun detachParachute() {
        if (_parachute != null) {
            // The parachute and cords are handed to a detach animation that moves at half the fall
            // speed. The fields are cleared so `destroyParachute` leaves them to that animation.
            parachuteDetachAnimationFactory().start(parachute, cords, fallSpeed / 2)
            _parachute = null
            _cords = null
        }
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        currentController?.interpolatePhysicsState(interpolationCoeff)
    }

    /**
     * The light follows the mesh every frame. The visibility writes reveal objects that
     * `addAllToScene` added hidden.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        currentController?.render()
        bonusMesh.readPosition(origin)
        lightSource.setPosition(origin)
        _bonusMesh?.object3d?.visible = true
        _cords?.object3d?.visible = true
        _parachute?.object3d?.visible = true
    }

    /**
     * Requires a mesh, because the getter throws otherwise. Parachute and cords are updated only
     * if present.
     */
    fun setAlpha(alpha: Float) {
        bonusMesh.alpha = alpha
        _parachute?.alpha = alpha
        _cords?.alpha = alpha
    }

    fun onTriggerActivated(body: Body) {
        // The trigger is disabled before the callback runs, so each enable produces at most one
        // callback.
        trigger.enabled = false
        collisionCallback?.invoke(this, body)
    }

    /**
     * Switches to the next controller on the stack, such as the slope landing. With no controller
     * left, the bonus stops being updated.
     */
    fun onTouchGround() {
        detachParachute()
        if (!runNextController()) {
            // If there are no other controllers then stop.
            stopMovement()
        }
    }

    fun onLandingComplete() {
        stopMovement()
    }

    private fun stopMovement() {
        // No other controllers - stop moving.
        deactivateRendererAndPhysicsController()
    }

    /**
     * Pops in LIFO order and starts the controller before making it current. `currentController`
     * keeps its last value once the stack runs empty.
     */
    private fun runNextController(): Boolean {
        if (controllers.isEmpty()) {
            return false
        }
        val controller = controllers.pop()
        controller.start()
        currentController = controller

        return true
    }

    override fun enableTrigger() {
        trigger.enabled = true
    }

    private fun removeLight() {
        // A non-null parent means the light is in the scene. It is then swapped for a fading copy
        // that lasts `FADEOUT_TIME` milliseconds.
        if (lightSource.parent != null) {
            world.removeObject(lightSource)
            val fadingLightEffect = fadingLightEffectFactory()
            fadingLightEffect.init(lightSource, FADEOUT_TIME.toInt(), FADEOUT_CURVE)
            world.addGraphicEffect(fadingLightEffect)
        }
    }

    companion object {
        private const val BIG_VALUE = 10000000000.0f
        private const val FADEOUT_TIME = 1777.0f
        private const val FADEOUT_CURVE = 1.2870013f

        /**
         * Scratch buffers shared by every instance. Their values hold only within a single call
         * chain, such as `spawn` filling `pointBuffer` for `initOnGround`.
         */
        private val normalBuffer = Vector3()
        private val pointBuffer = Vector3()
        private val landingPoint = Vector3()
        private val tiltAxis = Vector3()
        private val tiltDirection = Vector3()
        private val planeNormal = Vector3()
        private val origin = Vector3()
        private val rayHit = RayHit()
        private val bonusTransform = Matrix4()
        private val axisRotation = Matrix3()
        private val orientation = Matrix3()
        private val rotationAxis = Vector3()
        private val eulerAngles = Vector3()
        private val offsetVector = Vector3()
        private val bonusPosition = Vector3()

        private fun isFlatSurface(groundNormal: Vector3): Boolean {
            // A normal within one degree of vertical counts as flat ground.
            return groundNormal.z > BonusConst.COS_ONE_DEGREE
        }
    }
}
