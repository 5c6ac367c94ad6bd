package server

/**
 * The garage over the stand-in's battle ([BattleSpace]): the battle menu's Garage opens the lobby's
 * garage, where the user may mount another turret; the user's tank carries it from its next spawn.
 * As the tank asks to spawn, a turret mounted since the battle began (the tutorial's Smoky again,
 * the one turret the stand-in can show, under an object of its own for that garage item) is loaded
 * once and put on the tank (TankModel's `resetConfiguration`, which builds the tank anew); mounting
 * the battle's first turret again puts that one back.
 *
 * The battle calls it on its calls' thread, under its lock. The method id is that of the generated
 * TankModelBase.
 */
class BattleGarage(
        private val connection: GameConnection,
        private val objects: SpaceObjects,
        private val tankId: Long,
        private val hullId: Long,
        /** The turret object the battle begins with. */
        private val firstTurretId: Long,
        /** The turret the user has mounted in the garage now (a garage item id), if any. */
        private val mountedTurret: () -> Long?,
        /** A turret object with [id], as the battle makes its own. */
        private val turret: (id: Long) -> ServerObject
) {

    /** The garage item mounted when the battle began, which the battle's first turret stands for. */
    private val firstItem = mountedTurret()

    /** The turret objects loaded for garage items, by their ids. */
    private val loaded = HashSet<Long>()

    /** The turret object the user's tank carries. */
    private var turretId = firstTurretId

    /** The turret objects loaded for garage items, whose calls are the user's. */
    val loadedTurrets: Set<Long> get() = loaded

    /** The user's tank asks to spawn: the turret mounted now, if another, is put on it first. */
    fun spawning() {
        val item = mountedTurret()
        val wanted = if (item == null || item == firstItem) firstTurretId else ITEM_TURRET_BASE + item
        if (wanted == turretId) {
            return
        }
        if (wanted != firstTurretId && loaded.add(wanted)) {
            objects.load(listOf(turret(wanted)))
        }
        turretId = wanted
        connection.call(tankId, RESET_CONFIGURATION) {
            buffer.writeLong(hullId)
            buffer.writeLong(wanted)
            buffer.writeLong(0L)
            buffer.writeInt(0)
        }
    }

    private companion object {
        /** The object of a mounted turret: this plus the garage item's id. */
        const val ITEM_TURRET_BASE = 1_000_100_000_000L

        const val RESET_CONFIGURATION = 6244553590046625004L
    }
}
