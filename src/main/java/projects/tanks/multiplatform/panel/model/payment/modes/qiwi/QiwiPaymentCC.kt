/*
 * Holds the list of CountryPhoneInfo entries that arrives as constructor data for
 * QiwiPaymentModelBase, which registers a codec for this type.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.qiwi

/**
 * Клиентские данные QiwiPayment
 */
class QiwiPaymentCC {

    /**
     * Информация о кодах телефонных номеров стран
     */
    lateinit var countryPhoneCodes: List<CountryPhoneInfo>

    /**
     * The list stays unset until it is assigned, so reading it earlier throws.
     */
    constructor() {}
    constructor(countryPhoneCodes: List<CountryPhoneInfo>) {
        this.countryPhoneCodes = countryPhoneCodes
    }

    override fun toString(): String {
        var result = "QiwiPaymentCC ["
        result += "countryPhoneCodes = $countryPhoneCodes "
        result += "]"
        return result
    }
}
