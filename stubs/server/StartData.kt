package server

import java.io.File
import java.util.Properties

/**
 * The plain start data of the stand-in game server, read from a properties file
 * (stubs/server/start-data.properties says what each key means): the accounts a login is checked
 * against, and what the lobby shows for every account. The accounts registered and the hashes
 * remembered while the server runs are kept here too, and lost when it stops.
 */
class StartData(
        accounts: Map<String, String>,
        val crystals: Int,
        val rank: Int,
        val score: Int,
        val rankNames: List<String>
) {

    /** Name to password; registration adds to it while the server runs. */
    private val accounts = HashMap(accounts)

    /** The hashes given to clients that asked to be remembered, to the account names. */
    private val rememberedHashes = HashMap<String, String>()

    @Synchronized
    fun passwordOf(name: String): String? = accounts[name]

    /** Adds an account unless the name is taken; returns whether it was added. */
    @Synchronized
    fun register(name: String, password: String): Boolean {
        if (accounts.containsKey(name)) {
            return false
        }
        accounts[name] = password
        return true
    }

    @Synchronized
    fun rememberHash(hash: String, name: String) {
        rememberedHashes[hash] = name
    }

    @Synchronized
    fun accountOfHash(hash: String): String? = rememberedHashes[hash]

    companion object {
        /** The start data beside this file, read from the project's base directory. */
        const val DEFAULT_PATH = "stubs/server/start-data.properties"

        fun read(file: File): StartData {
            val properties = Properties()
            file.reader(Charsets.UTF_8).use { properties.load(it) }
            val accounts = properties.stringPropertyNames()
                    .filter { it.startsWith("account.") }
                    .map { properties.getProperty(it) }
                    .associate { it.substringBefore(':') to it.substringAfter(':') }
            return StartData(
                    accounts,
                    properties.getProperty("crystals", "0").toInt(),
                    properties.getProperty("rank", "1").toInt(),
                    properties.getProperty("score", "0").toInt(),
                    properties.getProperty("ranks", "").split(',').map { it.trim() }.filter { it.isNotEmpty() })
        }
    }
}
