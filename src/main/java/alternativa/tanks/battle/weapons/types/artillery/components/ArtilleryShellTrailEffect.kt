/*
 * Spawns smoke sprites along a flying shell's path while the entity is in battle. Adding to battle
 * registers the component as a tick function, removal unregisters it, and ConfigureSmoke switches
 * emission on or off. Each tick adds the elapsed milliseconds to a counter, and when the interval
 * is reached it takes a pooled ArtillerySmoke and places it at the shell's interpolated position.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.ConfigureSmoke
import alternativa.tanks.battle.weapons.types.artillery.sfx.ArtillerySmoke
import alternativa.tanks.entity.EntityComponent
import tanks.material.paint.sprite.SpriteMaterial

class ArtilleryShellTrailEffect : EntityComponent(), TickFunction {
    private lateinit var raycastShell: RaycastShell
    private lateinit var smokeMaterial: SpriteMaterial
    private var smokeTime: Int = 0
    private var createSmoke: Boolean = true

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Must be called before the first smoke is added, since smokeMaterial is lateinit and addSmoke
     * reads it.
     */
    fun init(smokeMaterial: SpriteMaterial) {
        this.smokeMaterial = smokeMaterial
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()

        entity.on<AddToBattleMessage> { world.addTickFunction(this) }
        entity.on<RemoveFromBattleMessage> { world.removeTickFunction(this) }
        entity.on<ConfigureSmoke> { message -> createSmoke = message.createSmoke }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        smokeTime += deltaMillis
        // With an interval of 1, any tick with deltaMillis of 1 or more triggers, so a 16 ms frame
        // yields one smoke, not sixteen.
        if (smokeTime >= SMOKE_INTERVAL) {
            if (createSmoke) {
                addSmoke()
            }
            // The counter resets even when smoke is disabled, so re-enabling never releases a
            // backlog.
            smokeTime = 0
        }
    }

    private fun addSmoke() {
        val smoke = world.objectPool.getObject<ArtillerySmoke>()

        val smokePosition = raycastShell.interpolatedPosition
        smoke.init(smokePosition, smokeMaterial)
        world.addGraphicEffect(smoke)
    }

    companion object {
        private const val SMOKE_INTERVAL = 1
    }
}
