package com.minofen.redux.model

/**
 * A model's listener for one action class; it runs on the model thread.
 */
typealias SubscriptionListener<T> = (T) -> Unit
