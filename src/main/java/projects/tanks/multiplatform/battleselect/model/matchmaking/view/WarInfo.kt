/*
 * Describes an optional war entry shown with the matchmaking layout, made up of text, icon, link
 * and a minimum rank. One constructor is empty and the other sets all five fields.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.resources.types.ImageResource

open class WarInfo {
    lateinit var description: String
    lateinit var icon: ImageResource
    var minRank: Int = 0
    lateinit var title: String
    lateinit var url: String

    constructor() {
    }

    constructor(description: String,
        icon: ImageResource,
        minRank: Int,
        title: String,
        url: String
    ) {
        this.description = description
        this.icon = icon
        this.minRank = minRank
        this.title = title
        this.url = url
    }

    /**
     * Any of the four lateinit fields throws if it is read unassigned, so calling this after the
     * empty constructor fails until they are set.
     */
    override fun toString(): String {
        var s = "WarInfo ["
        s += "description = " + description + " "
        s += "icon = " + icon + " "
        s += "minRank = " + minRank + " "
        s += "title = " + title + " "
        s += "url = " + url + " "
        s += "]"
        return s
    }

}
