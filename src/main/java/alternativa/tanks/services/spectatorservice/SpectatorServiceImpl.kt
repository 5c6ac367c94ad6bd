/*
 * Holds one mutable flag for whether user titles are shown while spectating.
 */
package alternativa.tanks.services.spectatorservice

class SpectatorServiceImpl : SpectatorService {
    override var userTitlesVisible = false
}
