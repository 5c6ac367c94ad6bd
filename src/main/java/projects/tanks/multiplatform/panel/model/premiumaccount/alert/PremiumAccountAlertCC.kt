/*
 * Carries the initial state of the premium account alert model: whether the user is local, whether
 * the welcome alert and the completion notification are needed, whether the first-purchase alert
 * and the completion reminder were already shown, and a reminder time.
 */
package projects.tanks.multiplatform.panel.model.premiumaccount.alert

/**
 * Every parameter has a default, so the class can also be built with no arguments.
 */
class PremiumAccountAlertCC (
  var localRuntimeUser : Boolean = false,
  var needShowNotificationCompletionPremium : Boolean = false,
  var needShowWelcomeAlert : Boolean = false,
  var reminderCompletionPremiumTime : Float = 0.0f,
  var wasShowAlertForFirstPurchasePremium : Boolean = false,
  var wasShowReminderCompletionPremium : Boolean = false,
) {
override fun toString(): String {
    var toStringResult = "PremiumAccountAlertCC" + " [";
    toStringResult += "localRuntimeUser = " + localRuntimeUser.toString() + " ";
    toStringResult += "needShowNotificationCompletionPremium = " + needShowNotificationCompletionPremium.toString() + " ";
    toStringResult += "needShowWelcomeAlert = " + needShowWelcomeAlert.toString() + " ";
    // reminderCompletionPremiumTime is a Float defaulting to 0.0f, so toString prints it as 0.0
    // when unset.
    toStringResult += "reminderCompletionPremiumTime = " + reminderCompletionPremiumTime.toString() + " ";
    toStringResult += "wasShowAlertForFirstPurchasePremium = " + wasShowAlertForFirstPurchasePremium.toString() + " ";
    toStringResult += "wasShowReminderCompletionPremium = " + wasShowReminderCompletionPremium.toString() + " ";
    toStringResult += "]";
    return toStringResult;
  }
}
