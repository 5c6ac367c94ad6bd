/*
 * Holds the item model's constructor data: a rank range, a position and a preview image, set
 * either field by field after the empty constructor or all at once.
 */
package projects.tanks.multiplatform.garage.models.item.item

import alternativa.resources.types.ImageResource

class ItemModelCC {
    var maxRank: Int = 0
    
    var minRank: Int = 0
    
    var position: Int = 0
    
    /**
     * Reading preview before it is assigned throws, so after the empty constructor a decoder or
     * caller must set it.
     */
    lateinit var preview: ImageResource
    
    constructor() {}
    
    constructor(
        maxRank: Int,
        minRank: Int,
        position: Int,
        preview: ImageResource
    ) {
        this.maxRank = maxRank
        this.minRank = minRank
        this.position = position
        this.preview = preview
    }
    
    /**
     * This reads preview as well, so it throws if called before preview is set.
     */
    override fun toString(): String {
        var result = "ItemModelCC [" + 
            "maxRank = " + maxRank + " " +
            "minRank = " + minRank + " " +
            "position = " + position + " " +
            "preview = " + preview + " " 
        return result + "]"
    }
}
