/*
 * Holds one mutable currentUserId, zero by default, and renders it as a bracketed string in
 * toString.
 */
package projects.tanks.multiplatform.tanksservices.model.listener

class UserNotifierCC (
    var currentUserId: kotlin.Long = 0,
) {

    override fun toString(): kotlin.String {
      var res = "UserNotifierCC ["
      res += "currentUserId = $currentUserId "
      res += "]"
      return res
    }
}
