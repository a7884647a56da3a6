/*
 * Gson maps the reply's JSON key "str" onto result.
 */
package com.seltalio.hermes.clean.statistics.data.model

import com.google.gson.annotations.SerializedName

class HermesStatisticsResponse(@SerializedName("str") val result: String)
