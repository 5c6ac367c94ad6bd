/*
 * Value pair of a game object id and a model, compared by both fields.
 */
package com.minofen.redux.model

import alternativa.client.model.impl.Model

internal data class ModelGameObjectPair(val gameObjectId: Long, val model: Model<*>)
