/*
 * Fades out decals registered through add over seven seconds and then removes them from the world.
 * Each tick in the after-physics group lowers every live entry's alpha in step with its age.
 * Expired entries are swapped for a shared sentinel, so the list is compacted in one pass at the
 * end.
 */
package alternativa.tanks.battle.scene3d

import alternativa.engine3d.objects.Decal
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.utils.timer

import com.carrotsearch.hppc.ObjectArrayList

class FadingDecalsRenderer(private val world: World) : TickFunction {

    private var hasDecalEntryForDelete = false
    private var entries = ObjectArrayList<DecalEntry>()

    override val tickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    override fun tick(time: Int, deltaMillis: Int) {
        if (entries.isEmpty()) {
            return
        }

        hasDecalEntryForDelete = false
        for ((i, element) in entries.buffer.withIndex()) {
            val entry = (element ?: continue) as DecalEntry
            // startTime comes from timer in add, while time comes from tick, so both have to count
            // milliseconds on the same clock for this age test to hold.
            if (time > entry.startTime + DECAL_FADING_TIME_MS) {
                hasDecalEntryForDelete = true
                world.removeDecal(entry.decal)
                // Marking with the sentinel instead of removing keeps the loop's indices stable;
                // removeAll below drops every marked slot at once.
                entries[i] = REMOVED
                entry.recycle()
                hasDecalEntryForDelete = true
            } else {
                // The fade is linear: 3500 ms after start, alpha is 1 - 3500/7000 = 0.5.
                entry.decal?.alpha = 1f - (time - entry.startTime) / DECAL_FADING_TIME_MS
            }
        }

        if (hasDecalEntryForDelete) {
            entries.removeAll(REMOVED)
        }
    }

    fun add(decal: Decal) {
        val entry = DecalEntry.create()
        entry.decal = decal
        entry.startTime = timer
        entries.add(entry)
    }

    companion object {
        private const val DECAL_FADING_TIME_MS = 7000f
        private val REMOVED = DecalEntry.create()
    }

}
