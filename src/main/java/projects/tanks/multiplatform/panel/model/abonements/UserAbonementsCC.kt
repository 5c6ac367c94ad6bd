/*
 * Carries the list of ShopAbonementData entries that the user abonements model receives as its
 * constructor data.
 */
package projects.tanks.multiplatform.panel.model.abonements

public open class UserAbonementsCC {
  /**
   * Unset after the no-argument constructor, so toString throws until it is assigned.
   */
  public lateinit var abonementDataList: List<ShopAbonementData>

  public constructor() {
  }

  public constructor(abonementDataList: List<ShopAbonementData>) {
    this.abonementDataList = abonementDataList
  }

  public override fun toString(): String {
    var res: String = "UserAbonementsCC ["
    res = res + "abonementDataList = " + abonementDataList + " "
    return res + "]"
  }
}
