/*
 * Stand-ins for obfuscated internals of Google Mobile Ads (the types of its component registrar),
 * which no registry here serves: only what app.register.ServiceHelper names. A factory lists the
 * modules that the ads runtime loads; a consumer is handed an object to act on; the policy and the
 * tracker are made once and kept.
 */
package ads

interface Module

class DefaultModule : Module

interface ModuleFactory {
    fun createModules(): Array<Module>
}

interface ObjectConsumer {
    fun accept(o: Any?)
}

class Policy

class Tracker
