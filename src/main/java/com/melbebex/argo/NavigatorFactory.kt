/*
 * Makes a new Navigator bound to the given activity on each call.
 */
package com.melbebex.argo

import androidx.appcompat.app.AppCompatActivity

class NavigatorFactory {

    fun create(activity: AppCompatActivity): Navigator = Navigator(activity)
}
