/*
 * Holds an operator's Int id and name, the element type SMSPayModeModelBase decodes for
 * setOperators. After the no-argument constructor, name is unset, so toString throws until it is
 * assigned.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.sms.types

open class SMSOperator {
    var id: Int = 0
    lateinit var name: String

    constructor()

    constructor(id: Int, name: String) {
        this.id = id
        this.name = name
    }

    override fun toString(): String {
        var stringBuilder = StringBuilder()
        stringBuilder.append("SMSOperator [").append("id = ").append(id).append(" ").append("name = ").append(name).append(" ").append("]")
        return stringBuilder.toString()
    }


}
