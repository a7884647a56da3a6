/*
 * Turns a nullable user reply from the server into a domain HermesUser, singly or as a list. A
 * null reply becomes HermesUser.EMPTY, and any missing token or profile field becomes an empty
 * string, so results carry no nulls.
 */
package com.seltalio.hermes.clean.authentication.data.mapper

import com.seltalio.hermes.clean.authentication.data.model.HermesUserResponse
import com.seltalio.hermes.clean.base.domain.Mapper
import com.seltalio.hermes.clean.user.domain.model.HermesUser

class FromHermesUserResponseToHermesUser : Mapper<HermesUserResponse?, HermesUser> {

    override fun map(from: HermesUserResponse?): HermesUser {
        // With a null userInfo the token is still kept and every profile field is empty; city is
        // stored as locality.
        return from?.run {
            HermesUser(
                token = userToken ?: "",
                name = userInfo?.name ?: "",
                lastName = userInfo?.lastName ?: "",
                locality = userInfo?.city ?: "",
                province = userInfo?.province ?: "",
                phone = userInfo?.phone ?: "",
                postalCode = userInfo?.postalCode ?: "",
                alias = userInfo?.alias ?: "",
                nick = userInfo?.nick ?: "",
                email = userInfo?.email ?: ""
            )
        } ?: HermesUser.EMPTY
    }

    /**
     * Each element goes through the single-item map, so null elements become EMPTY and the output
     * size matches the input.
     */
    override fun map(from: List<HermesUserResponse?>): List<HermesUser> {
        val result = mutableListOf<HermesUser>()
        from?.forEach { result.add(map(it)) }
        return result
    }
}
