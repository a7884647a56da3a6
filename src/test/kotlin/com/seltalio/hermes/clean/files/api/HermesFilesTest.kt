/*
 * Lists, inspects and downloads files from a stub server after signing in; data() fails the test
 * on any Error.
 */
package com.seltalio.hermes.clean.files.api

import androidx.test.core.app.ApplicationProvider
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.files.domain.model.HermesFile
import com.seltalio.hermes.clean.signIn
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.hermes.HermesServer

@RunWith(RobolectricTestRunner::class)
class HermesFilesTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val server = HermesServer().apply { start() }

    @After
    fun stop() = server.stop()

    private fun <T> Response<T>.data() = (this as Response.Success).data

    @Test
    fun theListOneFileItsChildrenAndADownload() {
        signIn(context, server)
        val files = HermesFiles(context)

        // The folder comes first, followed by the files in name order.
        assertEquals(listOf("Manuales", "cuidado-del-reloj.txt", "estatutos.html", "guia-del-coleccionista.pdf"),
            await<Response<List<HermesFile>>> { files.getFiles(true, it) }.data().map { it.name })
        val folder = await<Response<HermesFile>> { files.getFile(1, it) }.data()
        // isDirectory is nullable, and the !! makes a missing flag fail here.
        assertTrue(folder.isDirectory!!)
        // Only the folder's own children are returned.
        val children = await<Response<List<HermesFile>>> { files.getFilesFrom(1, it) }.data()
        assertEquals(listOf("cuidado-del-reloj.txt"), children.map { it.name })

        // The download returns the saved file's name and a MIME type. The file is written under
        // the app's external files directory, where the line after the type check reads it back.
        val (name, type) = await<Response<Pair<String, String>>> { files.downloadFile(children[0].url!!, it) }.data()
        assertEquals("cuidado-del-reloj.txt" to "text/html", name to type)
        assertTrue(File(context.getExternalFilesDir(""), name).readText().startsWith("Cuidado del reloj"))
    }
}
