/*
 * Slides a mesh along a fixed vector as a tick function. play or playReverse turns ticking on, and
 * each tick moves a progress value clamped to 0..1. The mesh is then placed at its origin plus
 * moveVector times progress. Ticking turns off at the far end, and onFinish is called.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup

class AnimatedLinearMotor(
        private val mesh: Mesh,
        private val config: Config,
        private val onFinish: (isAnimationPlayed: Boolean) -> Unit
) : TickFunction {
    var tickEnabled = false
        private set

    override val tickGroup = TickGroup.EFFECTS

    private var progress = 0.0f
    private var reverse = false

    /**
     * Captured once at construction, so every offset is measured from where the mesh started, not
     * from its current position.
     */
    private val originPosition = Vector3().init(mesh.position)

    private fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 1f)
    }

    fun play() {
        reverse = false;
        tickEnabled = true
    }

    fun playReverse() {
        reverse = true;
        tickEnabled = true
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (!tickEnabled) return
        // Step is a fraction of the whole path, for example 16 ms against a 400 ms animationTimeMs
        // adds 0.04.
        val progressPerSecond = if (reverse) -deltaMillis / (config.reverseAnimationTimeMs.toFloat())
        else deltaMillis / (config.animationTimeMs.toFloat())
        setProgress(progress + progressPerSecond)

        mesh.position.init(config.moveVector)
                .scale(progress)
                .add(originPosition)

        // onFinish receives true when a forward play reaches 1 and false when a reverse play
        // reaches 0.
        if (progress >= 1 && !reverse || progress <= 0 && reverse) {
            tickEnabled = false
            onFinish(!reverse)
        }
    }

    data class Config(
            val moveVector: Vector3,
            val animationTimeMs: Int,
            val reverseAnimationTimeMs: Int,
    )
}
