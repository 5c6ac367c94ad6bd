/*
 * Carries a single mounted flag as the 3D item model's constructor data; the empty constructor
 * leaves it false.
 */
package projects.tanks.multiplatform.garage.models.item.item3d

class Item3DCC {
    var mounted: Boolean = false
    
    constructor() {}
    
    constructor(mounted: Boolean) {
        this.mounted = mounted
    }
    
    override fun toString(): String {
        var result = "Item3DCC [" + 
            "mounted = " + mounted + " " 
        return result + "]"
    }
}
