package alternativa.tanks.battle.weapons.effects

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.geom.ColorTransform
import alternativa.math.frandom
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.GraphicEffect
import kotlin.math.PI

/**
 * Graphic effect derived from GraphicEffect which displays animated sprite.
 *
 * @constructor
 * @property width width of sprite
 * @property height height of sprite
 * @property originX X axis origin from which sprite displayed
 * @property originY Y axis origin from which sprite displayed
 * @property textureAnimation animation of texture for sprite
 * @property colorTransform color transform of sprite
 * @property fps speed of texture animation
 * @property loopsCount loops count of texture animation
 * @property positionUpdater function which changes position of sprite
 * @property sprite implementation of sprite displaying
 *
 */
class AnimatedSpriteEffect : GraphicEffect {

    private var container: Object3DContainer? = null

    private var loopsLeft: Int = 0

    private var currentFrame: Float = 0F

    private var framesPerMs: Float = 0F

    private val positionUpdater: (Object3D, GameCamera, Int) -> Unit

    val sprite = AnimatedSprite3D(1F, 1F)

    var fps: Float = 0F

    val loopsCount: Int

    constructor(width: Float,
                height: Float,
                textureAnimation: TextureAnimation,
                fps: Float = textureAnimation.fps,
                loopsCount: Int = 1,
                originX: Float = 0.5F,
                originY: Float = 0.5F,
                colorTransform: ColorTransform? = null,
                positionUpdater: (Object3D, GameCamera, Int) -> Unit) {
        this.fps = fps
        this.loopsCount = loopsCount
        this.positionUpdater = positionUpdater
        loopsLeft = loopsCount

        initSprite(width, height, originX, originY, colorTransform, textureAnimation)
    }

    override fun addedToScene(objectContainer: Object3DContainer) {
        container = objectContainer
        objectContainer.addChild(sprite)
        // Converts fps to frames per millisecond. For example, 30 fps gives 0.03, about one frame
        // per 33 ms.
        framesPerMs = fps * 0.001F
        currentFrame = 0F
        loopsLeft = loopsCount
        // Each time the sprite is added it gets a random rotation in [0, 2π).
        sprite.rotation = frandom() * 2F * PI.toFloat()
        // Kept hidden until the first play call.
        sprite.visible = false
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite.visible = true
        // The frame shown is the one from before this delta is added.
        sprite.setFrameIndex(currentFrame.toInt())

        currentFrame += timeDeltaMs * framesPerMs

        positionUpdater(sprite, camera, timeDeltaMs)

        if (currentFrame >= sprite.numFrames) {
            // A loopsCount of 0 or less never reaches zero here, so the animation loops forever.
            // With loopsCount 2, the effect ends when the second pass completes.
            if (loopsLeft > 0 && --loopsLeft == 0) {
                return false
            }
            // Subtracting instead of zeroing keeps the fractional overshoot, so playback speed
            // stays steady.
            currentFrame -= sprite.numFrames.toFloat()
        }

        return true
    }

    override fun destroy() {
        container?.removeChild(sprite)
        container = null
    }

    fun kill(): Unit {
        // Makes the next play call end the effect, even when it loops forever.
        loopsLeft = 1
        currentFrame = sprite.numFrames.toFloat()
    }

    private fun initSprite(width: Float, height: Float, originX: Float, originY: Float,
                           colorTransform: ColorTransform?, textureAnimation: TextureAnimation) {
        sprite.width = width
        sprite.height = height
        sprite.originX = originX
        sprite.originY = originY
        sprite.colorTransform = colorTransform
        sprite.setAnimationData(textureAnimation)
    }

    fun setAnimation(animation: TextureAnimation, fps: Float = animation.fps) {
        sprite.setAnimationData(animation)
        this.fps = fps
        framesPerMs = fps * 0.001F
        // The frame position is kept unless it is out of range for the new animation.
        if (currentFrame.toInt() >= animation.frames.size) currentFrame = 0F
    }
}
