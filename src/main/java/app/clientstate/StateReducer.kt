package app.clientstate

/** One change of an [ObservableState]: takes the current value and returns the next. */
interface StateReducer<T> {
    operator fun invoke(state: T?): T?
}
