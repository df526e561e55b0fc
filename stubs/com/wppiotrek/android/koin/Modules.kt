// Stand-in for the maker's Koin modules: the project takes nothing from them.
package com.wppiotrek.android.koin

import org.koin.dsl.module

val wpApplicationModule = module {}
val wpActivityModule = module {}
val wpFragmentModule = module {}
