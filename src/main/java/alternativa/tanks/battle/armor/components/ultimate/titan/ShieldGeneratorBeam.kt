/*
 * Pooled beam effect drawn as a camera-facing segment from startPosition to endPosition, both
 * written by its owner. addedToScene() attaches the segment and marks the beam alive. play() then
 * rebuilds length and direction each frame until kill() clears alive. destroy() detaches the
 * segment, drops its material and returns the object to its pool.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.sqrt

class ShieldGeneratorBeam(pool: Pool) : PooledObject(pool), GraphicEffect {

	val startPosition: Vector3 = Vector3(0.0f, 0.0f, 0.0f)
	val endPosition: Vector3 = Vector3(0.0f, 0.0f, 0.0f)

	var visible: Boolean
		get() = beam.visible
		set(value) {
			beam.visible = value
		}

	private val direction: Vector3 = Vector3(0.0f, 0.0f, 0.0f)
	private val beam: Segment = Segment(80.0f, 20000.0f)
	private var container: Object3DContainer? = null
	private var alive = false

	fun setTexture(texture: GLTexture) {
		beam.material = SegmentMaterial(texture)
	}

	override fun addedToScene(container: Object3DContainer) {
		// Re-arms a recycled beam, since kill() leaves alive false.
		alive = true
		container.addChild(beam)
		this.container = container
	}

	override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
		if (!alive) return false
		direction.x = endPosition.x - startPosition.x
		direction.y = endPosition.y - startPosition.y
		direction.z = endPosition.z - startPosition.z

		beam.length = direction.length()
		val squareSum = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
		// Zero length means start and end coincide, so the direction falls back to (1,0,0) and the
		// alignment still gets a unit vector.
		if (squareSum == 0f) {
			direction.x = 1f
		} else {
			val invLength = 1.0f / sqrt(squareSum)
			direction.x *= invLength
			direction.y *= invLength
			direction.z *= invLength
		}

		SFXUtils.alignObjectPlaneToView(beam, startPosition, direction, camera.position)
		return true
	}

	override fun destroy() {
		if (container != null) {
			container?.removeChild(beam)
			container = null
		}
		// setTexture() gives the beam a new material when it is reused.
		beam.material = null
		recycle()
	}

	fun kill() {
		alive = false
	}
}
