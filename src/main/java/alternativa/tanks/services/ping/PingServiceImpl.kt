/*
 * Holds the most recent ping value in a mutable property that other code sets and reads.
 */
package alternativa.tanks.services.ping

class PingServiceImpl : PingService {
    override var ping: Float = 0f
}
