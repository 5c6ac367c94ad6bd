/*
 * Answers each server ping by echoing its session time with the client's timer value, then records
 * the supplied ping in the ping service.
 */
package alternativa.tanks.models.timechecker

import alternativa.ServiceDelegate
import alternativa.tanks.services.ping.PingService
import alternativa.utils.timer

import projects.tanks.multiplatform.battlefield.models.anticheat.timechecker.TimeCheckerModelBase

class TimeCheckerModel: TimeCheckerModelBase() {
    private val pingService by ServiceDelegate(PingService::class)

    override fun ping(serverSessionTime: Int, clientPing: Float) {
        server.pong(timer, serverSessionTime)
        pingService.ping = clientPing
    }
}
