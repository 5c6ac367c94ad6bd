/*
 * Wraps a string map of login parameters.
 */
package platform.multiplatform.core.general.socialnetwork.types

/**
 * The no-argument constructor leaves parameters unset, and reading them, as toString does, throws
 * until they are assigned.
 */
class LoginParameters() {

    /**
     * Строковые параметры для авторизации.
     */
    lateinit var parameters: Map<String, String>

    constructor(parameters: Map<String, String>) : this() {
        this.parameters = parameters
    }

    override fun toString(): String {
        return "LoginParameters [" +
                "parameters = ${parameters}" + " " +
        "]"
    }

}
