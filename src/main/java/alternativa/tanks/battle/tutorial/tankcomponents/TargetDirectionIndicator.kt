/*
 * Shows running arrows at a screen edge when a tracked world point is off screen horizontally.
 * StartPointTracking stores the point's provider and registers a tick. Each tick reads the point,
 * projects it to normalized device coordinates and picks a side, and the shared indicator is
 * reconfigured only when that side changes. StopPointTracking or destruction clears the provider,
 * removes the tick and hides the arrows if they are shown.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.tutorial.RunningArrowsIndicator
import alternativa.tanks.entity.EntityComponent
import kotlin.math.PI
import kotlin.math.abs

class TargetDirectionIndicator : EntityComponent(), TickFunction {
    companion object {
        /**
         * Shared by all instances; it only carries the getNDC result to the check that follows
         * within one getSide call.
         */
        private val scratchNdc = Vector3()
    }

    private lateinit var indicator: RunningArrowsIndicator
    private var trackedPointProvider: ((Vector3) -> Unit)? = null
    override val tickGroup = TickGroup.AFTER_PHYSICS
    private val position = Vector3()

    private var side = Side.NONE

    override fun initComponent() {
        indicator = world.getGameModeEntity().getComponent(RunningArrowsIndicator::class)

        entity.on(StartPointTracking::class) { startTracking(it) }
        entity.on(StopPointTracking::class) { stopTracking()}
    }

    override fun destroyComponent() {
        stopTracking()
    }

    private fun startTracking(m: StartPointTracking) {
        trackedPointProvider = m.positionProvider
        world.addTickFunction(this)
    }

    private fun stopTracking() {
        trackedPointProvider = null
        world.removeTickFunction(this)
        if (side != Side.NONE) {
            side = Side.NONE
            indicator.hide()
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val newSide = getSide()
        // Layout happens only on a side change, so a camera resize while the side stays the same
        // keeps the old arrow position and size.
        if (newSide != side) {
            side = newSide

            when (newSide) {
                Side.NONE -> indicator.hide()
                Side.LEFT -> showArrows(0f, PI.toFloat())
                Side.RIGHT -> showArrows(world.camera.viewWidth.toFloat(), 0f)
            }
        }
    }

    private fun showArrows(x: Float, rotation: Float) {
        val vh = world.camera.viewHeight
        indicator.setRotation(rotation)
        // Arrows sit centred vertically, with a size one fifth of the view height. For a view
        // height of 720 that gives y 360 and size 144.
        indicator.setPosition(x, vh * 0.5f)
        indicator.setSize(vh * 0.2f)
        indicator.show()
    }

    // The tracked point is off screen when it lies outside the horizontal view bounds or behind the camera
    private fun getSide(): Side {
        trackedPointProvider?.invoke(position)

        getNDC(position, scratchNdc)

        return if (abs(scratchNdc.x) > 1 || scratchNdc.z < 0) {
            if (scratchNdc.x < 0) Side.LEFT else Side.RIGHT
        } else {
            Side.NONE
        }
    }

    private fun getNDC(point: Vector3, result: Vector3) {
        val transformationMatrix = world.camera.viewProjectionMatrix
        // Reads the matrix column-major, so elements 0, 4, 8 and 12 form the first row.
        val x: Float = transformationMatrix[0] * point.x + transformationMatrix[4] * point.y + transformationMatrix[8] * point.z + transformationMatrix[12]
        val y: Float = transformationMatrix[1] * point.x + transformationMatrix[5] * point.y + transformationMatrix[9] * point.z + transformationMatrix[13]
        val z: Float = transformationMatrix[2] * point.x + transformationMatrix[6] * point.y + transformationMatrix[10] * point.z + transformationMatrix[14]
        val w: Float = transformationMatrix[3] * point.x + transformationMatrix[7] * point.y + transformationMatrix[11] * point.z + transformationMatrix[15]

        // Dividing by |w| keeps the sign of x. Clip x of -3 with w of 2 or -2 gives -1.5, and so
        // the LEFT side.
        result.x = x / kotlin.math.abs(w)
        result.y = y / kotlin.math.abs(w)
        result.z = z / kotlin.math.abs(w)
    }

    private enum class Side {
        NONE, LEFT, RIGHT
    }
}
