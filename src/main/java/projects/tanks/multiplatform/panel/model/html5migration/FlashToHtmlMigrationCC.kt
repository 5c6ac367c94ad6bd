/*
 * Holds the constructor data for the migration model in six mutable fields. They are filled either
 * by the full constructor or one by one after the empty constructor, and toString lists each
 * field.
 */
package projects.tanks.multiplatform.panel.model.html5migration

import java.util.Date

open class FlashToHtmlMigrationCC {
    lateinit var downloadLink: String
    lateinit var flashDisableDate: Date
    var flashDisabled: Boolean = false
    var flashTemporarilyDisabled: Boolean = false
    var inactiveTimeSec: Int = 0
    var timerTimeSec: Int = 0

    /**
     * Leaves downloadLink and flashDisableDate unset; reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    constructor()

    constructor(downloadLink: String, flashDisableDate: Date, flashDisabled: Boolean, flashTemporarilyDisabled: Boolean, inactiveTimeSec: Int, timerTimeSec: Int) {
        this.downloadLink = downloadLink
        this.flashDisableDate = flashDisableDate
        this.flashDisabled = flashDisabled
        this.flashTemporarilyDisabled = flashTemporarilyDisabled
        this.inactiveTimeSec = inactiveTimeSec
        this.timerTimeSec = timerTimeSec
    }

    override fun toString(): String {
        var result = "FlashToHtmlMigrationCC ["
        result += "downloadLink = " + this.downloadLink + " "
        result += "flashDisableDate = " + this.flashDisableDate + " "
        result += "flashDisabled = " + this.flashDisabled + " "
        result += "flashTemporarilyDisabled = " + this.flashTemporarilyDisabled + " "
        result += "inactiveTimeSec = " + this.inactiveTimeSec + " "
        result += "timerTimeSec = " + this.timerTimeSec + " "
        // Output looks like "FlashToHtmlMigrationCC [downloadLink = x ... timerTimeSec = 0 ]",
        // with a space before the closing bracket.
        result += "]"
        return result
    }

}
