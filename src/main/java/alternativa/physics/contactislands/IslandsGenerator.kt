/*
 * Groups body contacts into islands. First, a union-find over body ids joins the two bodies of
 * every contact where both are movable. Then each contact is filed under the island of its movable
 * body's root, and each island is initialized after all contacts are placed. The root-to-island
 * map is scratch state shared across calls, so `createUnions` must run before `createIslands`.
 */
package alternativa.physics.contactislands

import alternativa.physics.BodyContact
import alternativa.physics.QuickUnionFind
import com.carrotsearch.hppc.IntObjectHashMap

class IslandsGenerator {

    private val contactIslandsByRootId = IntObjectHashMap<ContactIsland>()
    private val uf = QuickUnionFind()

    fun generate(contacts: ArrayList<BodyContact>, numBodies: Int, result: ArrayList<ContactIsland>) {
        createUnions(contacts, numBodies)
        createIslands(contacts, result)
    }

    private fun createUnions(contacts: ArrayList<BodyContact>, numBodies: Int) {
        uf.init(numBodies)

        for (i in contacts.indices) {
            val contact = contacts[i]
            // Only movable pairs are joined, so two bodies that touch the same static body stay in
            // separate islands unless they are linked some other way.
            if (contact.body1.movable && contact.body2.movable) {
                uf.union(contact.body1.id, contact.body2.id)
            }
        }
    }

    private fun createIslands(bodyContacts: ArrayList<BodyContact>, contactIslands: ArrayList<ContactIsland>) {
        for (contact in bodyContacts) {
            // Uses body1 when it is movable, otherwise body2; that body's root decides which
            // island gets the contact.
            val body = if (contact.body1.movable) contact.body1 else contact.body2
            val rootId = uf.root(body.id)
            var island = contactIslandsByRootId[rootId]
            if (island == null) {
                island = ContactIsland.create()
                contactIslands.add(island)
                contactIslandsByRootId.put(rootId, island)
            }
            island.bodyContacts.add(contact)
        }
        // Islands are initialized only here, after every contact has been added, so `init` sees
        // each island's full contact list.
        for (island in contactIslands) {
            island.init()
        }
        // Cleared so the next call does not reuse islands from an earlier step.
        contactIslandsByRootId.clear()
    }
}
