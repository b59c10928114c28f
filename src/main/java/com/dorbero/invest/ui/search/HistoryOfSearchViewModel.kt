/*
 * Stores search history per search screen and user as JSON in app settings. Each call loads the
 * stored list, treating a missing entry as empty, and saveQuery writes the updated list back.
 */
package com.dorbero.invest.ui.search

import com.solnerix.basekmmcore.SimpleJsonParser
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class HistoryOfSearchViewModel(
    private val settingService: IAppSettingsService,
    private val investAppInfoService: IInvestAppInfoService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {
    /**
     * The list is trimmed only when its size equals exactly this value.
     */
    private val MAX_HISTORY_SIZE = 30
    private val jsonParser = SimpleJsonParser()
    fun getHistory(cls: Class<out BaseSearchFragment<*, *>>): List<String> {
        // The class name plus uid keeps separate histories for each screen and user.
        val key = cls.name + investAppInfoService.uid
        val historyJson = settingService.load(key)
            ?: jsonParser.jsonTool.encodeToString(SearchHistory.serializer(), SearchHistory())
        val history = jsonParser.jsonTool.decodeFromString(SearchHistory.serializer(), historyJson)
        // Stored oldest first, so reversing returns the most recent query first.
        return history.items.reversed()
    }

    fun saveQuery(query: String, cls: Class<out BaseSearchFragment<*, *>>) {
        val key = cls.name + investAppInfoService.uid
        val historyJson = settingService.load(key)
            ?: jsonParser.jsonTool.encodeToString(SearchHistory.serializer(), SearchHistory())
        val history = jsonParser.jsonTool.decodeFromString(SearchHistory.serializer(), historyJson)

        // When the list is full, the oldest entry goes first; a repeat is then removed and
        // appended, moving it to the newest end.
        if (history.items.size == MAX_HISTORY_SIZE)
            history.items.removeAt(0)
        history.items.remove(query)
        history.items.add(query)

        settingService.save(
            key,
            jsonParser.jsonTool.encodeToString(SearchHistory.serializer(), history)
        )
    }
}
