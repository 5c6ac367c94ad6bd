/*
 * Plays a looping texture animation on a flat plane by pointing an animated material's UV offset
 * and scale at one frame rectangle at a time. init must run before update, because it creates the
 * material that setFrame writes to. clear empties the frame list, so later update calls do nothing
 * until init runs again.
 */
package alternativa.tanks.battle.weapons.stream.effects

import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.engine3d.UVFrame
import alternativa.tanks.sfx.SimplePlane
import tanks.material.paint.animated.AnimatedMaterial

class StreamWeaponMuzzlePlane(width: Float = 1f, length: Float = 1f) : SimplePlane(width, length, 0.5f, 0f) {

    private var fps: Float = 0f
    private var currFrame: Float = 0f
    private var uvFrames: List<UVFrame> = emptyList()
    private var numFrames: Int = 0
    private lateinit var animatedMaterial: AnimatedMaterial


    fun init(animation: TextureAnimation) {
        animatedMaterial = animation.createAnimatedMaterial()
        material = animatedMaterial
        uvFrames = animation.frames
        numFrames = animation.frames.size
        fps = animation.fps
        currFrame = 0f
        setFrame(animation.frames[0])
    }

    fun clear() {
        uvFrames = emptyList()
        numFrames = 0
    }

    fun update(dt: Float, fps: Float = this.fps) {
        if (numFrames == 0) return
        currFrame += dt * fps
        // Wraps the frame position so the animation loops. For example, with 4 frames, 2.5 plus 2
        // gives 4.5, which becomes 0.5 and shows frame 0.
        while (currFrame >= numFrames) {
            currFrame -= numFrames
        }
        setFrame(uvFrames[currFrame.toInt()])
    }

    private fun setFrame(frame: UVFrame) {
        animatedMaterial.run {
            offsetU = frame.topLeftU
            offsetV = frame.topLeftV
            scaleU = frame.bottomRightU - frame.topLeftU
            scaleV = frame.bottomRightV - frame.topLeftV
        }
    }
}
