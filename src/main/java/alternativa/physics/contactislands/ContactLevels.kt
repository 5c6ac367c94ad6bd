/*
 * Sorts body contacts into levels that grow outward from immovable bodies. init copies contacts
 * into a working list. getStaticLevel takes out contacts with an immovable body, and getNextLevel
 * takes out contacts that reach the previous level's bodies. Both then also take contacts whose
 * two bodies are both in the level just built. Taken contacts leave the working list, so
 * hasContacts reports whether any contact remains unclaimed.
 */
package alternativa.physics.contactislands

import alternativa.physics.Body
import alternativa.physics.BodyContact
import java.util.ArrayList

open class ContactLevels {
    private val contacts: ArrayList<BodyContact> = ArrayList<BodyContact>()

    open fun init(contacts: ArrayList<BodyContact>) {
        this.contacts.addAll(contacts)
    }

    open fun clear() {
        contacts.clear()
    }

    /**
     * A contact between two immovable bodies still joins the level, and body2 is recorded for it.
     * A body touching several immovable bodies is added once per contact.
     */
    open fun getStaticLevel(firstLevelContacts: ArrayList<BodyContact>, firstLevelBodies: ArrayList<Body>) {
        var i = 0
        while (i < contacts.size) {
            val contact = contacts[i]
            if (isStaticContact(contact)) {
                firstLevelContacts.add(contact)
                firstLevelBodies.add(getNonStaticBody(contact))
                // removeContact moves the last contact into slot i, so i steps back to examine it.
                removeContact(i)
                i--
            }
            i++
        }
        i = 0
        while (i < contacts.size) {
            val contact = contacts[i]
            if (firstLevelBodies.contains(contact.body1) && firstLevelBodies.contains(contact.body2)) {
                firstLevelContacts.add(contact)
                removeContact(i)
                i--
            }
            i++
        }
    }

    open fun isStaticContact(contact: BodyContact): Boolean {
        return !contact.body1.movable || !contact.body2.movable
    }

    open fun getNonStaticBody(contact: BodyContact): Body {
        return if (contact.body1.movable) contact.body1 else contact.body2
    }

    /**
     * Removes by swapping in the last element, which does not keep order. i must be a valid index.
     */
    open fun removeContact(i: Int) {
        val index = contacts.size - 1
        contacts[i] = contacts[index]
        contacts.removeAt(index)
    }

    open fun getNextLevel(
        prevLevelBodies: ArrayList<Body>,
        nextLevelContacts: ArrayList<BodyContact>,
        nextLevelBodies: ArrayList<Body>
    ) {
        var i = 0
        while (i < contacts.size) {
            val contact = contacts[i]
            if (isInContactWith(prevLevelBodies, contact)) {
                nextLevelContacts.add(contact)
                nextLevelBodies.add(getNextLevelBody(contact, prevLevelBodies))
                removeContact(i)
                i--
            }
            i++
        }
        i = 0
        while (i < contacts.size) {
            val contact = contacts[i]
            if (nextLevelBodies.contains(contact.body1)
                && nextLevelBodies.contains(contact.body2)
            ) {
                nextLevelContacts.add(contact)
                removeContact(i)
                i--
            }
            i++
        }
    }

    open fun isInContactWith(prevLevelBodies: ArrayList<Body>, contact: BodyContact): Boolean {
        return prevLevelBodies.contains(contact.body1) || prevLevelBodies.contains(contact.body2)
    }

    /**
     * Returns body1 when it is not in the previous level; otherwise returns body2, even if body2
     * is in it too.
     */
    open fun getNextLevelBody(contact: BodyContact, prevLevelBodies: ArrayList<Body>): Body {
        return if (!prevLevelBodies.contains(contact.body1)) contact.body1 else contact.body2
    }

    open fun hasContacts(): Boolean {
        return contacts.size > 0
    }
}
