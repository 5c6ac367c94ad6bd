package server

/**
 * The garage over the stand-in's battle ([BattleSpace]): the battle menu's Garage opens the lobby's
 * garage, where the user may mount another turret or paint; the user's tank carries it from its next
 * spawn. As the tank asks to spawn, a turret mounted since the battle began (the tutorial's Smoky again,
 * the one turret the stand-in can show, under an object of its own for that garage item) is loaded
 * once and put on the tank (TankModel's `resetConfiguration`, which builds the tank anew); mounting
 * the battle's first turret again puts that one back. A paint mounted since then (the tutorial's paint
 * again, under the paint's garage item id) is loaded once, and the tank is reloaded with it, since the
 * tank's configuration names its paint only as it loads: TankReloaderModel's `onReload` (the kill
 * feed's change of equipment), then the tank object unloaded and loaded anew, which asks to spawn again.
 * A hull skin with a 3D model of its own mounted or taken off since then reloads the tank likewise, its
 * hull object loaded anew with that model between.
 *
 * The battle calls it on its calls' thread, under its lock. The method ids are those of the generated
 * TankModelBase and TankReloaderModelBase.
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
        private val turret: (id: Long) -> ServerObject,
        /** The paint object the battle begins with. */
        private val firstPaintId: Long,
        /** The paint the user has mounted in the garage now (a garage item id), if any. */
        private val mountedPaint: () -> Long?,
        /** A paint object with [id], as the battle makes its own. */
        private val paint: (id: Long) -> ServerObject,
        /** The 3D model of the skin mounted on the user's hull now, if it has one. */
        private val hullModel: () -> Long?,
        /** The user's hull object as it loads now (with [hullModel]'s model). */
        private val hull: () -> ServerObject,
        /** The user's tank object as it loads now (with [turretId] and [paintId]). */
        private val tank: () -> ServerObject
) {

    /** The garage item mounted when the battle began, which the battle's first turret stands for. */
    private val firstItem = mountedTurret()

    /** The turret objects loaded for garage items, by their ids. */
    private val loaded = HashSet<Long>()

    /** The paint objects loaded for garage items, by their ids. */
    private val loadedPaints = HashSet<Long>()

    /** The turret object the user's tank carries. */
    var turretId = firstTurretId
        private set

    /** The garage paint mounted when the battle began, which the battle's first paint stands for. */
    private val firstPaint = mountedPaint()

    /** The paint object the user's tank carries. */
    var paintId = firstPaintId
        private set

    /** The hull skin's model the user's hull object carries. */
    private var loadedHullModel = hullModel()

    /** The turret objects loaded for garage items, whose calls are the user's. */
    val loadedTurrets: Set<Long> get() = loaded

    /**
     * The user's tank asks to spawn: the turret mounted now, if another, is put on it first; with
     * another paint or hull skin the tank is reloaded, and true returned: the reloaded tank asks to spawn anew.
     */
    fun spawning(): Boolean {
        val item = mountedTurret()
        val wanted = if (item == null || item == firstItem) firstTurretId else ITEM_TURRET_BASE + item
        val paintItem = mountedPaint()
        val wantedPaint = if (paintItem == null || paintItem == firstPaint) firstPaintId else paintItem
        if (wanted != firstTurretId && loaded.add(wanted)) {
            objects.load(listOf(turret(wanted)))
        }
        val wantedHullModel = hullModel()
        if (wantedPaint != paintId || wantedHullModel != loadedHullModel) {
            if (wantedPaint != firstPaintId && loadedPaints.add(wantedPaint)) {
                objects.load(listOf(paint(wantedPaint)))
            }
            turretId = wanted
            paintId = wantedPaint
            connection.call(tankId, ON_RELOAD)
            objects.unload(listOf(tankId))
            if (wantedHullModel != loadedHullModel) {
                loadedHullModel = wantedHullModel
                objects.unload(listOf(hullId))
                objects.load(listOf(hull()))
            }
            objects.load(listOf(tank()))
            return true
        }
        if (wanted == turretId) {
            return false
        }
        turretId = wanted
        connection.call(tankId, RESET_CONFIGURATION) {
            buffer.writeLong(hullId)
            buffer.writeLong(wanted)
            buffer.writeLong(0L)
            buffer.writeInt(0)
        }
        return false
    }

    companion object {
        /** TankReloaderModel, on the user's tank: told of a reload. */
        const val RELOADER_MODEL = 5523646268275163342L

        /** The object of a mounted turret: this plus the garage item's id. */
        private const val ITEM_TURRET_BASE = 1_000_100_000_000L

        private const val RESET_CONFIGURATION = 6244553590046625004L

        private const val ON_RELOAD = 665639539633492485L
    }
}
