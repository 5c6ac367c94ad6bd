/*
 * Carries one bonus item's count and image resource, built either empty or filled by the second
 * constructor.
 */
package projects.tanks.multiplatform.panel.model.bonus.showing.items

import alternativa.resources.types.ImageResource

class BonusItemCC() {
    var count: Int = 0
    /**
     * Lateinit, so toString throws if it runs before this is set.
     */
    lateinit var resource: ImageResource

    constructor(count: Int, resource: ImageResource): this() {
        this.count = count
        this.resource = resource
    }

    override fun toString(): String {
        var result = "BonusItemCC ["
        result += "count = "+count+" "
        result += "resource = "+resource+" "
        result += "]"
        return result
    }

}
