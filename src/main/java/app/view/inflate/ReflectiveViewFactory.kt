/*
 * Builds a View by reflection from the fully qualified class name given in name, serving as a
 * fallback view creator. The listed reflection failures are printed and give null, while any other
 * exception is rethrown.
 */
package app.view.inflate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.github.inflationx.viewpump.FallbackViewCreator

import java.lang.reflect.InvocationTargetException

/**
 *
 * the [ViewFactory] that creates views using reflection
 *
 */
class ReflectiveViewFactory : FallbackViewCreator {

	companion object {
		val CONSTRUCTOR_SIGNATURE_1 = arrayOf(Context::class.java)
		val CONSTRUCTOR_SIGNATURE_2 = arrayOf(Context::class.java, AttributeSet::class.java)
	}

	override fun onCreateView(
		view: View?,
		name: String,
		context: Context,
		attrs: AttributeSet?
	): View? {
		try {
			// A class that is not a View makes asSubclass throw ClassCastException, which is not
			// in the printed list below and so is rethrown.
			val clazz = Class.forName(name).asSubclass(View::class.java)
			val (constructor, args) =
				try {
					// The (Context, AttributeSet) constructor is tried first so attrs reach the
					// view. Only its absence leads to the (Context) lookup, and if that is missing
					// too, the outer handler prints it and null is returned.
					clazz.getConstructor(*CONSTRUCTOR_SIGNATURE_2) to arrayOf<Any?>(context, attrs)
				} catch (e: NoSuchMethodException) {
					clazz.getConstructor(*CONSTRUCTOR_SIGNATURE_1) to arrayOf(context)
				}

			constructor.isAccessible = true
			return constructor.newInstance(*args)

		} catch (e: Exception) {
			when (e) {
				is ClassNotFoundException -> e.printStackTrace()
				is NoSuchMethodException -> e.printStackTrace()
				is IllegalAccessException -> e.printStackTrace()
				is InstantiationException -> e.printStackTrace()
				is InvocationTargetException -> e.printStackTrace()
				else -> throw e
			}
		}
		return null
	}
}
