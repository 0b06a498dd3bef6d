package app.functional

import reflection.DeclarationContainer

public interface ClassProvider: DeclarationContainer {
    fun getJavaClass(): Class<*>
}
