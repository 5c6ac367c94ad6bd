/*
 * Carries one flag that defaults to false and is set by the one-argument constructor. toString
 * prints it as "emailRequired = <flag> ]".
 */
package projects.tanks.multiplatform.panel.model.shop.emailrequired

class EmailRequiredCC() {

    var `emailRequired`: Boolean = false

    constructor(
        `emailRequired`: Boolean
    ) : this() {

        this.`emailRequired` = `emailRequired`
    }

    override fun toString(): String { 

        var res = "EmailRequiredCC [emailRequired = ${`emailRequired`} "

        return "$res]"
    }
}
