/*
 * Data holder for a special kit package: currency amounts, supply and item counts, premium
 * duration, display flags and texts. It is filled through the full constructor and registered as
 * the constructor data of SpecialKitPackageModelBase, and toString lists every field on one
 * bracketed line.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit

class SpecialKitPackageCC()
{
    var crystalsAmount: Int = 0
    var everySupplyAmount: Int = 0
    var goldAmount: Int = 0
    var itemsCount: Int = 0
    var premiumDurationInDays: Int = 0
    var showPremiumIcon: Boolean = false
    /**
     * Unlike the other fields, texts has no default. On an instance made with the empty
     * constructor, reading texts or calling toString throws until texts is assigned.
     */
    lateinit var texts: List<ShopKitText>
    var withAdditionalItem: Boolean = false

    constructor(crystalsAmount: Int, everySupplyAmount: Int, goldAmount: Int, itemsCount: Int, premiumDurationInDays: Int,
                showPremiumIcon: Boolean, texts: List<ShopKitText>, withAdditionalItem: Boolean): this()
    {
        this.crystalsAmount = crystalsAmount
        this.everySupplyAmount = everySupplyAmount
        this.goldAmount = goldAmount
        this.itemsCount = itemsCount
        this.premiumDurationInDays = premiumDurationInDays
        this.showPremiumIcon = showPremiumIcon
        this.texts = texts
        this.withAdditionalItem = withAdditionalItem
    }

    override fun toString(): String
    {
        var result = "SpecialKitPackageCC ["
        result += "crystalsAmount = " + crystalsAmount + " "
        result += "everySupplyAmount = " + everySupplyAmount + " "
        result += "goldAmount = " + goldAmount + " "
        result += "itemsCount = " + itemsCount + " "
        result += "premiumDurationInDays = " + premiumDurationInDays + " "
        result += "showPremiumIcon = " + showPremiumIcon + " "
        result += "texts = " + texts + " "
        result += "withAdditionalItem = " + withAdditionalItem + " "
        return result + "]"
    }
}
