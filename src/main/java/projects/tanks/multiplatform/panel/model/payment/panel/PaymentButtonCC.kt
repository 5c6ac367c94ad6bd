/*
 * Constructor data for the payment button model: whether full payment is enabled and an optional
 * payment request URL, which default to false and null with the empty constructor.
 */
package projects.tanks.multiplatform.panel.model.payment.panel

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

class PaymentButtonCC {
    var enabledFullPayment: Boolean = false
    var paymentUrl: PaymentRequestUrl? = null

    constructor()

    constructor(enabledFullPayment: Boolean, paymentUrl: PaymentRequestUrl?) {
        this.enabledFullPayment = enabledFullPayment
        this.paymentUrl = paymentUrl
    }

    override fun toString(): String {
        var result = "PaymentButtonCC ["
        result += "enabledFullPayment = $enabledFullPayment "
        result += "paymentUrl = $paymentUrl "
        return result + "]"
    }
}
