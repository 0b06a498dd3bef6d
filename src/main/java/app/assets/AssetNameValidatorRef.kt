/*
 * Wraps LocalAssets.validateImageAssetName, bound to one LocalAssets instance, as a (String) ->
 * Boolean function object, and reports the method's name, owner class and JVM signature for
 * reflection.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package app.assets

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AssetNameValidatorRef(
    target: LocalAssets
) : FunctionReference(1, target), (String) -> Boolean {
    override fun invoke(p1: String): Boolean = (receiver as LocalAssets).validateImageAssetName(p1)

    override val name: String
        get() = "validateImageAssetName"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(LocalAssets::class.java)

    override fun getSignature(): String = "validateImageAssetName(Ljava/lang/String;)Z"
}
