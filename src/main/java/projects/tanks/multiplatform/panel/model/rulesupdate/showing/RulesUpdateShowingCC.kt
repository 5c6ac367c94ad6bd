/*
 * Holds the rules-update model's constructor data: whether to show the accept-rules alert, and its
 * optional text.
 */
package projects.tanks.multiplatform.panel.model.rulesupdate.showing

class RulesUpdateShowingCC(var showAcceptRulesAlert: Boolean = false, var text: String? = null,) {
	override fun toString(): String {
		var result: String = "RulesUpdateShowingCC ["
		result += "showAcceptRulesAlert = ${showAcceptRulesAlert} "
		result += "text = ${text} "
		return result + "]"
	}
}
