/*
 * Tests HermesNews against the test server: categories, news of category 86 refreshed twice, a
 * detail marked read, news of one day, and category 2 turned off and on again. The second test
 * seeds CachedNewDataSource directly to check how a news item's comma-separated category list is
 * matched to the active categories. Both tests clear that cache first, so seeded or earlier rows
 * can't change the results.
 */
package com.seltalio.hermes.clean.news.api

import com.seltalio.hermes.clean.ContentJobTest
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.news.data.datasources.CachedNewDataSource
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HermesNewsTest : ContentJobTest() {

    @Test
    fun newsOfACategoryTheirDetailReadAndDayAndCategoriesTurnedOnAndOff() {
        CachedNewDataSource.clearCache()
        val news = HermesNews(context)

        val categories = ok<List<HermesNewCategory>> { news.loadNewCategories(it) }
        // Sorting by id fixes the order, since the names are compared as a list.
        assertEquals(listOf("Subastas", "Vida del club", "Relojería mecánica"), categories.sortedBy { it.id }.map { it.name })
        assertEquals(listOf(1L, 3L), ok<List<HermesNew>> { news.loadNewsByCategory(true, "86", it) }.map { it.id }.sorted())
        // A second refresh asks only for what changed since the first: nothing, and the news stay.
        assertEquals(listOf(1L, 3L), ok<List<HermesNew>> { news.loadNewsByCategory(true, "86", it) }.map { it.id }.sorted())

        // Loading the detail of news 3 and then setting it read must show isRead on the next
        // detail load.
        assertEquals("Nueva sede en Barcelona", ok<HermesNew> { news.loadNewDetail(3, it) }.title)
        assertTrue(ok { news.setNewAsRead(3, it) })
        assertTrue(ok<HermesNew> { news.loadNewDetail(3, it) }.isRead)
        val day = TimeFormatter.parseDate("2024-02-10T12:00:00", "yyyy-MM-dd'T'HH:mm:ss")
        // Of news 1 and 3, only news 1 falls on 10 February 2024.
        assertEquals(listOf(1L), ok<List<HermesNew>> { news.loadNewsByDate("86", day, it) }.map { it.id })

        val auctions = categories.first { it.id == 2L }
        // Each update's answer and a fresh load by id must agree, first with the category off,
        // then on again.
        assertFalse(ok<HermesNewCategory> { news.updateNewCategory(auctions.copy(isActive = false), it) }.isActive)
        assertFalse(ok<HermesNewCategory> { news.loadNewCategory("2", it) }.isActive)
        assertTrue(ok<HermesNewCategory> { news.updateNewCategory(auctions.copy(isActive = true), it) }.isActive)
        assertTrue(ok<HermesNewCategory> { news.loadNewCategory("2", it) }.isActive)
    }

    @Test
    fun aNewsItemWhoseCategoriesFollowACommaAndSpaceKeepsItsActiveOne() {
        CachedNewDataSource.clearCache()
        // Only category 2 is stored, and it is active; the item lists its categories as 1 and 2
        // with a space after the comma.
        CachedNewDataSource.saveCategories(listOf(HermesNewCategory(2, "Subastas", true)))
        CachedNewDataSource.saveNews(listOf(HermesNew(id = 9, category = "1, 2")))
        // The space must not hide id 2, so item 9 counts as active news.
        assertEquals(listOf(9L), (CachedNewDataSource.getActivatedNews() as Response.Success).data.map { it.id })
        // Cleared again so these seeded rows don't reach other tests.
        CachedNewDataSource.clearCache()
    }
}
