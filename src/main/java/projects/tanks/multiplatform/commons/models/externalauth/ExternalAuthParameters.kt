/*
 * Holds the string key-value map sent as login parameters; parameters must be set before toString
 * or any other read.
 */
package projects.tanks.multiplatform.commons.models.externalauth

class ExternalAuthParameters {

	lateinit var parameters: Map<String, String>

	constructor()

	constructor(parameters: Map<String, String>) {
		this.parameters = parameters

	}

	override fun toString(): String {
		return "ExternalAuthParameters [" +
			"parameters = " + parameters + " " +
		"]"
	}

}
