/*
 * Constructor data for the permissions model, a list of ClanAction; toString throws while actions
 * is unset after the no-argument constructor.
 */
package projects.tanks.multiplatform.clans.clan.permissions

class ClanPermissionsCC {
  lateinit var actions: List<ClanAction>

  constructor()

  constructor(actions: List<ClanAction>) {
    this.actions = actions
  }

  override fun toString(): String {
    val builder = StringBuilder()
    builder.append("ClanPermissionsCC [")
    builder.append("actions = ").append(actions).append(" ")
    builder.append("]")
    return builder.toString()
  }
}
