/*
 * Leaf game type: has a name and entities but no children.
 */
package platform.client.gametypes

import kotlin.reflect.KClass

class GameObject(name: String, entities: Map<KClass<*>, Any>) : GameType(name, entities) {

}
