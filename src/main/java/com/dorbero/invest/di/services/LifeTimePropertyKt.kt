@file:JvmName("LifeTimePropertyKt")

package com.dorbero.invest.di.services

import unnamed.DiDefinition
import unnamed.DiKeys
import unnamed.DiModule
import unnamed.DiParameters
import unnamed.DiQualifiers
import unnamed.DiRegistrar
import unnamed.DiScope

fun DiModule.useLifeTimeStorageService() {
    val definition: (DiScope, DiParameters) -> ILifeTimeStorage = { _, _ -> LifeTimeStorage() }
    val rootQualifier = DiQualifiers.ROOT
    // Registered by type under the root qualifier with no name, so lookups of ILifeTimeStorage
    // resolve here.
    val storageDefinition = DiDefinition(rootQualifier, ILifeTimeStorage::class, definition, 1)
    val entry = DiRegistrar.register(
        storageDefinition,
        this,
        DiKeys.key(storageDefinition.type, null, rootQualifier),
        false
    )
    definitions.add(entry)
}
