/*
 * Counts frames on every tick and reports them to the server about every ten seconds of game time.
 * The model supplies the battle object and server through init, and both are lateinit, so init
 * must run before the first report. initComponent sets the start of the first interval and
 * registers the tick. Each report is sent with the battle as the current model object.
 */
package alternativa.tanks.models.battle.statistics.fps

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.statistics.fps.FpsStatisticsModelServer

class FpsStatisticsComponent : EntityComponent(), TickFunction {
    override val tickGroup: TickGroup = TickGroup.BEGIN_FRAME
    private lateinit var server: FpsStatisticsModelServer
    private var lastTime: Int = 0
    private var frames: Int = 0
    private lateinit var battle: IGameObject

    override fun initComponent() {
        // Starts the first interval from the world's game time when the component is created, not
        // from zero.
        lastTime = entity.world.gameTime
        world.addTickFunction(this)
    }

    fun init(battle: IGameObject, server: FpsStatisticsModelServer) {
        this.battle = battle
        this.server = server
    }

    override fun tick(time: Int, deltaMillis: Int) {
        frames++
        val timeDivergence: Int = time - lastTime
        // The check is strictly greater than the interval. With lastTime 0, a tick at 10000 sends
        // nothing. A tick at 10016 after 600 frames reports 600 frames over 10016 ms, then
        // counting restarts from 10016.
        if (timeDivergence > SEND_INTERVAL_MILLIS) {
            Model.currentObject = battle
            // The finally pops the current object even if collectStatistics throws, so the battle
            // is not left set as current.
            try {
                server.collectStatistics(frames, timeDivergence, 0)
            } finally {
                Model.popObject()
            }
            lastTime = time
            frames = 0
        }
    }

    companion object {
        private const val SEND_INTERVAL_MILLIS: Int = 10000
    }
}
