/*
 * Connects a Redux store to client models: the middleware finds the listeners registered for an
 * action's class and runs them on the model thread, while dispatch sends actions into the store on
 * the UI thread. Models register either plain listeners per class or listeners bound to the
 * current game object, which fire only when the action's gameObjectId matches. Each model's
 * registrations are recorded, so unsubscribing removes exactly those entries. When a new server
 * connection is being prepared, every registration is cleared and rebuilt from the configurators.
 */
package com.minofen.redux.model

import alternativa.AlternativaLogger
import alternativa.client.connection.server.ClientPreparingConnectToServerListener
import alternativa.client.model.impl.Model
import alternativa.handler.HandlerTask
import alternativa.types.ThreadSafeList
import alternativa.types.ThreadSafeSet
import com.minofen.redux.Action
import com.minofen.redux.Dispatchable
import com.minofen.redux.GameObjectAction
import com.minofen.redux.Store
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class ReduxToModelGatewayImpl<STATE>(private val executorInModelThread: (HandlerTask) -> Unit,
									 private val executorInUIThread: (HandlerTask) -> Unit)
	: ReduxToModelGateway<STATE>, ClientPreparingConnectToServerListener{


	// Hands every action to the subscribed model listeners on the model thread, then passes it on
	fun middleware(store: Store<STATE>, nextActionProcessor: (Any) -> Any?): (Any) -> Any? {
		// dispatch reads this lateinit field, so a dispatch before the middleware is built fails
		// inside its task and is only logged.
		this.store = store
		return next@{ action ->
			if (action is GameObjectAction) {
				// With no wrappers for this class, the action goes straight on and no task is
				// queued.
				val gameObjectWrappers = gameObjectListeners[action::class] as? Set<GameObjectListenerWrapper<Action>>
					?: return@next nextActionProcessor(action)
				executorInModelThread(HandlerTask {
					// Wrappers are stored per class, so the object match happens here; if two
					// objects subscribe to one class, only the one with this gameObjectId hears
					// it.
					gameObjectWrappers.filter { it.gameObject.id == action.gameObjectId }.forEach { it.listener.invoke(action) }
				})
			} else {
				val listeners = this.listeners[action::class] ?: return@next nextActionProcessor(action)
				executorInModelThread(HandlerTask {
					try {
						listeners.forEach { it.invoke(action) }
					} catch (t: Throwable) {
						AlternativaLogger.error(this, t)
					}
				})
			}

			// The action reaches the rest of the chain whether or not listeners were found,
			// because listeners are handed to the executor rather than called here.
			nextActionProcessor(action)
		}
	}

	/**
	 * Listeners for one class share a single set, so adding the same listener twice keeps one
	 * entry.
	 */
	override fun <T : Dispatchable<Unit>> subscribe(actionClass: KClass<T>, listener: SubscriptionListener<T>) {
		(listeners.getOrPut(actionClass, { ThreadSafeSet() }) as MutableSet<SubscriptionListener<T>>).add(listener)
	}

	override fun <T : Dispatchable<Unit>> unsubscribe(actionClass: KClass<T>, listener: SubscriptionListener<T>) {
		listeners[actionClass]?.let { (it as MutableCollection<SubscriptionListener<T>>).remove(listener) }
	}

	override fun dispatch(action: Dispatchable<*>) {
		// store.dispatch runs on the UI thread, and a failure there is logged rather than thrown
		// back to the caller.
		executorInUIThread(HandlerTask{
			try {
				store.dispatch(action)
			} catch (t: Throwable) {
				AlternativaLogger.error(this, t)
			}
		})
	}

	override fun onClientPreparingConnectToServer() {
		// Everything is dropped first, then each configurator runs again to rebuild the
		// subscriptions for the new connection.
		listeners.clear()
		modelSubscriptions.clear()
		gameObjectListeners.clear()
		gameObjectSubscriptions.clear()
		configurators.forEach { configurator ->
			configurator(this)
		}
	}

	override fun addConfigurator(configurator: (ReduxToModelGateway<STATE>) -> Unit) {
		// Runs once now and is kept so that onClientPreparingConnectToServer can run it again.
		configurator.invoke(this)
		configurators.add(configurator)
	}

	override fun unsubscribeObject(model: Model<*>) {
		// The key includes Model.currentObject, so this removes nothing unless it runs with the
		// same current object that subscribeObject saw.
		val pair = ModelGameObjectPair(Model.currentObject.id, model)
		val listeners = gameObjectSubscriptions.remove(pair)
		listeners?.forEach { pair ->
			gameObjectListeners[pair.actionClass]?.remove(pair.wrapper)
		}
	}

	override fun subscribeObject(model: Model<*>, init: GameObjectSubscription.() -> Unit) {
		val pair = ModelGameObjectPair(Model.currentObject.id, model)
		if (gameObjectSubscriptions.containsKey(pair))
			throw Exception("GameObject already subscribed!")
		val subscription = GameObjectSubscription(Model.currentObject)
		// The init block fills subscription.listeners with pairs of action class and wrapper,
		// bound to the current object.
		subscription.init()
		gameObjectSubscriptions[pair] = subscription.listeners
		subscription.listeners.forEach { pair ->
			val listeners = gameObjectListeners.getOrPut(pair.actionClass, { ThreadSafeSet() })
			listeners.add(pair.wrapper as GameObjectListenerWrapper<Action>)
		}
	}

	override fun isModelSubscribed(model: Model<*>): Boolean {
		return modelSubscriptions.containsKey(model)
	}

	override fun subscribe(model: Model<*>, init: ModelSubscription.() -> Unit) {
		if (modelSubscriptions.containsKey(model))
			throw Exception("Model already subscribed!")
		val subscription = ModelSubscription(model)
		subscription.init()
		// Kept so that unsubscribe(model) removes exactly these listeners; they are registered by
		// class only, so they hear actions from any object.
		modelSubscriptions[model] = subscription.listeners
		subscription.listeners.forEach { pair ->
			subscribe(pair.actionClass as KClass<Dispatchable<Unit>>,
					pair.listener as SubscriptionListener<Dispatchable<Unit>>)
		}
	}

	override fun unsubscribe(model: Model<*>) {
		val pairs = modelSubscriptions.remove(model)
		pairs?.forEach { pair ->
			unsubscribe(pair.actionClass as KClass<Dispatchable<Unit>>,
					pair.listener as SubscriptionListener<Dispatchable<Unit>>)
		}
	}

	override lateinit var store: Store<STATE>
	private val listeners: ConcurrentHashMap<KClass<*>, MutableSet<(Any) -> Unit>> = ConcurrentHashMap()
	private val configurators: ThreadSafeList<(ReduxToModelGateway<STATE>) -> Unit> = ThreadSafeList()
	private val modelSubscriptions: ConcurrentHashMap<Model<*>, MutableSet<ActionListenerPair<*>>>
		= ConcurrentHashMap()
	private val gameObjectListeners: ConcurrentHashMap<KClass<*>, MutableSet<GameObjectListenerWrapper<*>>>
		= ConcurrentHashMap()
	/**
	 * Keyed by ModelGameObjectPair; each value records what subscribeObject added to
	 * gameObjectListeners.
	 */
	private val gameObjectSubscriptions: ConcurrentHashMap<Any, MutableSet<ActionGameObjectListenerPair<*>>>
		= ConcurrentHashMap()
}
