/*
 * Plays a texture animation on a sprite by swapping UV rectangles from a frame list over one
 * shared material. setAnimationData must come before update or setFrameIndex; after clear there
 * are no frames and both fail on indexing or modulo by zero.
 */
package alternativa.tanks.engine3d

import alternativa.engine3d.objects.Sprite3D
import tanks.material.paint.sprite.SpriteMaterial

open class AnimatedSprite3D(
    width: Float,
    height: Float,
    material: SpriteMaterial? = null
) : Sprite3D(width, height, material) {
    private var uvFrames: List<UVFrame> = emptyList()

    var fps: Float = 0f
        private set
    var numFrames: Int = 0
        private set
    var looped: Boolean = false
    private var currentFrame = 0f

    fun setAnimationData(textureAnimation: TextureAnimation) {
        this.material = textureAnimation.createSpriteMaterial()
        this.uvFrames = textureAnimation.frames
        this.fps = textureAnimation.fps
        this.numFrames = uvFrames.size
        this.currentFrame = 0f
        setFrameIndex(this.currentFrame.toInt())
    }

    fun clear() {
        uvFrames = emptyList()
        material = null
        numFrames = 0
    }

    fun setFrameIndex(index: Int) {
        // The index wraps: with 8 frames, index 10 shows frame 2.
        setFrame(uvFrames[index % numFrames])
    }

    private fun setFrame(frame: UVFrame) {
        topLeftU = frame.topLeftU
        topLeftV = frame.topLeftV
        bottomRightU = frame.bottomRightU
        bottomRightV = frame.bottomRightV
    }

    fun update(dt: Float) {
        // Frames advance by dt·fps: at 20 fps, a 0.05 s step moves one frame.
        currentFrame += dt * fps
        if (currentFrame >= numFrames.toFloat()) {
            if (looped) {
                // Looping keeps the fractional part: with 10 frames, 11.5 becomes 1.5, which shows
                // frame 1. Non-looping playback holds the last frame.
                currentFrame %= numFrames.toFloat()
            } else {
                currentFrame = (numFrames - 1).toFloat()
            }
        }
        setFrame(uvFrames[currentFrame.toInt()])
    }
}
