/*
 * Manages one team flag in the battle world. The constructor registers the skin, the HUD marker
 * and the flag itself as tick function, physics controller and physics interpolator, and dispose
 * removes each of them. State changes go through setState, which sets the flag's alpha and calls
 * the stateChanged hook. Each physics step moves newStatus into oldStatus and advances flyingData
 * while the flag is flying. Interpolation blends the two into interpolatedStatus, which tick hands
 * to renderImpl. canPickup tests a tank body against the flag's collision shape and checks for
 * static geometry in between.
 */
package alternativa.tanks.models.battle.flag

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.ShapeContact
import alternativa.physics.collision.CollisionShape
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.hidablegraphicobjects.HidableGraphicObject
import alternativa.tanks.models.battle.HudMarker
import alternativa.tanks.models.teamlight.ModeLight
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

abstract class CommonFlag(
        val id: Int,
        val teamType: BattleTeam,
        private val world: World,
        private val modeLight: ModeLight,
        skinProvider: () -> Object3DContainer,
        collisionShapeProvider: () -> CollisionShape,
        private val skinHeight: Float = DEFAULT_SKIN_HEIGHT,
        val mountPointZOffset: Float = DEFAULT_MOUNT_POINT_Z_OFFSET) :
        HidableGraphicObject,
        TickFunction,
        PhysicsController,
        PhysicsInterpolator {

    companion object {
        private const val DEFAULT_MOUNT_POINT_Z_OFFSET = -50.0f
        private const val DEFAULT_SKIN_HEIGHT = 400.0f

        /**
         * A position with every component NaN. exile places the flag here, and returnToBase
         * compares basePosition against it to decide whether to exile the flag instead.
         */
        internal val NO_POSITION = Vector3(Float.NaN, Float.NaN, Float.NaN)

        /**
         * Scratch objects shared by every flag instance. Each canPickup call overwrites the ray
         * vectors and leaves contacts empty after each use.
         */
        private val contacts = ArrayList<ShapeContact>()
        private val rayOrigin = Vector3()
        private val rayDirection = Vector3()

        /**
         * One instance is shared as the default rotation by every flag, so callers must not modify
         * it.
         */
        val DEFAULT_ROTATION = Quaternion()
    }

    /**
     * This is null whenever nobody carries the flag. Only setLocalCarrier and setRemoteCarrier
     * make it non-null.
     */
    var carrierId: Long? = null
        private set

    var isLocalCarrier = false

    /**
     * stopFalling writes this directly instead of going through setState, so the alpha is
     * unchanged and stateChanged is not called.
     */
    internal var state = FlagState.AT_BASE

    /**
     * The skin alpha is alphaMultiplier times flagAlpha. For example, a multiplier of 0.1 is
     * raised to 0.2, and with a local carrier the result is 0.2 × 0.5 = 0.1.
     */
    private var alphaMultiplier = 1.0f
    private var flagAlpha = 1.0f

    var flagMarker = HudMarker()

    var flyingData: FlagFlyingData = FlagFlyingData()
    /**
     * oldStatus and newStatus hold the previous and current physics step. interpolatedStatus is
     * the blend between them that is used for rendering.
     */
    private val oldStatus: FlagStatus = FlagStatus()

    val newStatus: FlagStatus = FlagStatus()

    private val interpolatedStatus: FlagStatus = FlagStatus()

    abstract val basePosition: Vector3

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_2

    internal var skin: Object3DContainer = skinProvider()

    var collisionPrimitive: CollisionShape = collisionShapeProvider()

    /**
     * Returns a new vector, so the caller cannot change newStatus through it.
     */
    fun getPosition() = Vector3(newStatus.position.x, newStatus.position.y, newStatus.position.z)

    init {
        with(world) {
            addObject(skin)
            addObject(flagMarker)
            addTickFunction(this@CommonFlag)
            addPhysicsController(this@CommonFlag)
            addPhysicsInterpolator(this@CommonFlag)
        }
    }

    private fun createLight(): OmniLight {
        val teamLight = modeLight.getLightForTeam(teamType)
        val light = OmniLight(teamLight.color, modeLight.attenuationBegin, modeLight.attenuationEnd)
        light.intensity = teamLight.intensity
        return light
    }

    fun show() {
        skin.visible = true
    }

    fun hide() {
        skin.visible = false
    }

    override fun setAlphaMultiplier(value: Float) {
        // The floor of 0.2 keeps a hidden flag faintly visible rather than fully transparent.
        alphaMultiplier = value.coerceAtLeast(0.2f)
        updateSkinAlpha()
    }

    private fun updateSkinAlpha() {
        skin.alpha = alphaMultiplier * flagAlpha
    }

    override fun readPosition(result: Vector3) {
        result.init(newStatus.position)
    }

    /**
     * @return true if the flag can be picked up by the body of a tank
     */
    fun canPickup(body: Body): Boolean {
        val detector = world.collisionDetector
        // Carried or exiled flags can never be picked up, whatever the contacts are.
        if (state == FlagState.CARRIED || state == FlagState.EXILED) {
            return false
        }
        for (i in body.collisionShapes.indices) {
            val shape = body.collisionShapes[i]
            detector.getContacts(shape, collisionPrimitive, contacts)
            if (contacts.size > 0) {
                // Ensure that there are no static objects between the shape and the flag
                val p = contacts[0]
                rayOrigin.init(p.position)
                for (i in contacts.indices) {
                    contacts[i].dispose()
                }
                contacts.clear()
                // The direction spans the whole distance from the contact point to the primitive's
                // centre, which is the translation column of its transform.
                rayDirection.x = collisionPrimitive.transform.m03 - rayOrigin.x
                rayDirection.y = collisionPrimitive.transform.m13 - rayOrigin.y
                rayDirection.z = collisionPrimitive.transform.m23 - rayOrigin.z
                if (!detector.hasStaticHit(rayOrigin, rayDirection, 1.0f, 16)) {
                    return true
                }

                // As a second chance, a ray is cast from the tank shape's centre to a point one
                // unit above the bottom of the flag's bounding box (z = min[2] + 1).
                rayOrigin.x = shape.transform.m03
                rayOrigin.y = shape.transform.m13
                rayOrigin.z = shape.transform.m23
                rayDirection.x = collisionPrimitive.transform.m03 - rayOrigin.x
                rayDirection.y = collisionPrimitive.transform.m13 - rayOrigin.y
                rayDirection.z = collisionPrimitive.aabb.min[2] - rayOrigin.z + 1
                if (!detector.hasStaticHit(rayOrigin, rayDirection, 1.0f, 16)) {
                    return true
                }
            }
        }
        // Reached when no shape touches the flag with a clear line to it, including the case of a
        // body with no shapes.
        return false
    }

    /**
     * Writing all three statuses makes the next interpolation start and end at the new position,
     * so jumps are not blended.
     */
    fun setPositionAndRotation(position: Vector3, rotation: Quaternion = DEFAULT_ROTATION) {
        oldStatus.apply(position, rotation)
        newStatus.apply(position, rotation)
        interpolatedStatus.apply(position, rotation)
    }

    fun setPosition(position: Vector3) {
        oldStatus.applyPos(position)
        newStatus.applyPos(position)
        interpolatedStatus.applyPos(position)
    }

    open fun moveObjects(pos: Vector3) {
        skin.x = pos.x
        skin.y = pos.y
        skin.z = pos.z

        collisionPrimitive.transform.m03 = pos.x
        collisionPrimitive.transform.m13 = pos.y
        // The collision shape is centred half the skin height above the base point, so with the
        // default height of 400 it sits at z + 200. The AABB is recomputed because canPickup reads
        // it.
        collisionPrimitive.transform.m23 = pos.z + skinHeight * 0.5f
        collisionPrimitive.calculateAABB()

        flagMarker.x = pos.x
        flagMarker.y = pos.y
        flagMarker.z = pos.z
    }

    fun setLocalCarrier(carrierId: Long) {
        this.carrierId = carrierId
        this.isLocalCarrier = true
        // Passing local = true halves the flag alpha, so the carrier's own flag is drawn
        // semi-transparent.
        setState(FlagState.CARRIED, true)
        show()
    }

    fun setRemoteCarrier(carrierId: Long) {
        this.carrierId = carrierId
        this.isLocalCarrier = false
        setState(FlagState.CARRIED)
    }

    fun returnToBase() {
        carrierId = null
        // A flag with no base position is exiled instead of being placed.
        if (basePosition == NO_POSITION) {
            exile()
        } else {
            setState(FlagState.AT_BASE)

            setPositionAndRotation(basePosition)
            // Cancelling the fall stops runBeforePhysicsUpdate from overwriting the base position
            // with the flight path.
            flyingData.cancelFall()
            show()
        }
    }

    fun dropAt(position: Vector3) {
        setPositionAndRotation(position)
        carrierId = null
        setState(FlagState.DROPPED)

        flyingData.cancelFall()
        show()
    }

    /**
     * The fall data is copied into flyingData, so later changes to the caller's object do not
     * affect this flag.
     */
    fun dropFlying(fallingData: FlagFlyingData, state: FlagState = FlagState.DROPPED) {
        setPositionAndRotation(fallingData.currentPosition, DEFAULT_ROTATION)
        carrierId = null
        setState(state)

        flyingData.applyCopyOf(fallingData)
        initFalling()
        show()
    }

    fun exile() {
        carrierId = null
        setState(FlagState.EXILED)

        setPositionAndRotation(NO_POSITION)
        flyingData.cancelFall()
        hide()
    }

    /**
     * The hook runs after the state is assigned but before the alpha is applied. It therefore sees
     * the new state together with the old skin alpha.
     */
    private fun setState(state: FlagState, local: Boolean = false) {
        this.state = state
        flagAlpha = if (local) {
            0.5f
        } else {
            1.0f
        }
        stateChanged(this.state, local)
        updateSkinAlpha()
    }

    open fun stateChanged(state: FlagState, local: Boolean = false) {
    }

    fun dispose() {
        world.removeObject(skin)
        world.removeObject(flagMarker)
        world.removeTickFunction(this)
        world.removePhysicsController(this)
        world.removePhysicsInterpolator(this)
    }

    // Flag physics

    override fun runBeforePhysicsUpdate(dt: Float) {
        // The copy is taken before advancing the flight, so oldStatus keeps the previous step for
        // interpolation.
        oldStatus.copy(newStatus)

        if (flyingData.isFlying) {
            flyingData.update(dt)
            newStatus.apply(flyingData.currentPosition, flyingData.currentOrientation)
            // Only a flight that ended without being killed counts as a landing. A killed flight
            // stops without calling stopFalling.
            if (!flyingData.isFlying && !flyingData.isKilled) {
                stopFalling()
            }
        }
        physicsUpdated()
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        // Blending happens only while flying. A resting flag copies newStatus exactly.
        if (flyingData.isFlying) {
            interpolatedStatus.interpolate(oldStatus, newStatus, interpolationCoeff)
        } else {
            interpolatedStatus.copy(newStatus)
        }
    }

    open fun stopFalling() {
        flyingData.isFlying = false
        state = FlagState.DROPPED
    }

    open fun initFalling() {}

    open fun physicsUpdated() {}

    override fun tick(time: Int, deltaMillis: Int) {
        // Rendering uses the interpolated status, not the raw physics result.
        renderImpl(time, deltaMillis, interpolatedStatus)
        flagMarker.tick()
    }

    abstract fun renderImpl(time: Int, deltaMillis: Int, status: FlagStatus)
}
