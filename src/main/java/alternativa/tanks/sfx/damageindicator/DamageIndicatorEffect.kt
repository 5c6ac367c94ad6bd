/*
 * Shows a floating damage number that starts at a world point, drifts across the screen and fades
 * out. init fills the pooled object, creating its text element on first use, and addedToScene
 * attaches the text hidden. Each play call projects the world point to normalized screen
 * coordinates and offsets it by elapsed effect time. play returns false once the text has fully
 * faded; destroy detaches it and returns the object to its pool.
 */
package alternativa.tanks.sfx.damageindicator

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.engine3d.objects.text.TextElement
import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class DamageIndicatorEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private val worldPosition = Vector3()
    private var effectTime: Float = 0.toFloat()
    private var maxOffsetX: Float = 0.toFloat()
    private var maxOffsetY: Float = 0.toFloat()
    private var container: Object3DContainer? = null
    private lateinit var damageText: TextElement
    private var isCreated = false

    fun init(origin: Vector3, fontTexturesRegistry: FontTexturesRegistry, color: Int, damageAmount: Int) {
        createTextElement(fontTexturesRegistry)
        worldPosition.init(origin)
        effectTime = 0f
        maxOffsetX = random(-MAX_OFFSET, MAX_OFFSET)
        // The vertical drift is always negative, between 0.0375 and 0.075 normalized units by
        // effect time 1.
        maxOffsetY = -random(MAX_OFFSET, MAX_OFFSET * 2)
        damageText.text = damageAmount.toString()
        damageText.color = color
    }

    private fun createTextElement(fontTexturesRegistry: FontTexturesRegistry) {
        // The element survives recycling, so a reused effect keeps one TextElement instead of
        // building a new one per hit.
        if (!isCreated) {
            isCreated = true
            damageText = TextElement(fontTexturesRegistry)
            damageText.useNormalizedCoordinates = true
            damageText.width = 0f
            damageText.height = 0.025f
        }
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        damageText.visible = false
        container.addChild(damageText)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        damageText.visible = true
        // The shared companion scratch vector is written and read within this call.
        camera.convertToViewportSpace(worldPosition, viewspacePosition)
        val centerX = mapValue(viewspacePosition.x, -1f, 1f, 0f, 1f)
        val centerY = mapValue(viewspacePosition.y, -1f, 1f, 1f, 0f)
        damageText.x = centerX + effectTime * maxOffsetX
        damageText.y = centerY + effectTime * maxOffsetY
        // Effect time runs 3.33 times real time for about the first 100 ms, then at real speed, so
        // the pop happens quickly.
        val multiplier = if (effectTime < POP_TIME) POP_SPEED else REST_SPEED
        val time = multiplier * timeDeltaMs
        effectTime += time * 0.001f
        return if (effectTime < REST_TIME) {
            damageText.alpha = 1f
            true
        } else {
            // Alpha fades linearly from 1 at effect time 0.8 to 0 at 1.0; e.g. 0.9 gives 0.1 / 0.2
            // = 0.5.
            damageText.alpha = Math.max(0f, (1f - effectTime) / (MAX_TIME - REST_TIME))
            damageText.alpha != 0f
        }
    }

    override fun destroy() {
        if (container != null) {
            container!!.removeChild(damageText)
        }
        container = null
        recycle()
    }

    companion object {

        private val viewspacePosition = Vector3()
        private val MAX_OFFSET = 0.075f / 2
        private val REST_SPEED = 1f
        private val POP_SPEED = 3.33f
        private val MAX_TIME = 1f
        private val REST_TIME = 0.8f
        private val POP_TIME = 0.33f
    }
}
