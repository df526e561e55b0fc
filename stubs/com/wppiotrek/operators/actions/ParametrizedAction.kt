// Stand-in for the maker's action type.
package com.wppiotrek.operators.actions

fun interface ParametrizedAction<T> {
    fun execute(param: T)
}
