/*
 * Draws one supply slot as a container of background, progress bar, glow, icon, count text,
 * cooldown countdown, lightning flash and auto-use outline. It animates these with five
 * EffectTimers, which tick advances each frame. The InventoryHudView calls start and stop the
 * effect and cooldown timers. Each timer's OnTick callback restyles children every frame, and its
 * end or interrupt callbacks restore the idle look. Icon brightness and the lightning flash both
 * depend on canBeActivated, which combines count, lockBits and the two main timers. Any change to
 * x, y, width or height reruns the whole layout in alignElements.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.ColorizedTextureElement
import alternativa.engine3d.objects.HudRect
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.alignBottomToBottom
import alternativa.engine3d.objects.alignCenterX
import alternativa.engine3d.objects.alignCenterY
import alternativa.engine3d.objects.alignTopToTop
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.engine3d.objects.text.TextElement
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.scene3d.hud.glow.GlowElement
import alternativa.tanks.battle.scene3d.hud.supply.InventoryHudView
import alternativa.tanks.battle.scene3d.hud.supply.SupplyBackgroundElement
import alternativa.tanks.battle.scene3d.hud.supply.progress.SupplyProgressBar
import alternativa.tanks.battle.scene3d.hud.supply.timer.EffectTimer
import alternativa.tanks.battle.scene3d.hud.supply.timer.OnTick
import alternativa.tanks.models.inventory.SupplyType
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

open class SupplyHudElement(
        supplyType: SupplyType,
        texture: GLTexture,
        color: Int,
        autoUse: GLTexture,
        lightningGlowTexture: GLTexture,
        private val lightningTextures: List<GLTexture>,
        fontTexturesRegistry: FontTexturesRegistry,
        enableScheduledText: Boolean
) : Object3DContainer(), InventoryHudView, TickFunction, HudRect {

    override var supplyType = supplyType

    override var count: Int = 0
        set(value) {
            field = value
            // The display is capped, so counts above 9999 show as "9999". The alpha refresh
            // matters because a count reaching 0 makes canBeActivated false.
            suppliesCountText.text = value.coerceAtMost(9999).toString()
            updateIconAlpha()
        }

    override var isScheduled: Boolean = false
        set(value) {
            field = value
            // The text is only a child when enableScheduledText was true at construction, while
            // the outline is always a child.
            isScheduledText.visible = value
            isScheduledOutline.visible = value
        }

    /**
     * Bit set of active locks; any nonzero value makes canBeActivated false.
     */
    protected var lockBits: Int = 0

    private val backgroundElement = SupplyBackgroundElement()
    private val progressBar = SupplyProgressBar(color)
    private val glow = GlowElement(color)
    private val icon = TexturedHudElement(texture)
    private val suppliesCountText = TextElement(fontTexturesRegistry)
    /**
     * The first frame is also the initial texture, so lightningTextures must not be empty.
     */
    private val lightning = ColorizedTextureElement(lightningTextures[0], color)
    private val lightningGlow = ColorizedTextureElement(lightningGlowTexture, color)
    private val cdCountdownText = TextElement(fontTexturesRegistry)
    private val isScheduledOutline = ColorizedTextureElement(autoUse, color)
    private val isScheduledText = TextElement(fontTexturesRegistry, "AUTO", textPaint = fontTexturesRegistry.openSansBoldPaint)

    /**
     * Scales the icon's base size of 0.4 × width; the resize tickers drive it and the resize
     * interrupt callbacks reset it to 1.
     */
    private var iconSizeMultiplier = DEFAULT_MULTIPLIER

    // timers
    private val effectTimer = EffectTimer(EffectTicker(), onEnd = { onEffectEnd() })
    private val cooldownTimer = EffectTimer(CooldownTicker(), onEnd = { onCooldownEnd() })
    /**
     * Only the two resize timers pass onInterrupt, which snaps the icon back to its default size.
     */
    private val iconIncreaseSizeTimer = EffectTimer(IncreaseSizeTicker(), onInterrupt = { onIncreaseSizeInterrupt() })
    private val iconDecreaseSizeTimer = EffectTimer(DecreaseSizeTicker(), onInterrupt = { onDecreaseSizeInterrupt() })
    private val lightningEffect = EffectTimer(LightningTicker(), onEnd = { onLightningEnd() })

    override val tickGroup = TickGroup.EFFECTS

    override var x: Float = 0f
        set(value) {
            field = value
            alignElements()
        }
    override var y: Float = 0f
        set(value) {
            field = value
            alignElements()
        }
    override var width: Float = 1f
        set(value) {
            field = value
            alignElements()
        }
    override var height: Float = 1f
        set(value) {
            field = value
            alignElements()
        }

    init {
        // count starts at 0, so the icon starts dimmed.
        updateIconAlpha()

        addChild(backgroundElement)
        addChild(progressBar)
        addChild(glow)
        addChild(lightningGlow)
        addChild(icon)
        addChild(suppliesCountText)
        addChild(lightning)
        addChild(cdCountdownText)
        addChild(isScheduledOutline)

        if (enableScheduledText) addChild(isScheduledText)

        // Everything except the background, icon and count text starts hidden, and the timer
        // callbacks reveal the rest.
        progressBar.visible = false
        glow.visible = false
        lightning.visible = false
        lightningGlow.visible = false
        cdCountdownText.visible = false
        isScheduledText.visible = false
        isScheduledOutline.visible = false
    }

    open fun alignElements() {
        backgroundElement.setPosition(x, y)
        backgroundElement.setSize(width, height)
        // For example, width 100 gives a 60 × 6.67 progress bar.
        val progressBarWidth = width * RELATIVE_PROGRESS_WIDTH
        progressBar.setSize(progressBarWidth, progressBarWidth / PROGRESS_SIZE_RATIO)
        progressBar.alignCenterX(this)
        progressBar.alignBottomToBottom(this, -progressBar.height)
        val glowSize = width * 1.3f
        glow.setSize(glowSize, glowSize)
        glow.alignCenterX(this)
        // The offset is negative because the glow is 1.3× wider: width 100 gives −15, so the
        // glow's y becomes y − 25.5.
        val glowOffset = (width - glow.width) / 2
        glow.y = y + glowOffset * 1.7f
        val ligthningGlowSize = width * 4.4f
        lightning.setSize(ligthningGlowSize, ligthningGlowSize / lightning.aspectRatio)
        lightning.alignCenterX(this)
        lightning.alignBottomToBottom(this, height - 30f)
        alignIcon()
        suppliesCountText.setSize(width, height * 0.14f)
        suppliesCountText.alignCenterX(this)
        // The count text is placed relative to both the icon and the progress bar, so alignIcon
        // must run first to give the icon its current bounds.
        suppliesCountText.alignCenterY(icon, progressBar)
        cdCountdownText.setSize(width, height / 3.5f)
        cdCountdownText.setPosition(x, y + height * 0.65f)

        isScheduledOutline.setSize(width, height)
        isScheduledOutline.setPosition(x, y)
        isScheduledText.setSize(width, height * 0.15f)
        isScheduledText.alignCenterX(this)
        isScheduledText.alignTopToTop(this, height * 0.075f)
    }

    /**
     * Runs on each lightning frame. The height grows from 0.5 to 1.5 times the aspect-derived
     * height as time rises, and the alpha −4t(t−1) is 0 at t = 0 and t = 1 and peaks at 1 when t =
     * 0.5.
     */
    private fun updateLightningGlow(time: Float) {
        lightningGlow.width = width * 2.0f
        lightningGlow.height = lightningGlow.width / lightningGlow.aspectRatio * (0.5f + time)
        lightningGlow.alignCenterX(this)
        lightningGlow.alignBottomToBottom(this, height - 20.0f)
        lightningGlow.alpha = -4.0f * time * (time - 1.0f)
    }

    private fun alignIcon() {
        // Width 100 with multiplier 1 gives a 40-wide icon, and the peak multiplier of 2.3 gives
        // 92; the height follows the texture's aspect ratio.
        val iconSize = width * RELATIVE_ICON_WIDTH * iconSizeMultiplier
        icon.setSize(iconSize, iconSize / icon.textureAspectRatio)
        icon.alignCenterX(this)
        icon.alignBottomToBottom(this, -height * 0.4f)
    }

    override fun startEffect(durationMs: Int) {
        // Adds 500 ms, so startEffect(5000) runs the effect timer for 5500 ms. The shrink timer is
        // stopped so the two resize timers never both write iconSizeMultiplier.
        effectTimer.start(durationMs + EXTRA_EFFECT_TIME)
        progressBar.visible = true
        iconIncreaseSizeTimer.start(ICON_CHANGE_SIZE_TIME_MS)
        iconDecreaseSizeTimer.stop()
    }

    override fun stopEffect() {
        effectTimer.stop()
        progressBar.visible = false
        // Mirrors startEffect: the icon shrinks from 1.8 back to 1 over 250 ms.
        iconDecreaseSizeTimer.start(ICON_DECREASE_SIZE_TIME_MS)
        iconIncreaseSizeTimer.stop()
    }

    override fun stopCooldown() {
        cooldownTimer.stop()
    }

    override fun resetCooldown(durationMs: Int) {
        // Unlike the activate calls, no extra 500 ms is added here.
        cooldownTimer.reset(durationMs)
    }

    override fun activateCooldown(durationMs: Int) {
        cooldownTimer.start(durationMs + EXTRA_EFFECT_TIME)
    }

    override fun activateDependentCooldown(durationMs: Int) {
        // Behaves the same as activateCooldown.
        cooldownTimer.start(durationMs + EXTRA_EFFECT_TIME)
    }

    /**
     * False while an effect runs, matching onCooldownTick, which hides the countdown during an
     * effect.
     */
    fun isCooldownActive(): Boolean = cooldownTimer.isActive && !effectTimer.isActive

    /**
     * Called only from setLockMask. Interrupting the resize timers resets the icon size through
     * their onInterrupt callbacks.
     */
    private fun interrupt() {
        effectTimer.interrupt()
        cooldownTimer.interrupt()
        iconIncreaseSizeTimer.interrupt()
        iconDecreaseSizeTimer.interrupt()
        lightningEffect.interrupt()
        progressBar.visible = false
        updateIconAlpha()
    }

    override fun setLockMask(mask: Int, lock: Boolean) {
        val newLockBits = if (lock) {
            lockBits or mask
        } else {
            // This parses as (lockBits xor mask) and lockBits, which clears mask's bits. For
            // example, lockBits 0b101 with mask 0b100 gives 0b001; bits of mask that were already
            // clear stay clear.
            lockBits xor mask and lockBits
        }
        // Repeated locks or unlocks of the same bits return here, so interrupt fires only when bit
        // 1 is newly locked.
        if (lockBits == newLockBits) return

        lockBits = newLockBits

        // Only a mask of exactly 1 cancels running animations, and never for DRONE.
        if (mask == 1 && lock && supplyType != SupplyType.DRONE) {
            interrupt()
        }
        updateIconAlpha()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The effect timer ticks before the cooldown timer, so onCooldownTick sees this frame's
        // effect state.
        effectTimer.tick(deltaMillis)
        cooldownTimer.tick(deltaMillis)
        iconIncreaseSizeTimer.tick(deltaMillis)
        iconDecreaseSizeTimer.tick(deltaMillis)
        lightningEffect.tick(deltaMillis)
    }

    private fun onEffectTick(progress: Float) {
        // The bar shows 1 − progress, so it drains from full to empty as progress rises. The icon
        // and count are forced bright while the effect runs.
        progressBar.progress = 1.0f - progress
        icon.alpha = ICON_VISIBLE_ALPHA
        suppliesCountText.alpha = ICON_VISIBLE_ALPHA
        suppliesCountText.visible = true
        glow.visible = true
    }

    private fun onEffectEnd() {
        updateIconAlpha()
        glow.visible = false
    }

    private fun onCooldownTick(progress: Float) {
        // Shows the remaining whole seconds, rounded. For example, a duration of 5500 at progress
        // 0.5 gives 2.75, shown as "3".
        cdCountdownText.text = ((1.0f - progress) * cooldownTimer.duration / 1000.0).roundToInt().toString()
        cdCountdownText.visible = !effectTimer.isActive
        // During an effect the effect look wins; otherwise the icon dims and the count hides.
        if (!effectTimer.isActive) {
            icon.alpha = ICON_HIDDEN_ALPHA
            suppliesCountText.visible = false
        }
    }

    /**
     * Resets the background's cooldown fill. The lightning flash plays only when the supply is
     * ready to use and not set to auto use.
     */
    private fun onCooldownEnd() {
        backgroundElement.cooldownProgress = 0.0f
        suppliesCountText.visible = true
        cdCountdownText.visible = false
        updateIconAlpha()

        if (canBeActivated() && !isScheduled) {
            lightningEffect.start(LIGHTNING_ANIMATION_TIME)
        }
    }

    private fun updateIconAlpha() {
        if (canBeActivated()) {
            icon.alpha = ICON_VISIBLE_ALPHA
            suppliesCountText.alpha = ICON_VISIBLE_ALPHA
        } else {
            icon.alpha = ICON_HIDDEN_ALPHA
            // While a cooldown runs, the count text is fully transparent rather than dimmed.
            suppliesCountText.alpha = if (cooldownTimer.isActive) 0.0f else ICON_HIDDEN_ALPHA
        }
    }

    override fun canBeActivated(): Boolean {
        // Locks and either timer block activation, whereas canBeScheduled needs only stock.
        return count > 0 && lockBits == 0 && !effectTimer.isActive && !cooldownTimer.isActive
    }

    override fun canBeScheduled(): Boolean {
        return count > 0
    }

    private fun onIncreaseSizeInterrupt() {
        iconSizeMultiplier = DEFAULT_MULTIPLIER
        alignIcon()
    }

    private fun onDecreaseSizeInterrupt() {
        iconSizeMultiplier = DEFAULT_MULTIPLIER
        alignIcon()
    }

    private fun onLightningEnd() {
        lightning.visible = false
        lightningGlow.visible = false
    }

    /**
     * A parabola equal to 1 at t = 0 and 2.3 (EXTRA_MULTIPLIER) at t = 0.5, so the first half of
     * the grow animation rises from the default size to the peak.
     */
    private fun getEaseCoefficient(t: Float) = -5.2f * t * t + 5.2f * t + 1.0f

    private companion object {
        const val DEFAULT_MULTIPLIER = 1.0f
        const val EXTRA_MULTIPLIER = 2.3f
        const val BIG_ICON_MULTIPLIER = 1.8f

        /**
         * Added to effect durations and to activated cooldown durations, but not to resetCooldown.
         */
        const val EXTRA_EFFECT_TIME = 500

        const val ICON_CHANGE_SIZE_TIME_MS = 300
        const val ICON_DECREASE_SIZE_TIME_MS = 250
        const val ICON_INCREASE_SIZE_PROGRESS = 0.5f

        const val RELATIVE_PROGRESS_WIDTH = 0.6f
        const val PROGRESS_SIZE_RATIO = 9.0f

        const val RELATIVE_ICON_WIDTH = 0.4f

        const val ICON_HIDDEN_ALPHA = 0.3f
        const val ICON_VISIBLE_ALPHA = 1.0f

        const val LIGHTNING_ANIMATION_TIME = 620
    }

    private inner class EffectTicker : OnTick {
        override fun tick(time: Float) {
            onEffectTick(time)
        }
    }

    private inner class CooldownTicker : OnTick {
        override fun tick(time: Float) {
            onCooldownTick(time)
        }
    }

    private inner class IncreaseSizeTicker : OnTick {
        override fun tick(time: Float) {
            // The first half follows the ease curve up to 2.3. The second half falls linearly from
            // 2.3 to 1.8: for example, t = 0.75 gives 1.8 + 0.5 × 0.5 = 2.05. The icon then stays
            // at 1.8 until DecreaseSizeTicker runs.
            iconSizeMultiplier = if (time < ICON_INCREASE_SIZE_PROGRESS) {
                getEaseCoefficient(time)
            } else {
                BIG_ICON_MULTIPLIER + (1.0f - ((time - ICON_INCREASE_SIZE_PROGRESS) / (1f - ICON_INCREASE_SIZE_PROGRESS))) * (EXTRA_MULTIPLIER - BIG_ICON_MULTIPLIER)
            }
            alignIcon()
        }
    }

    private inner class DecreaseSizeTicker : OnTick {
        override fun tick(time: Float) {
            // Goes from 1.8 at t = 0 to 1 at t = 1, continuing from where the grow animation
            // stopped.
            iconSizeMultiplier = DEFAULT_MULTIPLIER + (BIG_ICON_MULTIPLIER - DEFAULT_MULTIPLIER) * (1.0f - time)
            alignIcon()
        }
    }

    private inner class LightningTicker : OnTick {
        override fun tick(time: Float) {
            lightning.visible = true
            val frameCount = lightningTextures.size
            // The clamp keeps t = 1 in range: with 8 frames, 8 × 1 = 8 becomes index 7.
            val frame = (frameCount * time).toInt().coerceIn(0, frameCount - 1)
            lightning.texture = lightningTextures[frame]
            lightningGlow.visible = true
            updateLightningGlow(time)
        }
    }
}
