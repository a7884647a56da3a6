/*
 * Declares an interface with no members and no Room annotations.
 */
package com.seltalio.hermes.clean.statistics.data.local

interface LocationInfoDao
