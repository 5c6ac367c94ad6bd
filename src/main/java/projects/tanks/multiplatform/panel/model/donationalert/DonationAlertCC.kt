/*
 * Carries a message string and two localized images, one named for the with-email case and one for
 * the without-email case. The full constructor fills all three; the empty one leaves them to be
 * assigned later.
 */
package projects.tanks.multiplatform.panel.model.donationalert

import alternativa.resources.types.LocalizedImageResource

/**
 * Client-side
 */
open class DonationAlertCC {
    lateinit var imageWithEmail: LocalizedImageResource
    lateinit var imageWithoutEmail: LocalizedImageResource
    lateinit var message: String

    /**
     * Leaves all three lateinit fields unset. Reading any of them before assignment throws
     * UninitializedPropertyAccessException, and so does toString.
     */
    constructor()

    constructor(
        imageWithEmail: LocalizedImageResource,
        imageWithoutEmail: LocalizedImageResource,
        message: String
    ) {
        this.imageWithEmail = imageWithEmail
        this.imageWithoutEmail = imageWithoutEmail
        this.message = message
    }

    override fun toString(): String {
        var result = "DonationAlertCC ["
        result += "imageWithEmail = $imageWithEmail "
        result += "imageWithoutEmail = $imageWithoutEmail "
        result += "message = $message "
        return "$result]"
    }
}
