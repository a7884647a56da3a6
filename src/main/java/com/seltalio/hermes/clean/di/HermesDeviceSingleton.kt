/*
 * A separate TypeReference subclass that also captures HermesDevice as its type argument.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.statistics.domain.model.HermesDevice

import org.kodein.di.TypeReference

class HermesDeviceSingleton : TypeReference<HermesDevice>()
