/*
 * Function type over eleven parameters that declares no call method.
 */
package function

interface Function11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> : Function<R>
