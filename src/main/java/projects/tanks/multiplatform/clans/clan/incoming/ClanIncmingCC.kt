/*
 * Carries the user list decoded for a clan-incoming model; the no-argument constructor leaves
 * users unset until assigned.
 */
package projects.tanks.multiplatform.clans.clan.incoming

import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

class ClanIncmingCC() {

    lateinit var users: List<UserData>

    constructor(users: List<UserData>) : this() {
        this.users = users
    }

    override fun toString(): String {
        return "ClanIncmingCC [" + "users = $users " + "]"
    }

}
