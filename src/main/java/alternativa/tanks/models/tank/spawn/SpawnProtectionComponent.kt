/*
 * Gives a tank a temporary lightened skin for spawn protection. ActivateSpawnProtection swaps in a
 * shared protected color transform and starts ticking. The first tick past the finish time
 * restores the last skin transform seen and stops ticking.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.geom.ColorTransform
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.tankskin.SkinColorTransformMessage
import alternativa.tanks.entity.EntityComponent

class SpawnProtectionComponent : EntityComponent(), TickFunction {
    companion object {
        private val protectedColorTransform = ColorTransform()
                .apply {
                    redMultiplier = 0.5f
                    blueMultiplier = 0.5f
                    greenMultiplier = 0.5f
                    redOffset = 70.0f
                    blueOffset = 70.0f
                    greenOffset = 70.0f
                }
    }

    private var finishTime = 0
    private lateinit var sourceColorTransform: ColorTransform
    override val tickGroup: TickGroup = TickGroup.EFFECTS

    override fun initComponent() {
        entity.on<ActivateSpawnProtection>(handler = this::activateProtection)
        entity.on<SkinColorTransformMessage> {
            // Skips its own protected transform, so that restoring brings back the skin's real
            // colors.
            if (it.colorTransform != protectedColorTransform) {
                sourceColorTransform = it.colorTransform
            }
        }
    }

    private fun activateProtection(m: ActivateSpawnProtection) {
        // A zero or negative duration leaves the skin and the ticking unchanged.
        if (m.durationMs > 0) {
            world.addTickFunction(this)
            // For example, gameTime 5000 and a duration of 3000 ms give finishTime 8000.
            finishTime = world.gameTime + m.durationMs
            entity.send(SkinColorTransformMessage(protectedColorTransform))
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (world.gameTime > finishTime) {
            world.removeTickFunction(this)
            entity.send(SkinColorTransformMessage(sourceColorTransform))
        }
    }
}
