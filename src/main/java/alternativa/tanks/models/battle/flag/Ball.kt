/*
 * Implements the rugby ball as a CommonFlag whose skin wraps the given 3D object and whose
 * collision shape is a sphere of the given radius. Each frame, rendering follows the flag status;
 * the ball spins with time while carried and shows a parachute and cords above it while falling in
 * the dropped state. A BallTrigger follows every physics update, and onTriggerActivated passes
 * contacts to the tank-collision listeners after a short debounce. Parachute parts come from
 * BonusCache when it has them, are handed to a detach animation when falling stops, and are
 * recycled on destroy.
 */
package alternativa.tanks.models.battle.flag

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.math.quaternionFromAxisAngle
import alternativa.physics.Body
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.primitives.CollisionSphere
import alternativa.tanks.World
import alternativa.tanks.bonuses.BonusCache
import alternativa.tanks.bonuses.Cords
import alternativa.tanks.bonuses.Parachute
import alternativa.tanks.bonuses.ParachuteMeshData
import alternativa.tanks.models.battle.rugby.BallTrigger
import alternativa.tanks.models.teamlight.ModeLight

import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.sprite.SpriteMaterial

class Ball(
        id: Int, teamType: BattleTeam,
        currentPosition: Vector3,
        private val ballObject: Object3D, modeLight: ModeLight,
        val world: World,
        private val parachuteData: ParachuteMeshData,
        val radius: Float,
        tankCollisionCallback: (Ball, Body) -> Unit
) : CommonFlag(id, teamType, world, modeLight, { Object3DContainer().apply {
    addChild(ballObject)
    ballObject.renderStage = Renderer.Stage.Flags
} }, {
    CollisionSphere(radius, 1, PhysicsMaterial.DEFAULT_MATERIAL).apply { calculateAABB() }
}, mountPointZOffset = BALL_MOUNT_POINT_Z_OFFSET) {

    companion object {
        /**
         * Scratch objects shared by every Ball, so their contents are only meaningful within a
         * single renderImpl call.
         */
        private val eulerAngles = Vector3()
        private val cachedQuaternion = Quaternion()

        // After a collision with the tank, if a collision occurs within the TOUCH_TIMEOUT_MS ms, collision is ignored
        private const val TOUCH_TIMEOUT_MS = 100
        /**
         * Spin rates multiplied by time and PI: at time 1000 the X angle is -0.5*PI and the Y
         * angle is 0.3*PI.
         */
        private const val BALL_HANDLE_FREQ_X = 0.0005f
        private const val BALL_HANDLE_FREQ_Y = 0.0003f
        private const val BALL_MOUNT_POINT_Z_OFFSET = 50f
        private const val PI = 3.1415927f

    }

    // Both are set by initParachute and cleared again by detachParachute or destroyParachute.
    private var _cords: Cords? = null
    private var _parachute: Parachute? = null

    // These throw when the part is absent, so callers use them only after checking or setting the
    // backing field.
    private fun getParachute(): Parachute = _parachute ?: throw IllegalStateException("No parachute")
    private fun getCords(): Cords = _cords ?: throw IllegalStateException("No cords")

    // Time of the last accepted touch; starting at 0 lets the first touch pass.
    private var lastTimeTouched = 0L
    // Run once by destroy and then cleared.
    val onDestroy = mutableListOf<()->Unit>()
    private val vec = Vector3()
    private val detachAnimation = UnpooledParachuteDetachAnimation(world)
    private val spawnAnimation = UnpooledSpawnAnimation(world)
    val trigger = BallTrigger(this, radius, world)
    private val onTankCollision = mutableListOf(tankCollisionCallback)

    init {
        setPositionAndRotation(currentPosition, DEFAULT_ROTATION)
        // Starts exiled, so renderImpl keeps the skin hidden until the state changes.
        state = FlagState.EXILED
        val texture = EmbeddedResources.getBitmapProvider(R.raw.rugby_marker_green).let { world.effectsTexturesRegistry.get(it) }
        flagMarker.material = SpriteMaterial(texture)
    }

    // The ball has no home base, so it reports NO_POSITION.
    override val basePosition: Vector3 = NO_POSITION

    override fun renderImpl(time: Int, deltaMillis: Int, status: FlagStatus) {
        skin.visible = state != FlagState.EXILED

        moveObjects(status.position)

        // While carried, the status rotation is normalized, combined with time-driven turns about
        // X and Y and a fixed quarter turn about Z, and then converted to Euler angles for the
        // skin.
        if (state == FlagState.CARRIED) {
            cachedQuaternion.w = status.rotation.w
            cachedQuaternion.x = status.rotation.x
            cachedQuaternion.y = status.rotation.y
            cachedQuaternion.z = status.rotation.z

            cachedQuaternion.normalize()
            cachedQuaternion.prepend(quaternionFromAxisAngle(Vector3.X_AXIS, -BALL_HANDLE_FREQ_X * time * PI))
            cachedQuaternion.prepend(quaternionFromAxisAngle(Vector3.Y_AXIS, BALL_HANDLE_FREQ_Y * time * PI))
            cachedQuaternion.prepend(quaternionFromAxisAngle(Vector3.Z_AXIS, PI * 0.5f))
            cachedQuaternion.getEulerAngles(eulerAngles)

            skin.rotationX = eulerAngles.x
            skin.rotationY = eulerAngles.y
            skin.rotationZ = eulerAngles.z
        } else {
            status.rotation.normalize().getEulerAngles(eulerAngles)
            skin.rotationX = eulerAngles.x
            skin.rotationY = eulerAngles.y
            skin.rotationZ = eulerAngles.z
        }

        // parachute
        _parachute?.let { parachute ->
            vec.init(status.position)
            // The parachute and cords sit 300 units above the ball and first become visible here,
            // after addParachuteToScene added them hidden.
            vec.z += 300f
            parachute.setPosition(vec)
            getCords().run {
                setPosition(vec)
                object3d.visible = true
            }

            getParachute().object3d.visible = true
        }

    }

    override fun stateChanged(state: FlagState, local: Boolean) {
        // The trigger is live in every state except exiled; the local flag is ignored.
        trigger.enabled = state != FlagState.EXILED
    }

    override fun initFalling() {
        // The parachute is set up only when falling starts in the dropped state; other falls just
        // enable the trigger.
        trigger.enabled = true
        if (state  == FlagState.DROPPED) {
            initParachute()
            addParachuteToScene()
            startSpawnAnimation()
        }
    }

    override fun stopFalling() {
        super.stopFalling()
        if (state == FlagState.DROPPED) {
            detachParachute()
        }
    }

    private fun addParachuteToScene() {
        getParachute().addToWorld(world)
        getCords().addToWorld(world)
        getCords().object3d.visible = false
        getParachute().object3d.visible = false
    }

    private fun initParachute() {
        // Reuses cached parts when BonusCache has them, otherwise builds new ones from the
        // parachute mesh data.
        _parachute = if (BonusCache.isParachuteCacheEmpty()) Parachute(parachuteData.parachuteOuterMesh, parachuteData.parachuteInnerMesh) else BonusCache.getParachute()
        _cords = if (BonusCache.isCordsCacheEmpty()) Cords(266f, radius, 12, parachuteData.cordsMaterial) else BonusCache.getCords()
        // The cords must be bound to the parachute they hang from.
        getCords().init(getParachute())
    }

    private fun startSpawnAnimation() {
        spawnAnimation.start(this)
    }

    private fun detachParachute() {
        _parachute?.let {
            // The parts go to the detach animation at half the ball's current speed, and the
            // references are dropped so renderImpl, setAlpha and destroyParachute no longer touch
            // them.
            detachAnimation.start(getParachute(), getCords(), flyingData.instantSpeed/2)
            _parachute = null
            _cords = null
        }
    }

    fun setAlpha(alpha: Float) {
        ballObject.alpha = alpha
        _parachute?.alpha = alpha
        _cords?.alpha = alpha
    }

    override fun physicsUpdated() {
        // Moves the trigger to the newly simulated status after each physics update.
        trigger.update(newStatus.position.x, newStatus.position.y, newStatus.position.z, newStatus.rotation.x, newStatus.rotation.y, newStatus.rotation.z)

    }

    fun destroy() {
        // Iterating a copy lets callbacks change onDestroy while it runs.
        onDestroy.toList().forEach { it() }
        onDestroy.clear()
        destroy3DObject()
        destroyParachute()
    }

    private fun destroy3DObject() {
        world.removeObject(ballObject)
    }

    // Only parts still held are removed and recycled, so after a detach this does nothing.
    private fun destroyParachute() {
        _parachute?.let {
            it.removeFromWorld()
            it.recycle()
            _parachute = null
        }
        _cords?.let {
            it.removeFromWorld()
            it.recycle()
            _cords = null
        }
    }

    fun onTriggerActivated(body: Body) {
        if (registerTouch()) {
            // Iterates a copy so listeners can change onTankCollision while they run.
            onTankCollision.toList().forEach { it(this, body) }
        }
    }

    private fun registerTouch(): Boolean {
        // A touch is accepted only when more than TOUCH_TIMEOUT_MS has passed since the last
        // accepted one. Touches at 1000, 1050 and 1101 ms accept the first and third, because a
        // rejected touch does not move the timestamp.
        val result = System.currentTimeMillis().let { currentTime ->
            val isValid = currentTime - lastTimeTouched > TOUCH_TIMEOUT_MS
            if (isValid) {
                lastTimeTouched = currentTime
            }
            isValid
        }

        return result
    }

}
