/*
 * Holds a list of user ids; with the empty constructor, toString throws until users is assigned.
 */
package projects.tanks.multiplatform.users.model.friends.container

open class UserContainerCC {
	
	lateinit var users: List<Long>

	constructor()

	constructor(users: List<Long>) {
		this.users = users
	}

	override fun toString(): String {
		var res = "UserContainerCC ["
		res += "users = " + users + " "
		res += "]"
		return res
	}


}
