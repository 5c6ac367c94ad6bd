package projects.tanks.multiplatform.entrance.model.entrance.clienthalt

/**
 * Client context class.
 */
class ServerHaltEntranceCC(
        /** Model's server part is halted to stop execution of server commands. */
        var serverHalt: Boolean = false
) {

    /**
     * Produces, for example, "ServerHaltEntranceCC [serverHalt = false ]", with a space before the
     * closing bracket.
     */
    override fun toString(): String {
        var s = "ServerHaltEntranceCC ["
        s += "serverHalt = " + this.serverHalt + " "
        s += "]"
        return s
    }

}
