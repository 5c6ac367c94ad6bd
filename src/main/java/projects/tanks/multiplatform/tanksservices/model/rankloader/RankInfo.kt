/*
 * Holds one rank as a numeric index paired with a name.
 */
package projects.tanks.multiplatform.tanksservices.model.rankloader

class RankInfo {

    var index:Int = 0
    lateinit var name:String

    constructor()

    constructor(index:Int, name:String) {     
        this.index = index
        this.name = name    
    }

    /**
     * Reading name here throws if it was never assigned, as after the no-argument constructor.
     */
    override fun toString():String {
        var result:String = "RankInfo ["     
        result += "index = $index "
        result += "name = $name "
        result += "]"
        return result
    }   
}
