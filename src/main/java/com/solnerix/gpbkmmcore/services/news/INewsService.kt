/*
 * Declares the news service contract as an IService with no extra members.
 */
package com.solnerix.gpbkmmcore.services.news

import com.solnerix.basekmmcore.IService

interface INewsService : IService {

}
