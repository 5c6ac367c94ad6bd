/*
 * Holds the SpectatorInfo list registered as this model's constructor data. After the no-argument
 * constructor the list is unset, so toString throws until the list is assigned.
 */
package projects.tanks.multiplatform.battleservice.model.spectators

class SpectatorsModelCC {
    lateinit var spectators: List<SpectatorInfo>

    constructor()

    constructor(spectators: List<SpectatorInfo>) {
        this.spectators = spectators
    }

    override fun toString(): String {
        return buildString {
            append("SpectatorsModelCC [")
            append("spectators = ").append(this@SpectatorsModelCC.spectators).append(" ")
            append("]")
        }
    }
}
