/*
 * Carries the UserData list for ClanMembersDataModelBase's constructor codec; users is lateinit,
 * so it must be set before use.
 */
package projects.tanks.multiplatform.clans.clan.clanmembersdata

open class ClanMembersCC {
  
  public lateinit  var users: List<UserData>


  constructor()

  constructor(
    users: List<UserData>
  ) {
    this.users = users
  }

  override fun toString(): String {
    return "ClanMembersCC [" + "users = " + users + " " + "]" 
  }
}
