package alternativa.tanks.services.ping

/**
 * Last measured ping to the battle server.
 */
interface PingService {
    var ping: Float
}
