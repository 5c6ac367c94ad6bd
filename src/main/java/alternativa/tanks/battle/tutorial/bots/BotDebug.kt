/*
 * Draws a debug line from the bot tank's body position to the navigation point that BotPath
 * currently reports. It ticks after physics, and only while the tank is in battle:
 * AddToBattleMessage registers the tick function and RemoveFromBattleMessage unregisters it.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class BotDebug: EntityComponent(), TickFunction {
	private lateinit var botPath: BotPath
	private lateinit var tankBodyComponent: TankBodyComponent

	override val tickGroup = TickGroup.AFTER_PHYSICS

	override fun initComponent() {
		tankBodyComponent = entity.getComponent<TankBodyComponent>()
		botPath = entity.getComponent<BotPath>()
		// Registration follows battle membership, so tick never runs while the tank is out of the
		// battle.
		entity.on(AddToBattleMessage::class) {
			world.addTickFunction(this)
			Unit
		}
		entity.on(RemoveFromBattleMessage::class) {
			world.removeTickFunction(this)
			Unit
		}
	}

	override fun tick(time: Int, deltaMillis: Int) {
		drawPathToNavPoint()
	}

	/**
	 * Reused on every tick as the output buffer for getCurrentNavPoint, so drawing allocates no
	 * vector per frame.
	 */
	private val navPoint = Vector3()

	private fun drawPathToNavPoint() {
		botPath.getCurrentNavPoint(navPoint)
		val position = tankBodyComponent.body.state.position
		world.debugDraw.line(position, navPoint, 0xFFFF0000.toInt(), 2)
	}

	private fun drawPath() {
		val debugPath = botPath.debugPath
		for (i in 0..debugPath.size - 2) {
			val pos1 = debugPath[i].clone().apply { z += 100f }
			val pos2 = debugPath[i + 1].clone().apply { z += 100f }
			world.debugDraw.line(pos1, pos2, 0xFF00FFFF.toInt(), 2)
		}
	}

}
