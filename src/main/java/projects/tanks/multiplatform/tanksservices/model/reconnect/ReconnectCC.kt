/*
 * Constructor data for the reconnect model: a config URL template and a server number, set by the
 * two-argument constructor or assigned afterwards.
 */
package projects.tanks.multiplatform.tanksservices.model.reconnect

class ReconnectCC {

    lateinit var configUrlTemplate:String
    var serverNumber:Int = 0

    constructor()

    constructor(configUrlTemplate:String, serverNumber:Int) {     
        this.configUrlTemplate = configUrlTemplate    
        this.serverNumber = serverNumber    
    }

    /**
     * Throws if configUrlTemplate is still unassigned.
     */
    override fun toString():String {
        var result:String = "ReconnectCC ["     
        result += "configUrlTemplate = $configUrlTemplate "
        result += "serverNumber = $serverNumber "
        result += "]"
        return result
    }   
}
