package alternativa.tanks.battle.weapons.types.striker.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.SpriteMaterial

/**
 * The exhaust flame of a flying rocket: a sprite kept behind the rocket's tail, read each frame
 * from [transformProvider] (rocket position, flight direction), until [kill].
 */
class RocketFlame(
    material: SpriteMaterial,
    private val transformProvider: (position: Vector3, direction: Vector3) -> Unit
) : GraphicEffect {

    private val sprite = Sprite3D(SIZE, SIZE, material)
    private var container: Object3DContainer? = null
    private var alive = true

    private val position = Vector3()
    private val direction = Vector3()

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        alive = true
        sprite.visible = false
        container.addChild(sprite)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (!alive) return false
        transformProvider(position, direction)
        sprite.x = position.x - direction.x * TAIL_OFFSET
        sprite.y = position.y - direction.y * TAIL_OFFSET
        sprite.z = position.z - direction.z * TAIL_OFFSET
        sprite.visible = true
        return true
    }

    override fun destroy() {
        container?.removeChild(sprite)
        container = null
    }

    /** The next [play] returns false, so the world destroys the effect. */
    fun kill() {
        alive = false
    }

    private companion object {
        const val SIZE = 60f
        /** Distance from the rocket's position back to its nozzle. */
        const val TAIL_OFFSET = 30f
    }
}
