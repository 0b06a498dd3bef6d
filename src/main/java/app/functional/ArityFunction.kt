package app.functional

interface ArityFunction<R> : core.Function<R> {

    val arity: Int
}
