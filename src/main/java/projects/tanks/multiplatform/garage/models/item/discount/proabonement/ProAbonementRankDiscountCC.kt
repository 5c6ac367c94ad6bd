/*
 * Holds one per-rank discount percentage as model construction data; the no-argument constructor
 * sets it to zero.
 */
package projects.tanks.multiplatform.garage.models.item.discount.proabonement

class ProAbonementRankDiscountCC(
public var percentDiscountPerRank: Double
) {
constructor() : this(0.0.toDouble())

override fun toString(): String {
var res: String = "ProAbonementRankDiscountCC ["
res += "percentDiscountPerRank = "
res += percentDiscountPerRank
res += " "
return res + "]"
}
}
