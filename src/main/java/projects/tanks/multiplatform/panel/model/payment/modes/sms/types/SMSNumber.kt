/*
 * Holds one SMS option: cost, currency, crystals count, target number and message text.
 * SMSPayModeModelBase decodes lists of these for setNumbers. After the no-argument constructor,
 * cost and crystals are 0.0 and 0, while the three strings stay unset and make toString throw
 * until they are assigned.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.sms.types

open class SMSNumber {
    var cost: Double = 0.0
    var crystals: Int = 0
    lateinit var currency: String
    lateinit var number: String
    lateinit var smsText: String

    constructor()

    constructor(cost: Double, crystals: Int, currency: String, number: String, smsText: String) {
        this.cost = cost
        this.crystals = crystals
        this.currency = currency
        this.number = number
        this.smsText = smsText
    }

    override fun toString(): String {
        var stringBuilder = StringBuilder()
        stringBuilder.append("SMSNumber [").append("cost = ").append(cost).append(" ").append("crystals = ").append(crystals).append(" ").append("currency = ").append(currency).append(" ").append("number = ").append(number).append(" ").append("smsText = ").append(smsText).append(" ").append("]")
        return stringBuilder.toString()
    }


}
