/*
 * Holds the list of users in a matchmaking group; it is the constructor data type of the group
 * notify model.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

// Адартированный класс для структуры.
class MatchmakingGroupCC {

lateinit var users:List<MatchmakingUserData>
constructor() {
}
constructor( users:List<MatchmakingUserData>){
this.users = users
}

override fun toString():String {
var res = "MatchmakingGroupCC ["
res += "users = ${users} "
res += "]"
return res
}
}
