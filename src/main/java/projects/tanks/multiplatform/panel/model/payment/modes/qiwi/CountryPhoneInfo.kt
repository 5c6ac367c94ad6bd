/*
 * A plain mutable record of one country's phone code, name and expected phone number length, with
 * a text form for logging.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.qiwi

class CountryPhoneInfo {
    /**
     * Код страны
     */
    var code = 0
    /**
     * Название страны
     */
    lateinit var name: String
    /**
     * Длина телефона
     */
    var phoneLength = 0

    /**
     * This constructor leaves name unset, so reading name before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    constructor() {}
    constructor(code: Int,
                 name: String,
                 phoneLength: Int) {
        this.code = code
        this.name = name
        this.phoneLength = phoneLength
    }

    override fun toString(): String {
        var result = "CountryPhoneInfo [code = $code "
        result += "name = $name "
        result += "phoneLength = $phoneLength "
        result += "]"
        return result
    }
}
