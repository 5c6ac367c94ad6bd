/*
 * Draws three arrow sprites in a row along a direction and animates their alpha so that a pulse
 * seems to travel along them. Each arrow has its own key-frame animation built from the shared
 * AnimationParams, and the animations start at staggered times. Calling show adds the sprites and
 * the tick function to the world, tick advances every animation, and hide removes both again. The
 * position, size and rotation setters all lead to updateLayout, which recomputes every sprite.
 */
package alternativa.tanks.battle.tutorial

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setSize
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.animations.AnimatedValue
import alternativa.tanks.animations.AnimationKey
import alternativa.tanks.animations.KeyFrameAnimation
import alternativa.utils.resources.textures.GLTexture

class RunningArrows(private val world : World, arrowTexture : GLTexture) : TickFunction {

    private var isVisisble = false
    override val tickGroup = TickGroup.EFFECTS

    private val arrows = Array(ARROWS_COUNT, { TexturedRect(arrowTexture, 1F, 0.5F) })
    private var animationParams = AnimationParams()
    /**
     * This must stay below the arrows declaration, because createAnimations reads arrows while
     * building one AlphaValue per sprite.
     */
    private var animations = animationParams.createAnimations()

    private var x : Float = 0f
    private var y : Float = 0f
    private var arrowWidth = 0f
    private var arrowHeight = 0f
    private val offsetFactor = 0.5f

    private fun AnimationParams.createAnimations() : Array<KeyFrameAnimation> {
        val tInvisibleStart = 0f
        val tVisibleStart = tInvisibleStart + tFadeIn
        val tVisibleStop = tVisibleStart + tVisible
        val tInvisibleStop = tVisibleStop + tFadeOut
        val tInvisibleStop2 = tInvisibleStop + tInvisible

        // Alpha rises from 0 to 1 over tFadeIn, holds at 1 for tVisible, falls back to 0 over
        // tFadeOut and stays at 0 for tInvisible; all arrows share this one key list.
        val keys = listOf(
                AnimationKey(tInvisibleStart, 0f),
                AnimationKey(tVisibleStart, 1f),
                AnimationKey(tVisibleStop, 1f),
                AnimationKey(tInvisibleStop, 0f),
                AnimationKey(tInvisibleStop2, 0f)
        )

        return Array(ARROWS_COUNT, { KeyFrameAnimation(keys, AlphaValue(arrows[it]), true)})
    }

    fun setAnimationParams(animationParams : AnimationParams) {
        this.animationParams = animationParams
        // Rebuilding replaces every animation, and the reset restores the stagger even while the
        // arrows are visible.
        animations = animationParams.createAnimations()
        resetAnimation()
    }

    fun show() {
        if (!isVisisble) {
            isVisisble = true
            resetAnimation()
            arrows.forEach { world.addObject(it) }
            world.addTickFunction(this)
        }
    }

    fun hide() {
        if (isVisisble) {
            isVisisble = false
            arrows.forEach { world.removeObject(it) }
            world.removeTickFunction(this)
        }
    }

    // Staggers the arrows so that each one starts its cycle timeOffset later than the next
    private fun resetAnimation() = animations.indices.forEach {
        val animation = animations[it]
        // With a timeOffset of 0.2, arrows 0, 1 and 2 start at -0.4, -0.2 and 0. The rearmost
        // arrow (index 2) therefore lights first, and the pulse runs towards arrow 0 at the front.
        animation.time = -(ARROWS_COUNT - it - 1) * animationParams.timeOffset
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // For example, 16 ms becomes 0.016 s.
        val deltaSeconds = deltaMillis * 0.001f

        animations.forEach {
            it.advance(deltaSeconds)
        }
    }

    var rotation = 0f
        set(value) {
            field = value
            updateLayout()
        }

    fun setSize(height : Float) {
        arrowHeight = height
        // The width follows the texture's aspect ratio. Until this is called, both sizes are 0 and
        // the sprites have no area.
        arrowWidth = height * arrows[0].texture.aspectRatio
        updateLayout()
    }

    fun setPosition(x : Float, y: Float) {
        this.x = x
        this.y = y
        updateLayout()
    }

    private fun updateLayout() {
        // Neighbouring arrows overlap by half a width: with a width of 40 and a rotation of 0, the
        // arrows sit at x, x-20 and x-40.
        val offset = offsetFactor * arrowWidth
        val dx = offset * Math.cos(rotation.toDouble()).toFloat()
        val dy = offset * Math.sin(rotation.toDouble()).toFloat()

        arrows.forEachIndexed { index, rect ->
            rect.rotation = rotation
            rect.setSize(arrowWidth, arrowHeight)
            rect.x = x - index * dx
            rect.y = y - index * dy
        }
    }

    data class AnimationParams(
            val timeOffset : Float = 0.17347366f,
            val tFadeIn : Float = .4432239f,
            val tVisible : Float = .32980615f,
            val tFadeOut : Float = 0.4810298f,
            val tInvisible : Float = 0.44539762f
    )


    private class AlphaValue(private val obj : Object3D) : AnimatedValue {
        override fun setAnimatedValue(value: Float) {
            obj.alpha = value
        }
    }

    companion object {
        private const val ARROWS_COUNT = 3
    }
}
