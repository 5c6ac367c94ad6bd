/*
 * Carries the payment loader's construction data: a coin payment provider URL and a flag enabling
 * that provider. The empty constructor leaves the URL unset until it is assigned, and toString
 * prints both fields.
 */
package projects.tanks.multiplatform.panel.model.payment.loader

class PaymentLoaderCC {
    lateinit var coinPaymentProviderUrl: String
    var enableCoinPaymentProvider: Boolean = false

    constructor()

    constructor(coinPaymentProviderUrl: String, enableCoinPaymentProvider: Boolean) {
        this.coinPaymentProviderUrl = coinPaymentProviderUrl
        this.enableCoinPaymentProvider = enableCoinPaymentProvider
    }

    override fun toString(): String {
        var result: String
        result = "PaymentLoaderCC [";
        result += "coinPaymentProviderUrl = " + coinPaymentProviderUrl + " ";
        result += "enableCoinPaymentProvider = " + enableCoinPaymentProvider + " ";
        result += "]";
        return result;
    }
}
