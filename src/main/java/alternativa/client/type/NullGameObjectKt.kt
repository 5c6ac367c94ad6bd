/*
 * True only for the NullGameObject singleton itself, compared by reference.
 */
@file:JvmName("NullGameObjectKt")

package alternativa.client.type

fun IGameObject.isNull(): Boolean {
    return this === NullGameObject
}
