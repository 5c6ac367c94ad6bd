/*
 * Pooled sprite effect that plays a texture animation once at a place given by an
 * Object3DPositionProvider, and fades or hides the sprite by its distance from the camera. init
 * sets the sprite's size, look and frame rate, and lets the provider place it. addedToScene
 * attaches the sprite hidden, so it first shows on the next play call. Each play call shows the
 * current frame, advances the frame counter by the elapsed time, lets the provider move the
 * sprite, and returns false once the counter passes the last frame. destroy detaches the sprite,
 * destroys the provider and recycles the object.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.geom.ColorTransform
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class LimitedDistanceAnimatedSpriteEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    private val sprite: AnimatedSprite3D = AnimatedSprite3D(1.0f, 1.0f)
    private var loopsCount: Int = 0
    private var container: Object3DContainer? = null
    private var positionProvider: Object3DPositionProvider = Object3DPositionProvider.NULL
    private var fallOffStart: Float = 0.0f
    private var distanceToDisable: Float = 0.0f
    private var framesPerMs: Float = 0.0f
    private var currentFrame: Float = 0.0f
    private var alphaMultiplier: Float = 0.0f

    fun init(
        width: Float,
        height: Float,
        textureAnimation: TextureAnimation,
        rotation: Float,
        positionProvider: Object3DPositionProvider,
        originX: Float = 0.5f,
        originY: Float = 0.5f,
        colorTransform: ColorTransform? = null,
        blendMode: BlendMode = BlendMode.NORMAL,
        fallOffStart: Float = 1000_000.0f,
        distanceToDisable: Float = 1000_000.0f,
        alphaMultiplier: Float = 1.0f
    ) {
        this.alphaMultiplier = alphaMultiplier
        this.fallOffStart = fallOffStart
        this.distanceToDisable = distanceToDisable
        this.positionProvider = positionProvider
        // Converts frames per second to frames per millisecond: 30 fps gives 0.03, so a 50 ms step
        // advances 1.5 frames.
        framesPerMs = textureAnimation.fps * 0.001f
        currentFrame = 0.0f
        // One loop: reaching numFrames drops the count to 0 and ends the effect. The wrap-around
        // branch in play runs only when the count is above 1, and no code here sets it that high.
        loopsCount = 1
        sprite.width = width
        sprite.height = height
        sprite.rotation = rotation
        sprite.originX = originX
        sprite.originY = originY
        sprite.blendMode = blendMode
        sprite.colorTransform = colorTransform
        sprite.setAnimationData(textureAnimation)
        positionProvider.initPosition(sprite)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        this.sprite.visible = false
        container.addChild(sprite)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite.setFrameIndex(currentFrame.toInt())
        sprite.visible = true
        currentFrame += (timeDeltaMs * framesPerMs)
        positionProvider.updateObjectPosition(sprite, camera, timeDeltaMs)
        if (loopsCount > 0 && currentFrame >= sprite.numFrames) {
            loopsCount--
            if (loopsCount == 0) {
                return false
            }
            currentFrame -= sprite.numFrames
        }
        // Scratch vector shared by all instances, so measuring the distance allocates nothing.
        effectPosition.x = sprite.x
        effectPosition.y = sprite.y
        effectPosition.z = sprite.z
        val distance = effectPosition.distance(camera.position)
        if (distance > distanceToDisable) {
            sprite.visible = false
        } else {
            sprite.visible = true
            // Between fallOffStart and distanceToDisable, alpha falls linearly from
            // alphaMultiplier to zero. With 1000 and 2000, a distance of 1500 and a multiplier of
            // 1 give 0.5. Beyond distanceToDisable the sprite is hidden instead.
            if (distance > fallOffStart) {
                sprite.alpha = alphaMultiplier * (distanceToDisable - distance) / (distanceToDisable - fallOffStart)
            } else {
                sprite.alpha = alphaMultiplier
            }
        }
        return true
    }

    override fun destroy() {
        container?.removeChild(sprite)
        container = null
        sprite.clear()
        positionProvider.destroy()
        positionProvider = Object3DPositionProvider.NULL
        recycle()
    }

    /**
     * With one loop left and the counter already at numFrames, the next play call returns false.
     */
    fun kill() {
        loopsCount = 1
        currentFrame = sprite.numFrames.toFloat()
    }

    companion object {
        private val effectPosition: Vector3 = Vector3()
    }
}
