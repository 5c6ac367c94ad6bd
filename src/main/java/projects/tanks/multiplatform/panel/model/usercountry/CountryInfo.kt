/*
 * Holds one country as a code and display name pair; the no-argument constructor leaves both
 * unset, so they must be assigned before reading them or calling toString.
 */
package projects.tanks.multiplatform.panel.model.usercountry

class CountryInfo {
    lateinit var countryCode: String
    lateinit var countryName: String

    constructor()

    constructor(countryCode: String, countryName: String) {
        this.countryCode = countryCode
        this.countryName = countryName
    }

    override fun toString(): String {
        var result = "CountryInfo ["
        result += "countryCode = " + countryCode + " "
        result += "countryName = " + countryName + " "
        result += "]"
        return result
    }
}
