/*
 * Spins a mesh about a fixed axis. The speed ramps toward maxTurnSpeed while enabled and back
 * toward zero after stop. Each tick rotates a stored quaternion by speed times elapsed seconds and
 * writes its Euler angles to the mesh. Ticking ends once the speed hits zero, so stop coasts down
 * rather than halting.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.math.moveValueTowards
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import kotlin.math.sqrt

class AnimatedSpinner(
        private val mesh: Mesh,
        private val config: Config
) : TickFunction, AnimationController {
    private var isEnabled = false

    var tickEnabled = false
        private set

    override val tickGroup = TickGroup.EFFECTS
    override val tickFunction: TickFunction = this

    private var turnSpeed = 0.0f
    /**
     * The configured axis is converted with mesh.getGlobalVector once, at construction, and reused
     * for every tick.
     */
    private val worldAxis = Vector3().also { mesh.getGlobalVector(config.axis, it) }

    /**
     * Orientation accumulates in this quaternion, seeded from the mesh's starting Euler angles,
     * instead of being read back from the mesh each tick.
     */
    private val quaternion = Quaternion().also { it.fromEulerAngles(mesh.rotationX, mesh.rotationY, mesh.rotationZ) }
    private val rotation = Vector3()

    private fun setTurnSpeed(value: Float) {
        turnSpeed = value.coerceIn(0f, config.maxTurnSpeed)
    }

    override fun start() {
        isEnabled = true
        tickEnabled = true
    }

    override fun stop() {
        isEnabled = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        setTurnSpeed(
                if (isEnabled) moveValueTowards(turnSpeed, config.maxTurnSpeed, config.acceleration * deltaMillis / 1000f)
                else moveValueTowards(turnSpeed, 0f, config.deceleration * deltaMillis / 1000f)
        )

        quaternion.rotate(worldAxis, turnSpeed * deltaMillis / 1000f)
        quaternion.getEulerAngles(rotation)
        mesh.setRotation(rotation)

        // stop only clears isEnabled, so ticking continues until deceleration brings turnSpeed
        // down to zero.
        if (turnSpeed <= 0) tickEnabled = false
    }


    data class Config(
            val axis: Vector3,
            val maxTurnSpeed: Float,
            val initTurnSpeed: Float,
            val acceleration: Float,
            val deceleration: Float,
    )

    /**
     * initTurnSpeed is first clamped to 0..maxTurnSpeed, and a positive result starts the spinner
     * immediately.
     */
    init {
        setTurnSpeed(config.initTurnSpeed)
        if (turnSpeed > 0) start()
    }

    companion object {
        // Builds the spin axis as the normal of the plane through the first three vertices
        // (vertex stride is 8 floats, position first).
        fun getAxisFromSpinnerMesh(mesh: Mesh) = mesh.geometry.vertices.let { vertices ->
            var i = 0
            // Reads positions at float offsets 0, 8 and 16, skipping five trailing floats per
            // vertex, which yields three vectors.
            generateSequence {
                if (i < 24) Vector3(vertices[i++], vertices[i++], vertices[i++])
                    .also { i += 5 }
                else null
            }.toList().let {
                it[1].clone().subtract(it[0]).cross(it[2].clone().subtract(it[0])).apply {
                    val sq = x * x + y * y + z * z
                    // Repeated or collinear vertices give a zero cross product, and the axis then
                    // falls back to (1, 0, 0).
                    if (sq == 0f) x = 1f else {
                        val invLength = 1f / sqrt(sq)
                        x *= invLength
                        y *= invLength
                        z *= invLength
                    }
                }
            }
        }
    }
}
