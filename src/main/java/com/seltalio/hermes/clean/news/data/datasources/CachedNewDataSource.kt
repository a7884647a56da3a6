/*
 * Keeps news and news categories in memory in one process-wide object and answers every
 * NewDataSource query from those two maps. Save methods insert or replace entries by id, and query
 * methods read them back. Each news query keeps only items within their active dates and reports
 * an empty result as a Response.Error rather than an empty list. A news item's category text is
 * split on commas or semicolons into ids, and those ids are matched against the category map.
 * Activated queries therefore return nothing until categories have been saved.
 */
package com.seltalio.hermes.clean.news.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.filters.domain.model.Criteria
import com.seltalio.hermes.clean.news.domain.model.HermesNew
import com.seltalio.hermes.clean.news.domain.model.HermesNewCategory
import java.util.Date

object CachedNewDataSource : NewDataSource {

    /**
     * Keyed by news id, so saving an item whose id is already present replaces the earlier one.
     */
    val cachedNews: MutableMap<Long, HermesNew> = mutableMapOf()
    /**
     * Keyed by category id; the isActive flags stored here decide what the activated queries keep.
     */
    val cachedCategories: MutableMap<Long, HermesNewCategory> = mutableMapOf()

    private const val COMMA_DELIMITER = ","
    private const val SEMI_COLON_DELIMITER = ";"

    /**
     * The category argument is not used. Every news item within its active dates is returned,
     * oldest date first.
     */
    override fun getAllNews(category: String): Response<List<HermesNew>> {
        if (cachedNews.isEmpty()) {
            return Response.Error("Unable to load HermesNews from DataSource")
        } else {
            val activeNews = cachedNews.values.filter { it.isWithinActiveDates() }
            if(activeNews.isEmpty()){
                return Response.Error("Unable to load HermesNews from DataSource")
            } else {
                return Response.Success(activeNews.sortedBy { it.date })
            }
        }
    }

    /**
     * The two error messages tell apart "no news in any active category" and "matching news exist
     * but none is within its dates".
     */
    override fun getActivatedNews(): Response<List<HermesNew>> {
        val filteredByCategoryActivation = filterNewsByCategoryActivation()

        val activeNews = filteredByCategoryActivation.filter { it.isWithinActiveDates() }
        return when {
            // This branch is checked first because an empty category filter also leaves activeNews
            // empty, and the category message must win.
            filteredByCategoryActivation.isEmpty() -> {
                Response.Error("Unable to load HermesNewCategories from DataSource")
            }
            activeNews.isEmpty() -> {
                Response.Error("Unable to load HermesNews from DataSource")
            }
            else -> {
                Response.Success(activeNews.sortedBy { it.date })
            }
        }
    }

    // Keeps the news that belong to at least one active category
    private fun filterNewsByCategoryActivation() =
        mutableListOf<HermesNew>().apply {
            cachedNews.entries.forEach {
                val categories =
                    it.value.category?.split(COMMA_DELIMITER, SEMI_COLON_DELIMITER)
                // Tokens are trimmed, so " 2" after a comma-space counts; one that is still not a
                // number, such as "" from "1,,2", matches no category.
                if (categories?.filter {
                        // Example: category "3;5" with category 5 active and 3 inactive keeps the
                        // news; a null category or an id not in the map drops it.
                        it.trim().toLongOrNull()?.let(cachedCategories::get)?.isActive == true
                    }?.isNotEmpty() == true) {
                    add(it.value)
                }
            }
        }


    // Whole ids are compared, so category "12" does not match id "1".
    private fun HermesNew.isInCategory(id: String) =
        category?.split(COMMA_DELIMITER, SEMI_COLON_DELIMITER)?.any { it.trim().equals(id.trim(), true) } == true

    /**
     * categoryId may list several ids, for example "1;2". A news item matching any of them is
     * returned once, unsorted and in cache order.
     */
    override fun getNewsByCategory(categoryId: String): Response<List<HermesNew>> {
        val catIds = categoryId.split(COMMA_DELIMITER, SEMI_COLON_DELIMITER)
        return mutableListOf<HermesNew>().run {
            cachedNews.values.forEach {
                for (catId in catIds) {
                    if (it.isInCategory(catId)) {
                        add(it)
                        // Stops at the first match so that a news item in both "1" and "2" is not
                        // added twice.
                        break
                    }
                }
            }
            val calculatedNews = this.filter { news -> news.isWithinActiveDates() }
            if (calculatedNews.isEmpty()) {
                return Response.Error("Unable to load HermesNews from DataSource")
            } else {
                return Response.Success(calculatedNews)
            }
        }
    }

    /**
     * Only a single numeric id works here. "1,2" makes toLong throw, and that is reported as the
     * news error. Results are sorted newest first, unlike getActivatedNews.
     */
    override fun getActivatedNewsByCategory(categoryId: String): Response<List<HermesNew>> {
        return try {
            val category = cachedCategories[categoryId.toLong()]
            if (category?.isActive == true) {
                val map = cachedNews.filter { it.value.isInCategory(categoryId) }
                val news = map.values.filter { news -> news.isWithinActiveDates() }
                if(news.isEmpty()){
                    Response.Error("Unable to load HermesNews from DataSource")
                } else {
                    Response.Success(news.sortedByDescending { it.date })
                }
            } else {
                Response.Error("Unable to load HermesNewCategories from DataSource")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Response.Error("Unable to load HermesNews from DataSource")
        }
    }

    override fun getNewsByCenter(centerId: String): Response<List<HermesNew>> =
        try {
            // Exact, case-sensitive comparison; news with a null centerId never match a non-null
            // argument.
            val map = cachedNews.filter { it.value.centerId == centerId}
            val news = map.values.filter { it.isWithinActiveDates() }
            if(news.isEmpty()){
                Response.Error("Unable to load HermesNews from DataSource")
            } else {
                Response.Success(news)
            }
        } catch (e: Exception) {
            Response.Error("Unable to load HermesNews from DataSource")
        }

    override fun getPublicNews(): Response<List<HermesNew>> {
        return try {
            val news =
                cachedNews.filter { it.value.isPublic == true }
            val activeNews = news.values.filter { it.isWithinActiveDates() }
            if(activeNews.isEmpty()){
                Response.Error("Unable to load HermesNews from DataSource")
            } else {
                Response.Success(activeNews)
            }
        } catch (e: Exception){
            Response.Error("Unable to load HermesNews from DataSource")
        }
    }

    override fun getPublicActivatedNews(): Response<List<HermesNew>> {
        return try {
            // Category activation is applied first, then the public flag, then the dates; the
            // result is not sorted.
            val news = filterNewsByCategoryActivation().filter { it.isPublic == true }
            val activeNews = news.filter { it.isWithinActiveDates() }
            if(activeNews.isEmpty()){
                Response.Error("Unable to load HermesNews from DataSource")
            } else {
                Response.Success(activeNews)
            }
        } catch (e: Exception){
            Response.Error("Unable to load HermesNews from DataSource")
        }
    }

    override fun saveNews(news: List<HermesNew>): Response<List<HermesNew>> {
        news.forEach { hNew ->
            cachedNews[hNew.id] = hNew
        }
        // Returns the whole active cache rather than only the saved items, so it is an Error when
        // no cached news is within its dates, even though every item was stored.
        return getAllNews()
    }

    override fun saveNew(new: HermesNew): Response<HermesNew> {
        // Replaces any cached news with the same id.
        cachedNews[new.id] = new
        return Response.Success(new)
    }

    override fun getNewDetail(newId: Long): Response<HermesNew> {
        // No date check is made here, so items outside their active dates are still returned by
        // id.
        val oNew = cachedNews[newId]
        return if (oNew == null) {
            Response.Error("Unable to load HermesNews from DataSource")
        } else {
            Response.Success(oNew)
        }
    }

    override fun setNewAsRead(newId: Long): Response<Boolean> {
        val oNew = cachedNews[newId]
        return if (oNew == null) {
            Response.Error("Unable to update HermesNews from DataSource")
        } else {
            // Mutates the cached instance, so later reads of this id see it marked as read.
            oNew.isRead = true
            Response.Success(true)
        }
    }

    override fun getCategories(): Response<List<HermesNewCategory>> {
        return if (cachedCategories.isEmpty()) {
            Response.Error("Unable to load HermesNewCategories from DataSource")
        } else {
            // mutableMapOf keeps insertion order, so categories come back in the order their ids
            // were first saved.
            Response.Success(cachedCategories.values.toList())
        }
    }

    override fun saveCategories(categories: List<HermesNewCategory>): Response<List<HermesNewCategory>> {
        categories.forEach { category ->
            cachedCategories[category.id] = category
        }
        // Echoes the input list, not the merged cache contents.
        return Response.Success(categories)
    }

    override fun getCategory(categoryId: String): Response<HermesNewCategory> {
        return try {
            // A non-numeric id throws NumberFormatException, which is caught below and turned into
            // the same Error as an unknown id.
            val cat = cachedCategories[categoryId.toLong()]
            if (cat == null) {
                Response.Error("Unable to load HermesNewCategories from DataSource")
            } else {
                Response.Success(cat)
            }
        } catch (e : java.lang.Exception) {
            Response.Error("Unable to load HermesNewCategories from DataSource")
        }
    }

    override fun saveCategory(category: HermesNewCategory): Response<HermesNewCategory> {
        cachedCategories[category.id] = category
        return Response.Success(category)
    }

    /**
     * Unlike saveCategory, an unknown id is not inserted, and only isActive is copied from the
     * argument; its other fields are ignored.
     */
    override fun updateCategory(category: HermesNewCategory): Response<HermesNewCategory> {
        val cached = cachedCategories[category.id]
        return if (cached == null) {
            Response.Error("Unable to update HermesNewCategory on DataSource")
        } else {
            cached.isActive = category.isActive
            Response.Success(cached)
        }
    }

    /**
     * Afterwards every list query returns an Error until data is saved again.
     */
    fun clearCache() {
        cachedNews.clear()
        cachedCategories.clear()
    }

    override fun filterNewsBy(criteria: List<Criteria<HermesNew>>): Response<List<HermesNew>> {
        // Delegates to the default implementation declared in NewDataSource.
        return super.filterNewsBy(criteria)
    }

    override fun getNewsByDate(categoryId: String, date: Date): Response<List<HermesNew>> {
        return super.getNewsByDate(categoryId, date)
    }
}
