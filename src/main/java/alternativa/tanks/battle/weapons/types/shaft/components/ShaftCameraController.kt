/*
 * Drives the camera for a tank weapon's aiming mode. An activation message moves the camera from
 * its current pose into the barrel, fades the hull and turret skins out and changes the field of
 * view. A start-aiming message narrows the FOV further over a time derived from weapon energy. A
 * stop-aiming message eases back to a follow-camera pose and restores the skins. A private state
 * picks which update runs each tick, every update writes cameraParams, and the camera manager
 * copies those through getCameraParams. The component adds itself as a tick function on activation
 * and removes itself only when deactivation ends.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Matrix4
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.math.setEulerAngles
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.shaft.LinearInterpolator
import alternativa.tanks.battle.weapons.types.shaft.messages.AimingActivationMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.ShootAimedMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartZoomMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopZoomMessage
import alternativa.tanks.camera.FollowCameraController
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import kotlin.math.PI

class ShaftCameraController : EntityComponent(), TickFunction, ViewTarget {
	/**
	 * Sent on the entity when activation starts and when the deactivation transition completes.
	 */
	object Activated : EntityMessage
	object Deactivated : EntityMessage

	private lateinit var hull: HullComponent
	private lateinit var tankPhysicsComponent: TankPhysicsComponent
	private lateinit var gunParamsCalculator: GunParamsCalculator
	private lateinit var hullSkin: HullSkinComponent
	private lateinit var turretSkin: CommonTurretSkinComponent

	private lateinit var shaftWeapon: ShaftWeapon
	private lateinit var turret: Turret

	private lateinit var shaftCC: ShaftCC
	private lateinit var aimingController: ShaftAimingController
	private lateinit var followCameraController: FollowCameraController

	private lateinit var visibilityRangeInterpolator: LinearInterpolator

	private var state = State.ACTIVATION
	/**
	 * Milliseconds left in the current transition, counted down by deltaMillis. Each phase resets
	 * it and divides it by its own total to get progress t.
	 */
	private var transitionTimeLeft = 0f
	private var zoomDuration = 0f
	private val alphaInterpolator = LinearInterpolator()
	private val fovInterpolator = LinearInterpolator()
	private val zoomInterpolator = LinearInterpolator()
	private val cameraParams = CameraParams()
	private val initialPosition = Vector3()
	private val initialRotation = Quaternion()
	/**
	 * Game time at which the return transition begins. Until then the camera keeps tracking the
	 * barrel.
	 */
	private var deactivationStartTime = 0
	private var wasAimedShot = false

	fun init(shaftCC: ShaftCC) {
		this.shaftCC = shaftCC
		// Maps a 0..1 factor linearly onto the shrub-hiding radius range.
		visibilityRangeInterpolator = LinearInterpolator(shaftCC.shrubsHidingRadiusMin, shaftCC.shrubsHidingRadiusMax)
	}

	override val tickGroup: TickGroup
		get() = TickGroup.AFTER_PHYSICS_2

	override fun initComponent() {
		hull = entity.getComponent()
		tankPhysicsComponent = entity.getComponent()
		gunParamsCalculator = entity.getComponent()
		hullSkin = entity.getComponent()
		turretSkin = entity.getComponent()
		shaftWeapon = entity.getComponent()
		turret = entity.getComponent()
		aimingController = entity.getComponent()
		followCameraController = entity.getComponent()
		// The message type each handler receives comes from its parameter type.
		entity.on(::startActivation)
		entity.on(::startAiming)
		entity.on<ShootAimedMessage> { wasAimedShot = true }
		entity.on(::beginDeactivation)
	}

	private fun startActivation(m: AimingActivationMessage) {
		state = State.ACTIVATION
		wasAimedShot = false
		entity.send(Activated)
		world.enableObjectHiding()
		world.cameraManager.setViewTarget(this)
		world.addTickFunction(this)
		transitionTimeLeft = shaftCC.targetingTransitionTime.toFloat()
		alphaInterpolator.setInterval(hullSkin.skin.hull.alpha, 0f)
		// PI/3 radians (60 degrees) is the FOV the transition starts from, and deactivation
		// returns to it.
		fovInterpolator.setInterval((PI / 3).toFloat(), shaftCC.initialFOV)
		// The start pose is captured so the move into the barrel begins exactly where the camera
		// is now.
		getCurrentCameraTransform(initialPosition, initialRotation)
	}

	private fun getCurrentCameraTransform(position: Vector3, rotation: Quaternion) {
		world.cameraManager.getCameraTransform(cameraMatrix)
		cameraMatrix.getPosition(position)
		cameraMatrix.getRotation(rotation)
	}

	private fun startAiming(m: StartAimingMessage) {
		state = State.ZOOMING
		entity.send(StartZoomMessage)

		val energy = shaftWeapon.energy
		// Energy divided by discharge rate gives seconds, and *1000 turns that into milliseconds.
		// For example, energy 600 at rate 300 gives a 2000 ms zoom.
		zoomDuration = energy / shaftCC.dischargeRate * 1000
		transitionTimeLeft = zoomDuration

		val initialFOV = shaftCC.initialFOV
		zoomInterpolator.setInterval(initialFOV, shaftCC.minimumFOV)

		world.hideSprites()
	}

	private fun beginDeactivation(m: StopAimingMessage) {
		state = State.DEACTIVATION
		deactivationStartTime = world.gameTime
		if (wasAimedShot) {
			// After an aimed shot, the return waits afterShotPause longer.
			deactivationStartTime += shaftCC.afterShotPause
		}
		transitionTimeLeft = DEACTIVATION_DURATION_MS
		// The return starts from the FOV reached so far, which may be partway through the zoom.
		fovInterpolator.setInterval(cameraParams.fov, (PI / 3).toFloat())
		alphaInterpolator.setInterval(hullSkin.skin.hull.alpha, 1f)
		getCurrentCameraTransform(initialPosition, initialRotation)
	}

	override fun tick(time: Int, deltaMillis: Int) {
		when (state) {
			State.ACTIVATION -> updateActivationState(deltaMillis)
			State.ZOOMING -> udpateZoomState(deltaMillis)
			State.FULL_ZOOM -> updateFullZoomState()
			State.DEACTIVATION -> updateDeactivationState(time, deltaMillis)
		}
		// Runs in every state, so the hiding radius follows energy during the whole mode.
		updateShrubsVisibility()
	}

	private fun updateActivationState(deltaMillis: Int) {
		transitionTimeLeft -= deltaMillis
		transitionTimeLeft = transitionTimeLeft.coerceAtLeast(0f)
		// With a transition time of 1000 ms and 750 ms left, t is 0.25, which maps to tt 0.5. tt
		// reaches 1 at t 0.5, so the skin fade belongs to the first half.
		val t = 1f - transitionTimeLeft / shaftCC.targetingTransitionTime
		val tt = mapValue(t, 0f, 0.5f, 0f, 1f)
		setSkinAlpha(alphaInterpolator.interpolate(tt))
		// This uses the turret's current direction rather than the aiming target, with a -PI/2
		// pitch offset, composed with the hull orientation.
		tmpRotation.fromEulerAngles((-PI / 2).toFloat(), 0f, turret.interpolatedDirection)
		tmpRotation.append(tankPhysicsComponent.interpolatedOrientation)
		tmpRotation.normalize()
		val params = gunParamsCalculator.getBarrelParams()
		tmpPosition.init(params.barrelOrigin)
		sCameraPosition.interpolate(initialPosition, tmpPosition, t)
		sCameraRotation.slerp(initialRotation, tmpRotation, t)
		cameraParams.position.init(sCameraPosition)
		cameraParams.rotation.setEulerAngles(sCameraRotation)
		cameraParams.fov = fovInterpolator.interpolate(t)
	}

	private fun setSkinAlpha(alpha: Float) {
		hullSkin.skin.hull.alpha = alpha
		turretSkin.alpha = alpha
	}

	private fun udpateZoomState(deltaMillis: Int) {
		transitionTimeLeft -= deltaMillis
		transitionTimeLeft = transitionTimeLeft.coerceAtLeast(0f)
		// Progress relative to zoomDuration. Both the FOV and the pose keep updating every tick.
		val t = 1f - transitionTimeLeft / zoomDuration
		cameraParams.fov = zoomInterpolator.interpolate(t)
		updateTargetingCameraParams()
		// An exact comparison works because the value is clamped to 0 above.
		if (transitionTimeLeft == 0f) {
			state = State.FULL_ZOOM
			entity.send(StopZoomMessage)
		}
	}

	private fun updateFullZoomState() {
		updateTargetingCameraParams()
	}

	private fun updateDeactivationState(time: Int, deltaMillis: Int) {
		// During the after-shot pause, the start pose is refreshed each tick so the return begins
		// from the last aiming pose.
		if (time < deactivationStartTime) {
			updateTargetingCameraParams()
			initialPosition.init(cameraParams.position)
			initialRotation.fromEulerAngles(cameraParams.rotation)
		} else {
			// The constant still matches only on the first tick after the pause, so object hiding
			// is turned off once.
			if (transitionTimeLeft == DEACTIVATION_DURATION_MS) {
				world.disableObjectHiding()
			}
			// Cleanup happens on the tick after the countdown reaches 0, which lets the final
			// interpolated pose be shown first.
			if (transitionTimeLeft == 0f) {
				world.removeTickFunction(this)
				entity.send(Deactivated)
				world.showSprites()
			} else {
				transitionTimeLeft -= deltaMillis
				transitionTimeLeft = transitionTimeLeft.coerceAtLeast(0f)
				val t = 1f - transitionTimeLeft / DEACTIVATION_DURATION_MS
				cameraParams.fov = fovInterpolator.interpolate(t)
				// Skin alpha returns in the second half. For example, t 0.75 gives tt 0.5.
				val tt = mapValue(t, 0.5f, 1f, 0f, 1f)
				setSkinAlpha(alphaInterpolator.interpolate(tt))
				// The target pose is recomputed each tick, so the blend follows a moving tank. It
				// is written into the shared scratch vectors and read immediately below.
				updateFollowCameraController(sCameraPosition, sCameraRotation)
				tmpPosition.interpolate(initialPosition, sCameraPosition, t)
				tmpRotation.slerp(initialRotation, sCameraRotation, t)
				cameraParams.position.init(tmpPosition)
				cameraParams.rotation.setEulerAngles(tmpRotation)
			}
		}
	}

	private fun updateFollowCameraController(outPosition: Vector3, outRotation: Quaternion) {
		getFollowCameraPivot(followCameraPivot)
		// The follow controller is re-placed at the pivot facing the turret's global direction,
		// and its resulting pose is then read back.
		followCameraController.reset(followCameraPivot, turret.globalDirection)
		followCameraController.getCameraPosition(outPosition)
		followCameraController.getCameraRotation(tmpVec)
		outRotation.fromEulerAngles(tmpVec)
	}

	private fun updateTargetingCameraParams() {
		getTargetingCameraTransform(tmpPosition, tmpRotation)
		cameraParams.position.init(tmpPosition)
		cameraParams.rotation.setEulerAngles(tmpRotation)
	}

	private fun getTargetingCameraTransform(position: Vector3, rotation: Quaternion) {
		val targetBarrelPitch = aimingController.targetBarrelPitch
		// Uses the aiming controller's target pitch and yaw. The -PI/2 offset matches the one used
		// during activation, so the two phases join smoothly.
		rotation.fromEulerAngles(targetBarrelPitch - (PI / 2).toFloat(), 0f, aimingController.targetTurretYaw)
		rotation.append(tankPhysicsComponent.interpolatedOrientation)
		rotation.normalize()
		position.init(gunParamsCalculator.getBarrelParams().barrelOrigin)
	}

	/**
	 * The camera manager pulls the last pose and FOV written by the current state's update.
	 */
	override fun getCameraParams(params: CameraParams) {
		params.setFrom(cameraParams)
	}

	private fun updateShrubsVisibility() {
		val barrelParams = gunParamsCalculator.getBarrelParams(0)
		val energy = shaftWeapon.energy
		// Full energy gives 0, which is the minimum radius, and empty energy gives 1, the maximum.
		// For example, 250 of 1000 energy gives 0.75.
		val f = 1f - energy / shaftCC.maxEnergy
		val interpolate = visibilityRangeInterpolator.interpolate(f)
		world.hidableGraphicObjects.setCenterAndRadius(barrelParams.barrelOrigin, interpolate)
	}

	// Точка крепления башни в мировых координатах, поднятая на 50 по Z.
	private fun getFollowCameraPivot(result: Vector3) {
		val interpolatedMatrix = tankPhysicsComponent.interpolatedMatrix
		val turretMountPoint = hull.turretMountPoint

		result.x = interpolatedMatrix.m00 * turretMountPoint.x + interpolatedMatrix.m01 * turretMountPoint.y + interpolatedMatrix.m02 * turretMountPoint.z + interpolatedMatrix.m03
		result.y = interpolatedMatrix.m10 * turretMountPoint.x + interpolatedMatrix.m11 * turretMountPoint.y + interpolatedMatrix.m12 * turretMountPoint.z + interpolatedMatrix.m13
		result.z = interpolatedMatrix.m20 * turretMountPoint.x + interpolatedMatrix.m21 * turretMountPoint.y + interpolatedMatrix.m22 * turretMountPoint.z + interpolatedMatrix.m23
		result.z += 50f
	}

	private enum class State {
		ACTIVATION,
		ZOOMING,
		FULL_ZOOM,
		DEACTIVATION
	}

	companion object {
		/**
		 * Fixed length of the return transition in milliseconds.
		 */
		private const val DEACTIVATION_DURATION_MS = 500f

		/**
		 * Scratch objects shared by all instances. Each update writes them before reading, so none
		 * of their values carry across ticks.
		 */
		private val sCameraPosition = Vector3()
		private val sCameraRotation = Quaternion()
		private val tmpPosition = Vector3()
		private val tmpRotation = Quaternion()
		private val cameraMatrix = Matrix4()
		private val tmpVec = Vector3()
		private val followCameraPivot = Vector3()
	}
}
