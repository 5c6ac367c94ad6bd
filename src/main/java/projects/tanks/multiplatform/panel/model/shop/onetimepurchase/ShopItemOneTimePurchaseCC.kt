/*
 * Holds the two true/false flags sent as constructor data for a one-time-purchase shop item; both
 * start false, and toString prints them as, for example, "ShopItemOneTimePurchaseCC
 * [oneTimePurchase = true triedToBuy = false ]".
 */
package projects.tanks.multiplatform.panel.model.shop.onetimepurchase

class ShopItemOneTimePurchaseCC
{
    var oneTimePurchase = false
    var triedToBuy = false

    // The no-argument form leaves both flags false, the same as the field defaults.
    constructor() {
        this.oneTimePurchase = false
        this.triedToBuy = false
    }

    constructor(oneTimePurchase: Boolean, triedToBuy: Boolean) {
        this.oneTimePurchase = oneTimePurchase
        this.triedToBuy = triedToBuy
    }

    override fun toString(): String {
        var _global_result: String = "ShopItemOneTimePurchaseCC [";
        _global_result += "oneTimePurchase = " + oneTimePurchase + " ";
        _global_result += "triedToBuy = " + triedToBuy + " ";
        _global_result += "]";
        return _global_result;
    }
}
