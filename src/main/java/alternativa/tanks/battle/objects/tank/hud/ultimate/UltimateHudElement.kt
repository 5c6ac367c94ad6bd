/*
 * Shows the charge of a tank's ultimate as a HUD widget: a ring of cells, a number with a faded
 * percent sign and, once full, a charged background, logo and looping animation. Setting x, y,
 * width or height calls alignElements, which sizes every child from the widget's size and centres
 * it on the background. update clamps the percentage to 0..100 and rebuilds the text, ring angle
 * and visibility only when the value changes. It also picks an animation frame from the time on
 * every call.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.HudRect
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.alignBottomToBottom
import alternativa.engine3d.objects.alignCenter
import alternativa.engine3d.objects.alignLeftToRight
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.engine3d.objects.text.TextElement

import kotlin.math.PI

/**
 * ultimateIconIndex picks the logo once, through UltimateTextures.getLogo, which falls back to the
 * first logo for unknown indices.
 */
class UltimateHudElement(fontTexturesRegistry: FontTexturesRegistry, private val textures: UltimateTextures, ultimateIconIndex : Int) : Object3DContainer(), HudRect {
    override var x = 0f
        set(value) {
            field = value
            alignElements()
        }

    override var y = 0f
        set(value) {
            field = value
            alignElements()
        }

    private val background: TexturedHudElement = TexturedHudElement(textures.backgroundEmpty)
    private val progressBar: UltimateProgressBar = UltimateProgressBar(textures.cellsEmpty, textures.cellsCharged)
    private val chargedAnimation: TexturedHudElement = TexturedHudElement(textures.chargedAnimation[0])
    private val logo: TexturedHudElement = TexturedHudElement(textures.getLogo(ultimateIconIndex))
    private val progressText: TextElement = TextElement(fontTexturesRegistry)
    private val percentText: TextElement = TextElement(fontTexturesRegistry)
    /**
     * Starts at 0 to match the initial "0" text, so an update with 0 changes nothing on screen.
     */
    private var progressPercent = 0

    override var width = 1f
        set(value) {
            field = value
            alignElements()
        }

    override var height = 1f
        set(value) {
            field = value
            alignElements()
        }

    init {
        percentText.text = "%"
        percentText.alpha = 0.5f
        progressText.text = "0"
        val textPaint = fontTexturesRegistry.openSansBoldPaint
        percentText.setTextPaint(textPaint)
        progressText.setTextPaint(textPaint)

        addChild(background)
        addChild(progressBar)
        addChild(chargedAnimation)
        addChild(percentText)
        addChild(progressText)
        addChild(logo)

        // The widget starts in the uncharged state; setupElements switches these once progress
        // reaches exactly 100.
        chargedAnimation.visible = false
        logo.visible = false
    }

    fun update(progressPercent: Int, time: Int) {
        // Clamping means 130 shows the charged state and -5 shows 0.
        this.updateProgress(progressPercent.coerceIn(0, 100))
        this.updateAnimation(time)
    }

    private fun updateProgress(progressPercent: Int) {
        // Skips work on frames where the value is unchanged, so text and layout are rebuilt only
        // on real changes.
        if (this.progressPercent != progressPercent) {
            this.progressPercent = progressPercent
            progressText.text = progressPercent.toString()
            // Converts percent to an angle in radians: 50 gives 0.5 * 2π ≈ 3.14, half the ring.
            progressBar.progress = progressPercent / 100f * 2f * PI.toFloat()
            setupElements(progressPercent == 100)
            // Must follow the text change, because the offset depends on how many digits are
            // shown.
            alignPercentText()
        }
    }

    private fun setupElements(charged: Boolean) {
        progressText.visible = !charged
        percentText.visible = !charged
        chargedAnimation.visible = charged
        logo.visible = charged
        background.setTexture(if (charged) textures.backgroundCharged else textures.backgroundEmpty)
    }

    private fun alignPercentText() {
        // The offset is a multiple of the percent sign's own width: 2.4 widths for one digit and
        // 1.95 for two or three digits.
        val spacing = if (progressText.text.length == 1) 2.4f else 1.95f
        percentText.alignLeftToRight(progressText, -percentText.width * spacing)
    }

    private fun updateAnimation(time: Int) {
        val textures = this.textures.chargedAnimation
        // Time is read as milliseconds at 24 frames per second, wrapping over the frame list: with
        // 10 frames, time 1500 gives 1.5 * 24 = 36, and 36 % 10 = frame 6.
        val frame = (time / 1000.0 * 24 % textures.size).toInt()
        chargedAnimation.setTexture(textures[frame])
    }

    private fun alignElements() {
        background.setPosition(x, y)
        background.setSize(width, height)

        // Ratio of the cells texture width to the background texture width
        val ratio = textures.cellsEmpty.width / background.textureWidth
        // Scales the ring by the same ratio as its texture to the background texture, so its
        // proportion holds at any widget size.
        progressBar.setSize(width * ratio, height * ratio)
        progressBar.alignCenter(background)

        logo.setSize(width, height)
        logo.alignCenter(background)

        // The animation is 3.2 times the widget's size, so it spreads past the background's edges.
        chargedAnimation.setSize(width * 3.2f, height * 3.2f)
        chargedAnimation.alignCenter(background)

        progressText.setSize(width, height / 4)
        progressText.alignCenter(background)

        percentText.setSize(width / 6, height / 10)
        // Uses a fixed factor of 2.2. alignPercentText replaces it on the next progress change,
        // but any later move or resize sets it back to 2.2.
        percentText.alignLeftToRight(progressText, -percentText.width * 2.2f)
        percentText.alignBottomToBottom(progressText, -2f)
    }
}
