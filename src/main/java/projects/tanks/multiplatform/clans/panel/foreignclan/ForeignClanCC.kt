/*
 * Constructor data for the foreign clan model, holding the clan flag list. toString prints that
 * list inside brackets.
 */
package projects.tanks.multiplatform.clans.panel.foreignclan

import projects.tanks.multiplatform.clans.clan.clanflag.ClanFlag

class ForeignClanCC {
    lateinit var flags: List<ClanFlag>
    constructor()
    constructor(flags: List<ClanFlag>) {
        this.flags = flags
    }
    override fun toString(): String {
        var res = "ForeignClanCC ["
        res += "flags = $flags "
        return "$res]"
    }
}
