/*
 * Host and port list decoded as the argument of the reconnect model's reconnectFast call.
 */
package projects.tanks.multiplatform.tanksservices.model.reconnect

class RemoteEndpointData {

    lateinit var host:String
    lateinit var ports:List<Int>

    constructor()

    constructor(host:String, ports:List<Int>) {     
        this.host = host    
        this.ports = ports    
    }

    /**
     * Throws if host or ports was never assigned.
     */
    override fun toString():String {
        var result:String = "RemoteEndpointData ["     
        result += "host = $host "
        result += "ports = $ports "
        result += "]"
        return result
    }   
}
