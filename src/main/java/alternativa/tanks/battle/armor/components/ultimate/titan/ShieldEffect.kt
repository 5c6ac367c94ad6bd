/*
 * Drives the fade and pulse of one shield sphere mesh through a four-state machine. reset()
 * places, scales and textures the mesh and forces it OFF. turnOn() and turnOff() only start a
 * fade; update() must run every frame to advance the clock, apply alpha and finish transitions.
 * Each fade starts from the mesh's current alpha, so reversing mid-fade carries on from the
 * visible level without a jump.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.math.quaternionFromAxisAngle
import alternativa.tanks.World
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.sin

class ShieldEffect(private val mesh: Mesh) {

	private var baseScale = 1.0f
	var state: State = State.OFF
		private set

	private var stateEndTime = 0.0f
	private var stateInitialAlpha = 0.0f
	private var time = 0.0f

	init {
		mesh.renderStage = Renderer.Stage.Effects
		mesh.doNotCull = true
	}

	fun reset(cellTexture: GLTexture, shieldPosition: Vector3, shieldRadius: Float, rotationAngle: Float = 0.0f) {
		state = State.OFF
		stateInitialAlpha = 0.0f
		time = 0.0f
		mesh.alpha = 0.0f
		// Scales the mesh so that its AABB width along x equals the diameter: radius 300 on a mesh
		// 100 units wide gives 6.0. The mesh must already have an aabb.
		baseScale = shieldRadius * 2.0f / (mesh.aabb!!.max[0] - mesh.aabb!!.min[0])
		mesh.scale = baseScale
		mesh.material = SingleTextureMaterial(cellTexture)
		mesh.setPosition(shieldPosition)
		mesh.setRotation(quaternionFromAxisAngle(Vector3.Z_AXIS, rotationAngle))
	}

	fun turnOn() {
		if (state == State.OFF || state == State.TURNING_OFF) {
			state = State.TURNING_ON
			stateInitialAlpha = mesh.alpha
			// A partly visible shield fades in faster: from alpha 0 the fade takes FADE_IN_TIME,
			// and from alpha 1 it takes no time.
			stateEndTime = time + mapValue(stateInitialAlpha, 0.0f, 1.0f, FADE_IN_TIME, 0.0f)
		}
	}

	fun turnOff() {
		if (state == State.ON || state == State.TURNING_ON) {
			state = State.TURNING_OFF
			stateInitialAlpha = mesh.alpha
			stateEndTime = time + mapValue(stateInitialAlpha, 0.0f, 1.0f, 0.0f, FADE_OUT_TIME)
		}
	}

	fun addToWorld(world: World) {
		world.addObject(mesh)
	}

	fun removeFromWorld(world: World) {
		world.removeObject(mesh)
	}

	fun update(dt: Float) {
		time += dt

		// Target alpha pulses between 0.7 and 1.1, with a period of 2π/4 in the units of the
		// accumulated clock.
		val alpha = (ALPHA + ALPHA_PULSATION_AMPLITUDE * sin(time * ALPHA_PULSATION_FREQ)).toFloat()

		when (state) {
			State.TURNING_ON -> {
				// This local shadows the clock field and holds the time left in the fade, so alpha
				// rises from 0 toward the pulsing value.
				val time = stateEndTime - time
				if (time > 0.0) {
					mesh.alpha = mapValue(time, 0.0f, FADE_IN_TIME, alpha, 0.0f)
				} else {
					mesh.alpha = alpha
					state = State.ON
				}
			}

			State.ON -> mesh.alpha = alpha
			State.TURNING_OFF -> {
				val time = stateEndTime - time
				if (time > 0.0) {
					mesh.alpha = mapValue(time, 0.0f, FADE_OUT_TIME, 0.0f, alpha)
				} else {
					mesh.alpha = 0.0f
					state = State.OFF
				}
			}

			State.OFF -> mesh.alpha = 0.0f
		}
	}

	enum class State {
		TURNING_ON, ON, TURNING_OFF, OFF
	}

	companion object {
		const val FADE_IN_TIME = 0.5f
		const val FADE_OUT_TIME = 0.5f

		private const val ALPHA = 0.9
		private const val ALPHA_PULSATION_AMPLITUDE = 0.2
		private const val ALPHA_PULSATION_FREQ = 4.0
	}
}
