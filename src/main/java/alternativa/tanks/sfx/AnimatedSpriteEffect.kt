/*
 * Animates a sprite whose position is updated each frame by a position provider, playing a set
 * number of loops or running without end. init or initLooped sets up the sprite, timing and loop
 * count, and addedToScene attaches the sprite hidden. play then shows a frame and advances time
 * until the loop budget runs out, and destroy detaches everything and returns the effect to its
 * pool.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.geom.ColorTransform
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Эффект анимированного спрайта, привязанного к позиции какого-либо 3D-объекта.
 */
class AnimatedSpriteEffect(objectPool: Pool) : PooledObject(objectPool), GraphicEffect {
    private val sprite: AnimatedSprite3D = AnimatedSprite3D(1f, 1f)
    /**
     * This is the NULL provider whenever the effect is not initialised, so calls on it need no
     * null checks.
     */
    private var positionProvider: Object3DPositionProvider = Object3DPositionProvider.NULL
    private var currentFrame = 0f
    private var framesPerMs = 0f
    private var container: Object3DContainer? = null
    /**
     * A positive value is the number of loops left. A value of zero or less disables the end
     * check, so play keeps returning true.
     */
    private var loopsCount = 0

    fun init(width: Float, height: Float, textureAnimation: TextureAnimation, positionProvider: Object3DPositionProvider, rotation: Float = 0f, originX: Float = 0.5f, originY: Float = 0.5f, colorTransform: ColorTransform? = null, softAttenuation: Float = 130f, blendMode: BlendMode = BlendMode.NORMAL) {
        initSprite(width, height, rotation, originX, originY, colorTransform, textureAnimation, softAttenuation, blendMode)
        positionProvider.initPosition(sprite)
        // At 25 fps this gives 0.025 frames per ms, so a 40 ms step advances one frame.
        framesPerMs = textureAnimation.fps * 0.001f
        this.positionProvider = positionProvider
        currentFrame = 0f
        // A plain init plays the animation once.
        loopsCount = 1
    }

    fun initLooped(width: Float, height: Float, textureAnimation: TextureAnimation, positionProvider: Object3DPositionProvider, rotation: Float = 0f, originX: Float = 0.5f, originY: Float = 0.5f, colorTransform: ColorTransform? = null, softAttenuation: Float = 130f, blendMode: BlendMode = BlendMode.NORMAL, loopsCount: Int = -1) {
        init(width, height, textureAnimation, positionProvider, rotation, originX, originY, colorTransform, softAttenuation, blendMode)
        // The default of -1 loops until the effect is destroyed externally.
        this.loopsCount = loopsCount
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        sprite.visible = false
        container.addChild(sprite)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite.visible = true
        // The frame shown is the one reached before this step's advance.
        sprite.setFrameIndex(currentFrame.toInt())
        currentFrame += timeDeltaMs * framesPerMs
        positionProvider.updateObjectPosition(sprite, camera, timeDeltaMs)
        // With 10 frames and loopsCount 2, reaching 10.4 leaves one loop and wraps to 0.4. The
        // next time the count reaches 10, loopsCount drops to 0 and play returns false.
        if (loopsCount > 0 && currentFrame >= sprite.numFrames) {
            loopsCount--
            if (loopsCount == 0) {
                return false
            }
            currentFrame %= sprite.numFrames.toFloat()
        }
        return true
    }

    override fun destroy() {
        // Needs addedToScene first because of the !!. Resetting the provider to NULL leaves the
        // pooled instance holding no provider.
        container!!.removeChild(sprite)
        container = null
        sprite.clear()
        positionProvider.destroy()
        positionProvider = Object3DPositionProvider.NULL
        recycle()
    }

    private fun initSprite(width: Float, height: Float, rotation: Float, originX: Float, originY: Float, colorTransform: ColorTransform?, textureAnimation: TextureAnimation, softAttenuation: Float, blendMode: BlendMode) {
        sprite.width = width
        sprite.height = height
        sprite.rotation = rotation
        sprite.originX = originX
        sprite.originY = originY
        sprite.blendMode = blendMode
        sprite.colorTransform = colorTransform
        sprite.setAnimationData(textureAnimation)
    }

}
