/*
 * Record of one user's kills, deaths, score, last visit time, permission and id;
 * ClanMembersDataModelBase decodes it for sendData, and ClanMembersCC holds a list of them.
 */
package projects.tanks.multiplatform.clans.clan.clanmembersdata

import projects.tanks.multiplatform.clans.clan.permissions.ClanPermission

open class UserData {
  
  public  var dateInClanInSec: Int = 0
  
  public  var deaths: Int = 0
  
  public  var kills: Int = 0
  
  public  var lastVisitTime: Long = 0
  
  /**
   * This is null when the instance is built with the empty constructor, and toString then prints
   * null for it.
   */
  public  var permission: ClanPermission? = null
  
  public  var score: Int = 0
  
  public  var userId: Long = 0


  constructor()

  constructor(
    dateInClanInSec: Int,
    deaths: Int,
    kills: Int,
    lastVisitTime: Long,
    permission: ClanPermission?,
    score: Int,
    userId: Long
  ) {
    this.dateInClanInSec = dateInClanInSec
    this.deaths = deaths
    this.kills = kills
    this.lastVisitTime = lastVisitTime
    this.permission = permission
    this.score = score
    this.userId = userId
  }

  override fun toString(): String {
    // On an instance built with the empty constructor, the numeric fields print as 0, since every
    // numeric default is zero.
    return "UserData [" + "dateInClanInSec = " + dateInClanInSec + " " + "deaths = " + deaths + " " + "kills = " + kills + " " + "lastVisitTime = " + lastVisitTime + " " + "permission = " + permission + " " + "score = " + score + " " + "userId = " + userId + " " + "]" 
  }
}
