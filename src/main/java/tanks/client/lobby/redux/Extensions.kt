/*
 * Returns a copy of the list with the first element equal to oldElement replaced by newElement.
 */
package tanks.client.lobby.redux

fun <E> List<E>.update(oldElement: E, newElement: E): List<E> {
	val mutableList = toMutableList()
	val index = indexOf(oldElement)
	mutableList[index] = newElement
	return mutableList
}
