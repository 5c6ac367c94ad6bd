package alternativa.tanks.services.spectatorservice

/**
 * Spectator settings: whether user titles are shown.
 */
interface SpectatorService {
    var userTitlesVisible: Boolean
}
