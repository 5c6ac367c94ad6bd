/*
 * Constructor data for the main quest user model, holding only showNotification, which defaults to
 * false.
 */
package projects.tanks.multiplatform.panel.model.quest.main

open class MainQuestUserModelCC (
    var showNotification: Boolean = false
) {
    override fun toString(): String {
        var result = "MainQuestUserModelCC ["
        result += "showNotification = $showNotification "
        return result + "]"
    }
}
