/*
 * Debug helper that watches camera pointer input and writes the tank's interpolated position and
 * Euler rotation to the Android log at warning level.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GamePointer
import alternativa.tanks.input.GamePointerEvent

import android.util.Log

class TankInfoProvider : EntityComponent() {
    private lateinit var tankPhysics: TankPhysicsComponent
    private var lastPointerUpTime = 0

    override fun initComponent() {
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)

        input.addPointerBinding(GamePointer.CAMERA) { onPointer(it) }
    }

    // A quick double tap logs the tank transform
    private fun onPointer(e: GamePointerEvent) {
        if (e.isActive) {
            val time = world.gameTime
            // A press within 300 ms of the last release counts. Resetting to 0 means the next log
            // needs a fresh release first.
            if (time - lastPointerUpTime < 300) {
                lastPointerUpTime = 0
                logTankTransform()
            }
        } else {
            // Only releases are timed, so a long hold before releasing does not stop the next
            // quick tap from counting.
            lastPointerUpTime = world.gameTime
        }
    }

    private fun logTankTransform() {
        Log.w(">>>", "Position: ${tankPhysics.interpolatedPosition}" )
        Log.w(">>>", "Rotation: ${tankPhysics.interpolatedOrientation.getEulerAngles()}" )
    }
}
