/*
 * Plain holder pairing a flag image resource with a numeric id and a name.
 */
package projects.tanks.multiplatform.clans.clan.clanflag

import alternativa.resources.types.ImageResource

open class ClanFlag {
  
  public lateinit  var flagImage: ImageResource
  
  public  var id: Long = 0
  
  public lateinit  var name: String


  constructor()

  constructor(
    flagImage: ImageResource,
    id: Long,
    name: String
  ) {
    this.flagImage = flagImage
    this.id = id
    this.name = name
  }

  override fun toString(): String {
    // Reading the lateinit flagImage or name here throws when an instance built with the empty
    // constructor was never filled.
    return "ClanFlag [" + "flagImage = " + flagImage + " " + "id = " + id + " " + "name = " + name + " " + "]" 
  }
}
