/*
 * Holds one spectator's id, two group flags and a uid; SpectatorsModelBase decodes it with a codec
 * when a spectator joins.
 */
package projects.tanks.multiplatform.battleservice.model.spectators

class SpectatorInfo {
    var id: Long = 0
    var inPunishersGroup: Boolean = false
    var inSupportGroup: Boolean = false
    /**
     * After the no-argument constructor this stays unset until it is assigned, and reading it
     * (toString included) throws UninitializedPropertyAccessException.
     */
    lateinit var uid: String

    constructor()

    constructor(id: Long, inPunishersGroup: Boolean, inSupportGroup: Boolean, uid: String) {
        this.id = id
        this.inPunishersGroup = inPunishersGroup
        this.inSupportGroup = inSupportGroup
        this.uid = uid
    }

    /**
     * Example output for id 5, flags false and true, and uid "a": "SpectatorInfo [id = 5
     * inPunishersGroup = false inSupportGroup = true uid = a ]", with a space before the bracket.
     */
    override fun toString(): String {
        return buildString {
            append("SpectatorInfo [")
            append("id = ").append(this@SpectatorInfo.id).append(" ")
            append("inPunishersGroup = ").append(this@SpectatorInfo.inPunishersGroup).append(" ")
            append("inSupportGroup = ").append(this@SpectatorInfo.inSupportGroup).append(" ")
            append("uid = ").append(this@SpectatorInfo.uid).append(" ")
            append("]")
        }
    }
}
