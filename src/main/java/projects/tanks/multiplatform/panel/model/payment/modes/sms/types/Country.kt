/*
 * Holds a country's string id and name. The no-argument constructor leaves both unset, so toString
 * throws until they are assigned.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.sms.types

open class Country {
    lateinit var id: String
    lateinit var name: String

    constructor() {}

    constructor(id: String, name: String) {
        this.id = id
        this.name = name
    }

    override fun toString(): String {
        var stringBuilder = StringBuilder()
        stringBuilder.append("Country [").append("id = ").append(id).append(" ").append("name = ").append(name).append(" ").append("]")
        return stringBuilder.toString()
    }


}
