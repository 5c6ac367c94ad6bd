/*
 * Describes one abonement entry: its bonus type, the shop category it applies to and its remaining
 * time, and prints all three.
 */
package projects.tanks.multiplatform.panel.model.abonements

import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

public open class ShopAbonementData() {
  public lateinit var bonusType: ShopAbonementBonusTypeEnum

  /**
   * Starts at 0 with the no-argument constructor, while bonusType and shopCategory stay unset and
   * make toString throw until assigned.
   */
  public var remainingTime: Long = 0L

  public lateinit var shopCategory: ShopCategoryEnum

  public constructor(bonusType: ShopAbonementBonusTypeEnum, remainingTime: Long, shopCategory: ShopCategoryEnum) :
      this() {
    this.bonusType = bonusType
    this.remainingTime = remainingTime
    this.shopCategory = shopCategory
  }

  public override fun toString(): String {
    var res: String = "ShopAbonementData ["
    res = res + "bonusType = " + bonusType + " "
    res = res + "remainingTime = " + remainingTime + " "
    res = res + "shopCategory = " + shopCategory + " "
    return res + "]"
  }
}
