/*
 * Carries the list of game objects that the shot skins model receives as its constructor data.
 */
package projects.tanks.multiplatform.garage.skins.shot

import alternativa.client.type.IGameObject

public open class AvailableShotSkinsCC {
  /**
   * Unset after the no-argument constructor, so toString throws until it is assigned.
   */
  public lateinit var skins: List<IGameObject>

  public constructor() {
  }

  public constructor(skins: List<IGameObject>) {
    this.skins = skins
  }

  public override fun toString(): String {
    var res: String = "AvailableShotSkinsCC ["
    res = res + "skins = " + skins + " "
    return res + "]"
  }
}
