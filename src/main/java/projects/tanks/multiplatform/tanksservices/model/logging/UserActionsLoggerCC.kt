/*
 * Holds one mutable loggingEnabled flag, false by default, and renders it as a bracketed string in
 * toString.
 */
package projects.tanks.multiplatform.tanksservices.model.logging

class UserActionsLoggerCC (
    var loggingEnabled: kotlin.Boolean = false,
) {

    override fun toString(): kotlin.String {
      var res = "UserActionsLoggerCC ["
      res += "loggingEnabled = $loggingEnabled "
      res += "]"
      return res
    }
}
