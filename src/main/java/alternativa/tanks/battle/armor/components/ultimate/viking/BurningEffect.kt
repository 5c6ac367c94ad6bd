/*
 * Draws a burning cluster of two additive flame sprites and two smoke sprites that follow a target
 * object, plus a looping 3D sound. init must run before addedToScene, because addedToScene reads
 * the lateinit target and sound. addedToScene attaches the sprites, resets their animation state
 * and starts the sound. play then moves, pulses and fades the sprites each frame and returns false
 * once a fade-out begun by stop reaches zero. destroy detaches the sprites.
 */
package alternativa.tanks.battle.armor.components.ultimate.viking

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import tanks.material.paint.sprite.SpriteMaterial

class BurningEffect : GraphicEffect {
	private lateinit var container: Object3DContainer

	private lateinit var target: Object3D

	private var fadeOut = false
	private var life = 0f
	private var fadeOutTime = 0f
	private var time = 0f

	private lateinit var sound: Sound3D

	/**
	 * Scratch vector that is reused every frame for the direction from the target towards the
	 * camera.
	 */
	private val vector = Vector3()

	private val flame1: Sprite3D
	private val flame2: Sprite3D
	private val smoke1: Sprite3D
	private val smoke2: Sprite3D

	init {
		flame1 = Sprite3D(FLAME_SIZE, FLAME_SIZE)
		flame2 = Sprite3D(FLAME_SIZE, FLAME_SIZE)
		smoke1 = Sprite3D(SMOKE_SIZE, SMOKE_SIZE)
		smoke2 = Sprite3D(SMOKE_SIZE, SMOKE_SIZE)

		flame1.blendMode = BlendMode.ADD
		flame2.blendMode = BlendMode.ADD
	}

	/**
	 * The sprites are placed at the target here as well, so they start out at the target's
	 * position.
	 */
	fun init(flameMaterial: SpriteMaterial, smokeMaterial: SpriteMaterial, targetObject: Object3D, life: Float, sound: Sound3D) {
		this.target = targetObject
		this.life = life
		this.sound = sound

		// Setup materials
		flame1.material = flameMaterial
		flame2.material = flameMaterial

		smoke1.material = smokeMaterial
		smoke2.material = smokeMaterial

		// Init time
		time = 0f

		// Setup positions

		flame1.setPosition(target)
		flame2.setPosition(target)

		smoke1.setPosition(target)
		smoke2.setPosition(target)
	}

	override fun addedToScene(container: Object3DContainer) {
		this.container = container
		this.container.addChild(flame1)
		this.container.addChild(flame2)
		this.container.addChild(smoke1)
		this.container.addChild(smoke2)

		// Clears fadeOut and the timers, so the effect fades in again from zero.
		reset()
		sound.setPosition(target.position.x, target.position.y, target.position.z)
		sound.play(loop = true)
	}

	private fun reset() {
		fadeOut = false
		fadeOutTime = 0f
		time = 0f

		flame1.alpha = MIN
		flame2.alpha = MIN

		smoke1.alpha = MIN
		smoke2.alpha = MIN

		// The second flame and the second smoke start mid-cycle at 0.85, so each pair pulses out
		// of phase. The rotations keep the copies from drawing as identical images.
		flame2.scale = MIN + HALF
		smoke2.scale = MIN + HALF

		flame2.rotation = Math.PI.toFloat()

		smoke1.rotation = Math.PI.toFloat() / 2
		smoke2.rotation = -Math.PI.toFloat() / 2
	}

	override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
		val timeDelta = timeDeltaMs / 1000f
		// Add time delta to global time
		time += timeDelta

		sound.setPosition(target.position.x, target.position.y, target.position.z)
		vector.init(camera.position)
		vector.subtract(target.position)
		// Adding 50 to z tilts the direction upward before it is normalized.
		vector.z += 50f

		// Normalize the direction from the target towards the camera
		var r = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
		// If the camera sits exactly at the raised point, the length is zero and the direction
		// falls back to the x axis.
		if (r == 0f) {
			vector.x = 1f
		} else {
			r = 1f / Math.sqrt(r.toDouble()).toFloat()
			vector.x *= r
			vector.y *= r
			vector.z *= r
		}

		// Update positions

		flame1.setPosition(target.position)
		flame1.position.x += vector.x * FLAME_OFFSET
		flame1.position.y += vector.y * FLAME_OFFSET
		flame1.position.z += vector.z * FLAME_OFFSET
		flame1.z += 50f

		flame2.setPosition(flame1.position)

		smoke1.setPosition(target.position)
		smoke1.position.x += vector.x * SMOKE_OFFSET
		smoke1.position.y += vector.y * SMOKE_OFFSET
		smoke1.position.z += vector.z * SMOKE_OFFSET
		smoke1.z += 50f
		smoke2.setPosition(smoke1.position)

		// Update scales

		var scale = flame1.scaleX + timeDelta * 0.4f
		if (scale > 1f) {
			scale = MIN
		}
		flame1.scale = scale
		flame1.alpha = 1f - Math.abs((MIN + HALF) - scale) / HALF
		flame1.alpha *= 0.5f

		scale = flame2.scaleX + timeDelta * 0.4f
		if (scale > 1f) {
			scale = MIN
		}
		flame2.scale = scale
		flame2.alpha = 1f - Math.abs((MIN + HALF) - scale) / HALF
		flame2.alpha *= 0.5f

		// Smoke runs the same cycle in reverse, shrinking and wrapping back from below 0.7 to 1.
		scale = smoke1.scaleX - timeDelta * 0.4f
		if (scale < MIN) {
			scale = 1f
		}
		smoke1.scale = scale
		smoke1.alpha = 1f - Math.abs((MIN + HALF) - scale) / HALF
		smoke1.alpha *= 0.5f

		scale = smoke2.scaleX - timeDelta * 0.4f
		if (scale < MIN) {
			scale = 1f
		}
		smoke2.scale = scale
		smoke2.alpha = 1f - Math.abs((MIN + HALF) - scale) / HALF
		smoke2.alpha *= 0.5f

		if (fadeOut) {
			fadeOutTime += timeDelta
			// The multiplier falls from 1 to 0 over 0.5 s (0.25 s gives 0.5). At zero, play
			// returns false.
			val alpha = (1f - fadeOutTime / FADE).coerceIn(0f, 1f)

			flame1.alpha *= alpha
			flame2.alpha *= alpha
			smoke1.alpha *= alpha
			smoke2.alpha *= alpha

			return alpha > 0
		} else {
			// Before stop is called, the sprites fade in over the first 0.5 s after reset.
			val alpha = (time / FADE).coerceIn(0f, 1f)

			flame1.alpha *= alpha
			flame2.alpha *= alpha
			smoke1.alpha *= alpha
			smoke2.alpha *= alpha
		}

		return true
	}

	/**
	 * stop does not detach anything. play keeps running and fades the sprites until it returns
	 * false.
	 */
	fun stop() {
		fadeOut = true
		sound.stop(500)
	}

	override fun destroy() {
		container.removeChild(flame1)
		container.removeChild(flame2)
		container.removeChild(smoke1)
		container.removeChild(smoke2)
	}

	private companion object {

		const val FADE = 0.5f

		const val MIN = 0.7f
		const val HALF = 0.15f

		const val FLAME_OFFSET = 330f
		const val SMOKE_OFFSET = 300f

		const val FLAME_SIZE = 300f
		const val SMOKE_SIZE = 500f
	}

}
