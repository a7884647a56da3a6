/*
 * Tests HermesUserProfile after a sign-up: the user loads with its email, a changed locality and a
 * new avatar are saved and read back, and the provinces load.
 */
package com.seltalio.hermes.clean.user.api

import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.signUp
import com.seltalio.hermes.clean.startHermes
import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesUserProfileTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun loadsAndUpdatesTheProfileAndAvatarAndLoadsTheProvinces() {
        val server = startHermes(context)
        signUp(context, "perfil@cairos.example")
        val profile = HermesUserProfile(context)
        val user = (await<Response<HermesUser>> { profile.loadUser(it) } as Response.Success).data
        assertEquals("perfil@cairos.example", user.email)

        // The loaded user is changed in place and sent back whole.
        user.locality = "Zaragoza"
        assertTrue(await<Response<HermesUser>> { profile.updateUser(user, it) } is Response.Success)
        assertTrue(await<Response<Unit>> { profile.updateUserAvatar("file:///avatar.jpg", it) } is Response.Success)
        // A fresh load must show both the locality and the avatar set through separate calls.
        val updated = (await<Response<HermesUser>> { profile.loadUser(it) } as Response.Success).data
        assertEquals("Zaragoza", updated.locality)
        assertEquals("file:///avatar.jpg", updated.avatar)

        val provinces = await<Response<List<HermesProvince>>> { profile.loadProvinces(it) }
        // Only checks that at least one province comes back.
        assertTrue((provinces as Response.Success).data.isNotEmpty())
        server.stop()
    }
}
