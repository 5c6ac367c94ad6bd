/*
 * Carries the construction data of the user country model: the list of selectable countries, an
 * optional default country code and a flag for the location check. UserCountryModelBase registers
 * a codec for this type under its model id.
 */
package projects.tanks.multiplatform.panel.model.usercountry

class UserCountryCC {
    lateinit var countries: List<CountryInfo>
    var defaultCountryCode: String? = null  //nullable
    var locationCheckEnabled: Boolean = false

    constructor()

    constructor(countries: List<CountryInfo>, defaultCountryCode: String?, locationCheckEnabled: Boolean) {
        this.countries = countries
        this.defaultCountryCode = defaultCountryCode
        this.locationCheckEnabled = locationCheckEnabled
    }

    /**
     * Calling this before countries is assigned throws, because countries is lateinit.
     */
    override fun toString(): String {
        var result = "UserCountryCC ["
        result += "countries = " + countries + " "
        result += "defaultCountryCode = " + defaultCountryCode + " "
        result += "locationCheckEnabled = " + locationCheckEnabled + " "
        result += "]"
        return result
    }
}
