/*
 * Builds JDK dynamic proxies that implement a given interface and forward each call to model
 * instances, with the supplied game object installed as Model's current object. createAdapt
 * forwards to the first model and returns its result. createEvent calls every model in array order
 * and returns Unit. Both push the context before the call and pop it in a finally block, so the
 * context stack stays balanced even when a model throws. Proxy constructors are cached per
 * interface class.
 */
package alternativa.client.model

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.IdentityHashMap

import kotlin.reflect.KClass

object AdaptFactory {

    private val proxyClassCache = IdentityHashMap<Class<*>, Constructor<*>>()

    fun <T : Any> createAdapt(interf: KClass<T>, gameObject: IGameObject, models: Array<IModel>): T {
        val handler = object : InvocationHandler {
            override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
                // first() throws NoSuchElementException on an empty array, and later models are
                // never called.
                val model = models.first()
                Model.currentObject = gameObject
                try {
                    return if (args != null) method.invoke(model, *args) else method.invoke(model)
                } finally {
                    Model.popObject()
                }
            }
        }
        return getProxy(interf.java).newInstance(handler) as T
    }

    fun <T : Any> createEvent(interf: KClass<T>, gameObject: IGameObject, models: Array<IModel>): T {
        val handler = object : InvocationHandler {
            override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
                Model.currentObject = gameObject
                try {
                    models.forEach { m -> if (args != null) method.invoke(m, *args) else method.invoke(m) }
                } finally {
                    Model.popObject()
                }
                return Unit
            }
        }
        return getProxy(interf.java).newInstance(handler) as T
    }

    private fun getProxy(interf: Class<*>): Constructor<*> {
        //TODO не удаляются конструкторы!
        return proxyClassCache.getOrPut(interf) { Proxy.getProxyClass(interf.classLoader, interf).constructors.first() }
    }

}
