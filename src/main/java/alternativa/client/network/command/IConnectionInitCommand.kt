package alternativa.client.network.command

/**
 * The first command on a space connection. It goes out without the connection's protection, so the
 * server can read it before it knows which protection applies.
 */
interface IConnectionInitCommand
