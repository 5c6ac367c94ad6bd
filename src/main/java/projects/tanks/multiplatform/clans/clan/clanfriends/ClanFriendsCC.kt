/*
 * Holds the user id list that ClanFriendsModelBase registers its constructor codec for; the list
 * may be null.
 */
package projects.tanks.multiplatform.clans.clan.clanfriends

open class ClanFriendsCC {
  
  public  var users: List<Long>? = null


  constructor()

  constructor(
    users: List<Long>?
  ) {
    this.users = users
  }

  override fun toString(): String {
    return "ClanFriendsCC [" + "users = " + users + " " + "]" 
  }
}
