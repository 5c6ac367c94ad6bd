/*
 * Draws a HUD banner of a text label over a textured background and plays it once per start. World
 * ticks pass elapsed milliseconds to an EffectTimer, which has this element as its OnTick target.
 * The float tick grows the banner in, holds it, then fades it out, and the timer's end callback
 * hides both children.
 */
package alternativa.tanks.battle.objects.tank.hud.supplymessage

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.alignCenter
import alternativa.engine3d.objects.alignCenterY
import alternativa.engine3d.objects.setSize
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.engine3d.objects.text.TextElement
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.hud.AnimationTransitions
import alternativa.tanks.battle.scene3d.hud.supply.timer.EffectTimer
import alternativa.tanks.battle.scene3d.hud.supply.timer.OnTick
import alternativa.utils.resources.textures.GLTexture

class SupplyUsedMessageElement(
    private val backgroundTexture: GLTexture,
    fontTextures: FontTexturesRegistry) : Object3DContainer(), OnTick, TickFunction {

    override val tickGroup = TickGroup.EFFECTS
    private val background = TexturedHudElement(backgroundTexture)
    private val textElement = TextElement(fontTextures)
    /**
     * When the timer ends, hideMessage leaves the children invisible until the next start.
     */
    private val animationTimer = EffectTimer(this, onEnd = ::hideMessage)
    private var elementScale = 1f

    init {
        addChild(background)
        addChild(textElement)

        background.useNormalizedCoordinates = true
        textElement.useNormalizedCoordinates = true
        textElement.setTextPaint(fontTextures.openSansBoldPaint)


        // Starts hidden, so nothing shows before a message is started.
        setVisibility(false)
    }

    val isPlaying get() = animationTimer.isActive

    var color
        get() = textElement.color
        set(value) {
            textElement.color = value
        }

    var text
        get() = textElement.text
        set(value) {
            textElement.text = value
        }

    private fun alignElements() {
        // For example, elementScale 1 and aspect ratio 4 give textureScale 0.125, a background 0.5
        // wide by about 0.221 tall, and text 0.0625 tall.
        val textureScale = (elementScale / 2f) / backgroundTexture.aspectRatio
        background.setSize(0.5f * elementScale, BG_HEIGHT_SCALE * textureScale)
        background.alignCenter(0.5f, RELATIVE_Y)

        textElement.setSize(1f, textureScale / 2)
        textElement.x = 0f
        textElement.alignCenterY(background)
    }

    override fun tick(time: Float) {
        // The constants treat time as running from 0 to 1. Below 0.3 the banner grows in, and from
        // 0.8 to 1 opacity falls linearly from 1 to 0. In between, size and opacity keep their
        // last values.
        setVisibility(true)

        when {
            time < SHOW_TIME -> {
                val progress = mapValue(time, 0f, SHOW_TIME, 0f, 1f)
                val easeValue = AnimationTransitions.easeOutBack(progress)
                setOpacity(easeValue.coerceIn(0f, 1f))
                // An ease value of 0 gives scale 2 and a value of 1 gives scale 1. Only opacity is
                // clamped to 0..1; the scale is not clamped.
                elementScale = 2f - easeValue
                alignElements()
            }
            time > HIDE_TIME -> {
                setOpacity(mapValue(time, HIDE_TIME, 1f, 1f, 0f))
            }
        }
    }

    private fun setVisibility(value: Boolean) {
        background.visible = value
        textElement.visible = value
    }

    private fun setOpacity(value: Float) {
        background.alpha = value
        textElement.alpha = value
    }

    fun startMessageAnimation() {
        animationTimer.start(ANIMATION_LENGTH_MS)
    }

    private fun hideMessage() {
        setVisibility(false)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Advances the timer by this frame's elapsed milliseconds.
        animationTimer.tick(deltaMillis)
    }

    private companion object {
        const val SHOW_TIME = 0.3f
        const val HIDE_TIME = 0.8f
        const val ANIMATION_LENGTH_MS = 1500

        const val BG_HEIGHT_SCALE = 1.77f
        const val RELATIVE_Y = 0.74f
    }

}
