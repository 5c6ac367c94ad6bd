/*
 * Holds the currency, item id and token of an Android purchase as strings. The no-argument
 * constructor leaves all three unset until they are assigned.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.android

class PurchaseData() {
    lateinit var currency: String

    lateinit var itemId: String

    lateinit var token: String

    constructor(currency: String, itemId: String, token: String) : this() {
        this.currency = currency
        this.itemId = itemId
        this.token = token
    }

    /**
     * Throws if any field is still unset. For "USD", "a1", "t9" it returns "PurchaseData [currency
     * = USD itemId = a1 token = t9 ]".
     */
    override fun toString(): String {
        var result: String = ""
        result = "${result}PurchaseData [${"currency = "}${currency} ${"itemId = "}${itemId} ${"token = "}${token} ]"
        return result
    }
}
