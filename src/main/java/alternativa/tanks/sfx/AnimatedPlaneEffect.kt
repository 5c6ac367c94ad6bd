/*
 * Plays one loop of a texture animation on an AnimatedPlane with a fixed position and rotation,
 * growing its scale linearly over time. init sets the geometry and timing, addedToScene attaches
 * the plane hidden, and play advances time until one loop has elapsed. destroy detaches the plane,
 * clears its frames and returns the effect to its pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Воспроизводит анимированную текстуру на прямоугольнике. На этапе инициализации задаётся центр прямоугольника, его ориентация и текстурная анимация. Скорость анимации привязана ко времени движка.
 */
open class AnimatedPlaneEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    /**
     * Анимированный прямоугольник с текстурной анимацией.
     */
    protected var plane: AnimatedPlane = AnimatedPlane(BASE_SIZE, BASE_SIZE)
    private var currentTime = 0
    private var maxTime = 0
    protected var baseScale = 0f
    private var scaleSpeed = 0f
    protected var scale = 0f
    private var container: Object3DContainer? = null

    fun init(size: Float, position: Vector3, rotation: Vector3, animationData: TextureAnimation, scaleSpeed: Float) {
        // Multiplying fps by 0.001 gives frames per millisecond, so maxTime is the loop length in
        // milliseconds, truncated.
        plane.init(animationData, animationData.fps * 0.001f)
        maxTime = plane.getOneLoopTime().toInt()
        currentTime = 0
        this.scaleSpeed = scaleSpeed * 0.001f
        // The plane is built 100 units wide, so a size of 200 gives a baseScale of 2.
        baseScale = size / BASE_SIZE
        scale = baseScale

        plane.x = position.x
        plane.y = position.y
        plane.z = position.z
        plane.rotationX = rotation.x
        plane.rotationY = rotation.y
        plane.rotationZ = rotation.z
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // The plane stays hidden until the first play call sets its frame.
        plane.visible = false
        container.addChild(plane)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (currentTime >= maxTime) {
            return false
        }
        // The scale applied here was computed on the previous call.
        plane.visible = true
        plane.setTime(currentTime.toFloat())
        currentTime += timeDeltaMs
        plane.scaleX = scale
        plane.scaleY = scale
        // Growth is scale = baseScale × (1 + scaleSpeed × t). With a baseScale of 2 and scaleSpeed
        // 0.5 before the 0.001 factor, the scale reaches 3 after 1000 ms.
        scale = baseScale + scaleSpeed * baseScale * currentTime
        return true
    }

    override fun destroy() {
        container!!.removeChild(plane)
        container = null
        plane.clear()
        recycle()
    }

    /**
     * The next play call sees that the loop has finished and returns false.
     */
    fun kill() {
        currentTime = maxTime
    }

    companion object {
        private const val BASE_SIZE = 100f
    }

}
