/*
 * Plain data holder for one user in the invite window, with an identifier, a rank and friend,
 * same-clan and online flags; toString lists every field.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow

// Адартированный класс для структуры.
class MatchMakingUserInfo {

/**
 * Because uid is lateinit, toString throws if the no-argument constructor was used and uid was
 * never set.
 */
lateinit var uid:String
var rank:Int = 0
var id:Long = 0L
var friend:Boolean = false
var sameClan:Boolean = false
var onLine:Boolean = false
constructor() {
}
constructor( friend:Boolean, id:Long, onLine:Boolean, rank:Int, sameClan:Boolean, uid:String){
this.friend = friend
this.id = id
this.onLine = onLine
this.rank = rank
this.sameClan = sameClan
this.uid = uid
}

override fun toString():String {
var res = "MatchMakingUserInfo ["
res += "friend = ${friend} "
res += "id = ${id} "
res += "onLine = ${onLine} "
res += "rank = ${rank} "
res += "sameClan = ${sameClan} "
res += "uid = ${uid} "
res += "]"
return res
}
}
