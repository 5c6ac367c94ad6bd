/*
 * Wraps the list of RankInfo entries that the rank loader model is constructed with.
 */
package projects.tanks.multiplatform.tanksservices.model.rankloader

class RankLoaderCC {

    lateinit var ranks:List<RankInfo>

    constructor()

    constructor(ranks:List<RankInfo>) {     
        this.ranks = ranks    
    }

    /**
     * Throws if ranks was never assigned.
     */
    override fun toString():String {
        var result:String = "RankLoaderCC ["     
        result += "ranks = $ranks "
        result += "]"
        return result
    }   
}
