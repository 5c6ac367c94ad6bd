/*
 * Holds the invite model's constructor data: one enabled flag, false by default. toString prints
 * it as "InviteEntranceCC [enabled = true ]".
 */
package projects.tanks.multiplatform.entrance.model.entrance.invite

@Suppress("PropertyName", "NonAsciiCharacters")
class InviteEntranceCC {
    var enabled: Boolean = false

    constructor()

    constructor(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun toString(): String {
        var s = "InviteEntranceCC [enabled = $enabled "
        s += "]"
        return s
    }
}
