package com.seltalio.icairos.watch.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.icairos.watch.domain.model.Photo

/**
 * The data access object for the [Photo] entity
 * */
@Dao
interface PhotoDao: BaseDao<Photo> {

    /**
     * Loads all the [Photo] from a watch id
     * @param watchId The watch id to filter by
     * @return A [List] of [Photo]
     * */
    @Query("SELECT * FROM photos_table WHERE watchId = :watchId ORDER BY rowid ASC")
    fun loadPhotosFrom(watchId: String): List<Photo>

    /**
     * Loads the detail of a given photo
     * @param url The url of the photo
     * @return A [Photo]
     * */
    @Query("SELECT * FROM photos_table WHERE url = :url")
    fun loadPhotoDetail(url: String): Photo

    /**
     * Deletes a photo from the table given its url
     * @param url The url of the photo
     * */
    @Query("DELETE FROM photos_table WHERE url = :url")
    fun deletePhotoFromUrl(url: String)

    /**
     * Deletes all the photos associated with a watch id
     * @param watchId The watch id of the photos to delete
     * */
    @Query("DELETE FROM photos_table WHERE watchId = :watchId")
    fun deletePhotos(watchId: String)

    /**
     * Loads the [Photo] that has pending uploading to the backend.
     * Backend uploading based on url prefix, not on synchronizationAction
     * @return A [List] of [Photo]
     * */
    @Query("SELECT * FROM photos_table WHERE url LIKE 'file://%'")
    fun loadUnsynchronizedPhotoWatches(): List<Photo>
}
