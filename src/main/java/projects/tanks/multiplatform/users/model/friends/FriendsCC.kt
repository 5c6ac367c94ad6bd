/*
 * Holds the friends model's construction data, two Int limits and a local flag, and prints all
 * three in brackets.
 */
package projects.tanks.multiplatform.users.model.friends

open class FriendsCC(
	var acceptedLimit: Int = 0,
	var incomingLimit: Int = 0,
	var local: Boolean = false
) {

	override fun toString(): String {
		var result = "FriendsCC ["
		result += "acceptedLimit = " + acceptedLimit + " "
		result += "incomingLimit = " + incomingLimit + " "
		result += "local = " + local + " "
		result += "]"
		return result
	}

}
