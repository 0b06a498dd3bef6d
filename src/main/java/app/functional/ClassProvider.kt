/*
 * Adds a direct accessor for the Java class to Kotlin's class-based declaration container.
 */
package app.functional

import kotlin.jvm.internal.ClassBasedDeclarationContainer

public interface ClassProvider: ClassBasedDeclarationContainer {
    fun getJavaClass(): Class<*>
}
