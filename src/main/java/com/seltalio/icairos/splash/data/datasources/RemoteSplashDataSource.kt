/*
 * Loads splashes from the Firebase Realtime Database node "splash" and picks the one to show.
 * getSplash first runs the inherited network check. Only on success does it read the node once,
 * ordered by "fechaFin", convert each child to Splash and hand the list to getActiveSplash. Every
 * failure reaches the callback as a Response.Error: no network, a cancelled read, or no usable
 * children. saveSplash falls through to the interface default, which reports ERROR_SAVING_SPLASH.
 */
package com.seltalio.icairos.splash.data.datasources

import android.content.Context

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.splash.domain.model.Splash
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.data.datasources.NetworkDataSource
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class RemoteSplashDataSource(context: Context) : NetworkDataSource(context), SplashDataSource {

    private var databaseReference: DatabaseReference = FirebaseDatabase.getInstance().reference

    override fun saveSplash(splash: Splash, onResult: (Response<Splash>) -> Unit) {
        super<SplashDataSource>.saveSplash(splash, onResult)
    }

    override fun getSplash(onResult: (Response<Splash>) -> Unit) {
        checkNetworkConnection {
            when {
                it is Response.Success -> getSplashFromFirebase(onResult)
                // The network check's own error message is forwarded instead of
                // ERROR_LOADING_SPLASH.
                it is Response.Error -> execute { onResult(Response.Error(it.error)) }
            }
        }
    }

    fun getSplashFromFirebase(onResult: (Response<Splash>) -> Unit) {
        databaseReference.child(SPLASH)
            .orderByChild("fechaFin")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    onResult(Response.Error(SplashDataSource.ERROR_LOADING_SPLASH))
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    val splashes = ArrayList<Splash>()
                    if (dataSnapshot.hasChildren()) {
                        for (child in dataSnapshot.children) {
                            // Children whose getValue yields null are skipped. If every child is
                            // skipped, the empty-list error below is reported.
                            val splash = child.getValue(Splash::class.java)
                            if (splash != null) {
                                splashes.add(splash)
                            }
                        }
                        if (splashes.isEmpty()) {
                            onResult(Response.Error(SplashDataSource.ERROR_LOADING_SPLASH))
                        } else {
                            execute {
                                onResult(Response.Success(getActiveSplash(splashes)))
                            }
                        }
                    } else {
                        onResult(Response.Error(SplashDataSource.ERROR_LOADING_SPLASH))
                    }
                }
            })
    }

    // Picks the splash whose date range contains the current time, else the last default one
    fun getActiveSplash(availableSplashes: List<Splash>) : Splash {
        // Starts as a blank Splash, which is returned when no range contains the current time and
        // no entry is default.
        var activeSplash = Splash()
        val currentTime = System.currentTimeMillis()

        // The loop stops at the first splash whose range contains now, and a default seen earlier
        // is overwritten. Example: with now = 500 and the list [A default, B from 100 to 900, C
        // default], the result is B. If B ended at 400, the result is C.
        for (splash in availableSplashes) {
            if (splash.from <= currentTime && splash.to >= currentTime) {
                activeSplash = splash
                break
            } else if (splash.isDefault == true) {
                activeSplash = splash
            }
        }

        return activeSplash
    }

    companion object {
        const val SPLASH = "splash"
    }
}
