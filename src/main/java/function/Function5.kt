/*
 * Function type over five parameters that declares no call method.
 */
package function

interface Function5<P1, P2, P3, P4, P5, R> : Function<R>
