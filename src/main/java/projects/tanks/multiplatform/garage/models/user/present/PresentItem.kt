/*
 * Holds one present record: a ban flag, a date, an id, the present game object, the presenter's
 * numeric id and a text.
 */
package projects.tanks.multiplatform.garage.models.user.present

import alternativa.client.type.IGameObject
import java.util.Date

open class PresentItem {
    var banned: Boolean = false

    lateinit var date: Date

    var id: Long = 0

    lateinit var present: IGameObject

    var presenter: Long = 0

    lateinit var text: String

    /**
     * With the empty constructor, date, present and text are unset, and reading them before
     * assignment throws.
     */
    constructor()

    constructor(
        banned: Boolean,
        date: Date,
        id: Long,
        present: IGameObject,
        presenter: Long,
        text: String
    ) {
        this.banned = banned
        this.date = date
        this.id = id
        this.present = present
        this.presenter = presenter
        this.text = text
    }

    override fun toString(): String = "PresentItem [banned = $banned date = $date id = $id present = $present presenter = $presenter text = $text ]"
}
