package alternativa.tanks.models.latency

import projects.tanks.multiplatform.battleservice.model.latency.LatencyModelBase

/**
 * Answers each of the server's pings at once, so the server can measure the round trip.
 */
class LatencyModel : LatencyModelBase() {
    override fun ping() {
        server.pong()
    }
}
