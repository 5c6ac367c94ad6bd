/*
 * Holds the countries list that SMSPayModeModelBase registers as its constructor type. After the
 * no-argument constructor, countries is unset, so toString throws until it is assigned.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.sms

import projects.tanks.multiplatform.panel.model.payment.modes.sms.types.Country

open class SMSPayModeCC {
    lateinit var countries: List<Country>

    constructor() {}

    constructor(countries: List<Country>) {
        this.countries = countries
    }

    override fun toString(): String {
        var stringBuilder = StringBuilder()
        stringBuilder.append("SMSPayModeCC [").append("countries = ").append(countries).append(" ").append("]")
        return stringBuilder.toString()
    }


}
