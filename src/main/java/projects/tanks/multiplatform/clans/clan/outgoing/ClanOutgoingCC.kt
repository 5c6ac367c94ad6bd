/*
 * Holds the list of UserData that initializes the clan outgoing model; the no-argument constructor
 * leaves users unset, so toString throws until it is assigned.
 */
package projects.tanks.multiplatform.clans.clan.outgoing

import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

class ClanOutgoingCC {
  lateinit var users: List<UserData>

  constructor()

  constructor(users: List<UserData>) {
    this.users = users
  }

  override fun toString(): String {
    val builder = StringBuilder()
    builder.append("ClanOutgoingCC [")
    builder.append("users = ").append(users).append(" ")
    builder.append("]")
    return builder.toString()
  }
}
