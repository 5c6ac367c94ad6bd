/*
 * Shows a countdown sprite over a bomb position and beeps as it advances, switching between a
 * danger and a safe texture depending on whether the local tank is inside the damage radius. A
 * pooled instance is set up with init, and addedToScene then places both sprites and the sound.
 * play is called each frame until it returns false, and destroy detaches everything and recycles
 * the object. stop ends the effect early through the shared alive flag.
 */
package alternativa.tanks.models.ultimate.wasp

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class WaspUltimateCountdownEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var time: Float = 0.toFloat()
    private var initialTime: Float = 0.toFloat()
    private val bombPosition = Vector3(0.0f, 0.0f, 0.0f)
    private val dangerSprite = AnimatedSprite3D(1.0f, 1.0f)
    private val safeSprite = AnimatedSprite3D(1.0f, 1.0f)
    private var container: Object3DContainer? = null
    /**
     * -1 means no frame has been shown yet, so the first visible frame always triggers a beep.
     */
    private var currentFrame = -1
    private var lastFastBeep = -1
    private lateinit var dangerAnimation: TextureAnimation
    private lateinit var safeAnimation: TextureAnimation
    /**
     * Always set to the safe animation in init; its frame count drives the countdown for both
     * sprites, which get the same frame index.
     */
    private lateinit var animation: TextureAnimation
    private lateinit var beepSound: Sound3D
    private var damageRadius: Float = 0.toFloat()
    private var alive = true
    private var localTankPositionProvider: LocalTankPositionProvider = LocalTankPositionProvider.STUB
    private val localTankPosition = Vector3(0.0f, 0.0f, 0.0f)
    var isHarmless: Boolean = false

    /**
     * Must run before addedToScene or play, because the lateinit animations and sound are read
     * there. It also resets the countdown state so a pooled instance can be reused.
     */
    fun init(
        safeAnimation: TextureAnimation,
        dangerAnimation: TextureAnimation,
        localTankPositionProvider: LocalTankPositionProvider,
        damageRadius: Float,
        bombPosition: Vector3,
        initialTime: Float,
        beepSound: Sound3D,
        isHarmless: Boolean
    ) {
        this.initialTime = initialTime
        this.bombPosition.init(bombPosition)
        this.time = 0.0f
        this.animation = safeAnimation
        this.dangerAnimation = dangerAnimation
        this.safeAnimation = safeAnimation
        this.beepSound = beepSound
        currentFrame = -1
        lastFastBeep = -1
        this.localTankPositionProvider = localTankPositionProvider
        // A tank up to 10 units beyond the given radius still gets the danger sprite.
        this.damageRadius = damageRadius + DISTANCE_CHECK_TOLERANCE
        this.isHarmless = isHarmless
        alive = true
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        prepareSprite(dangerSprite, dangerAnimation)
        prepareSprite(safeSprite, safeAnimation)
        container.addChild(dangerSprite)
        container.addChild(safeSprite)
        safeSprite.visible = false
        beepSound.setPosition(bombPosition)
        // The sound and both sprites were placed from the unraised point. Only the stored position
        // is lifted by 150, and that lifted point is what selectSprite measures distances from.
        bombPosition.z += DISTANCE_CHECK_Z_OFFSET
    }

    private fun prepareSprite(sprite: AnimatedSprite3D, animation: TextureAnimation) {
        sprite.setPosition(bombPosition)
        sprite.z = sprite.z + COUNTDOWN_Z_OFFSET
        sprite.width = WIDTH
        sprite.height = HEIGHT
        sprite.originX = ORIGIN_X
        sprite.originY = ORIGIN_Y
        sprite.setAnimationData(animation)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        time += timeDeltaMs / 1000.0f
        val timeValue = initialTime - time
        var ceil = Math.ceil(timeValue.toDouble()).toFloat().toInt()
        // Example with 7 frames and initialTime 10: at 10 s left ceil is 10 and frameIndex is -4,
        // so nothing shows. At 4.3 s left ceil is 5 and frameIndex is 1. At 0.5 s left frameIndex
        // is 5, and at 0 s left it reaches 6, which ends the effect.
        val frameIndex = animation.frames.size - 1 - ceil

        // Until the countdown reaches the visible frames both sprites stay hidden, and the effect
        // keeps running unless stop was called.
        if (frameIndex <= 0) {
            dangerSprite.visible = false
            safeSprite.visible = false
            return alive
        }

        if (frameIndex >= animation.frames.size - 1) {
            // Countdown is over
            return false
        }

        selectSprite()

        // A new frame means another whole second has passed, so one beep plays.
        if (frameIndex != currentFrame) {
            dangerSprite.setFrameIndex(frameIndex)
            safeSprite.setFrameIndex(frameIndex)
            currentFrame = frameIndex
            beepSound.play()
        } else if (timeValue < 1.0f) {
            // Fast beeps
            val current = Math.floor((FAST_BEEPS * timeValue).toDouble()).toFloat().toInt()
            // In the last second floor(4 × remaining) steps through 3, 2, 1 and 0 at
            // quarter-second marks (0.6 s left gives 2). A beep plays each time the value changes.
            if (current != lastFastBeep) {
                beepSound.play()
                lastFastBeep = current
            }
        }

        return alive
    }

    private fun selectSprite() {
        // With the STUB provider the vector is left unchanged, so the check uses the last stored
        // position, which is zero at first.
        localTankPositionProvider.getLocalTankPosition(localTankPosition)
        // Harmless bombs always show the safe sprite. Otherwise the danger sprite shows while the
        // raised bomb point is within damageRadius of the tank.
        if (isHarmless || bombPosition.distance(localTankPosition) > damageRadius) {
            dangerSprite.visible = false
            safeSprite.visible = true
        } else {
            dangerSprite.visible = true
            safeSprite.visible = false
        }
    }

    fun stop() {
        // Makes every later play call return false.
        alive = false
    }

    override fun destroy() {
        container?.apply {
            removeChild(safeSprite)
            removeChild(dangerSprite)
        }
        container = null
        beepSound.stop()
        dangerSprite.clear()
        safeSprite.clear()
        // Resetting the provider drops the reference before recycle hands the object back to its
        // pool.
        localTankPositionProvider = LocalTankPositionProvider.STUB
        recycle()
    }

    interface LocalTankPositionProvider {
        fun getLocalTankPosition(result: Vector3)

        /**
         * No-op provider that leaves the result vector unchanged. It is the default, and destroy
         * restores it.
         */
        object STUB : LocalTankPositionProvider {

            override fun getLocalTankPosition(result: Vector3) {}
        }
    }

    private companion object {
        private val DISTANCE_CHECK_TOLERANCE = 10.0f
        private val DISTANCE_CHECK_Z_OFFSET = 150.0f
        private val COUNTDOWN_Z_OFFSET = 150.0f
        private val WIDTH = 200.0f
        private val HEIGHT = 200.0f
        private val ORIGIN_X = 0.5f
        private val ORIGIN_Y = 1.0f
        private val FAST_BEEPS = 4
    }
}
