/*
 * A pooled smoke puff left behind a flying meteor. init places a randomly rotated sprite 40 units
 * behind the given position. addedToScene attaches the sprite to a container, and play grows and
 * fades it each frame, returning false once the alpha is no longer positive. destroy detaches the
 * sprite and returns this object to its pool.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial

class MeteorSmoke(pool: Pool) : PooledObject(pool), GraphicEffect {
	private val sprite: Sprite3D = Sprite3D(SPRITE_SIZE, SPRITE_SIZE)

	private var container: Object3DContainer? = null

	fun init(position: Vector3, flightDirection: Vector3, material: SpriteMaterial) {
		sprite.material = material
		sprite.rotation = random(6.2831855f)
		sprite.scale = 1.0f
		sprite.alpha = INITIAL_ALPHA

		sprite
				.position
				.init(position)
				.add(flightDirection, -40.0f)
	}

	override fun addedToScene(container: Object3DContainer) {
		this.container = container
		container.addChild(sprite)
	}

	override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
		val coeff = timeDeltaMs

		// Steps are given per frame at 50 fps and scaled by elapsed milliseconds: a 20 ms frame
		// adds 0.04 scale, and the alpha drops 0.0001 per ms, so 0.4 fades out in 4000 ms.
		sprite.scale = sprite.scale + SCALE_STEP * STEP_COEFF_MS * coeff
		sprite.alpha = sprite.alpha - ALPHA_STEP * STEP_COEFF_MS * coeff

		return sprite.alpha > 0
	}

	override fun destroy() {
		// container stays null until addedToScene runs, so destroy recycles even a puff that was
		// never attached.
		container?.let {
			it.removeChild(sprite)
			container = null
		}
		recycle()
	}

	companion object {
		private const val SPRITE_SIZE = 200.0f
		private const val INITIAL_ALPHA = 0.4f

		private const val ALPHA_STEP = 0.002f
		private const val SCALE_STEP = 0.04f

		private const val MEAN_FPS = 50.0f
		private const val STEP_COEFF_MS = MEAN_FPS / 1000.0f
	}
}
