/*
 * Service contract that may expose a storage service, or null.
 */
package com.solnerix.basekmmcore.storageservice

import com.solnerix.basekmmcore.IService

interface IServiceWithStorageService: IService {
    val storageService: IStorageService?
}
