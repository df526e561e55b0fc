/*
 * Mutable process-wide settings; AppCategoryId decides which catalogue entries the preview lists
 * request.
 */
package com.vellaza.core

object StaticValues {
    var AppCategoryId = 0
    var adsBeforeMessageTime = 2000
}
