/*
 * Keeps in-memory collections of investment ideas that arrive from a message processor, sorted by
 * operation type into review, placement, public-offering and showcase maps, and reports each
 * change to a notifier. On the first app-data-ready event it loads stored ideas from the database
 * and sends an AskInvestIdeas request with the known id/hash pairs and a chosen class code. Later
 * answers and removals are then merged into the maps. Work runs on a coroutine scope built from
 * the Calculate context, and the idea maps are mostly touched under one Mutex. setProcessor must
 * be called before start or any request can be sent. Showcase story slides are requested around a
 * selected idea and cached per id.
 */
package com.solnerix.gpbkmmcore.services.ideas

import com.solnerix.basekmmcore.JsonParser
import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.IdeaHash
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.RemoveInvestIdeas
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.Slide
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.SlideImages
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskInvestIdeas
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.GetSlideImages
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import unnamed.ExtendedMarketService
import unnamed.MarketService

/**
 * Implements both the query interface and the subscriber interface, and the subscriber property
 * below returns this same instance.
 */
class InvestIdeasService(
    private val gpbDatabaseService: IGPBDatabaseService,
    private val marketService: MarketService,
    private val appConfigService: IAppSettingsService,
    private val notifier: IInvestIdeasServiceNotifier,
    ccs: ICoroutineContextService
) : IInvestIdeasService,
    IInvestIdeasServiceSubscriber {

    /**
     * Setting keys used with appConfigService, plus the class code used when no market class
     * matches in onAppDataReadyEventAndPortfolio.
     */
    companion object {
        const val SAVED_SHOWCASES = "savedShowcases"
        const val DEFAULT_INVEST_CLASS_CODE = "IA"
        const val IS_SHOWCASES_VISIBLE = "isShowcaseVisible"
    }

    /**
     * Anonymous JsonParser subclass, used only for its jsonTool to encode and decode the saved
     * showcase id list.
     */
    private val jsonParser = object : JsonParser() {}

    private val serviceThread = ccs.getContext(CoroutineContextType.Calculate)
    private val serviceScope = CoroutineScope(serviceThread)
    /**
     * Kotlin Mutex is not reentrant, so code already holding it must call the Unlocked variants
     * rather than removeIdea.
     */
    private val serviceMutex = Mutex()

    /**
     * Id to IdeaHash pairs; their values are the hash list sent in AskInvestIdeas.
     */
    private var ideasHashes = LinkedHashMap<String, IdeaHash>()
    private val ideas = LinkedHashMap<String, InvestIdeasAnswer>()
    private val placementsIdeas = LinkedHashMap<String, InvestIdeasAnswer>()
    private val posIdeas = LinkedHashMap<String, InvestIdeasAnswer>()

    private val showcaseIdeas = LinkedHashMap<String, InvestIdeasAnswer>()
    /**
     * Ids marked as removed; they stop later answers and cached records with the same id from
     * being stored again, and only reset clears them.
     */
    private val ideasForRemove = HashSet<String>()
    private val storiesSlides = LinkedHashMap<String, List<Slide>>()
    /**
     * Ensures the ideas request goes out once until reset sets this back to false.
     */
    private var wasAsked: Boolean = false
    /**
     * Keyed by csCode and filled only with ideas whose reviewsCount is not 0; a later idea with
     * the same csCode replaces the earlier one.
     */
    private val availablePDFByCSCode = HashMap<String, InvestIdeasAnswer>()


    private var ccode: String = ""
    /**
     * String.toBoolean is true only for "true" ignoring case, so any other stored value hides the
     * showcase, while a missing value leaves it visible.
     */
    private var isShowcaseVisible = appConfigService.load(IS_SHOWCASES_VISIBLE, false)?.toBoolean() ?: true
    private var processor: MessageProcessorWithSend? = null
    /**
     * ideasStorage may be null, in which case every database call below is skipped through the
     * safe calls.
     */
    private val investIdeaStorage by lazy {
        gpbDatabaseService.ideasStorage;
    }
    /**
     * Ordered ids of showcase stories that have slides, rebuilt on each askSlides call.
     */
    private var currentStoriesKeys = ArrayList<String>()
    /**
     * A missing setting or a decoded null both give an empty list.
     */
    private var savedStoriesIds: ArrayList<String> =
        appConfigService.load(SAVED_SHOWCASES, false)?.run {
            jsonParser.jsonTool.decodeFromString(ListSerializer(String.serializer()).nullable, this) as ArrayList<String>?
        } ?: run {
            ArrayList()
        }

    // Removes the idea if it was marked for removal; returns true in that case
    private suspend fun checkForRemove(idea: InvestIdeasAnswer): Boolean {
        // Reads ideasForRemove without taking serviceMutex.
        if (ideasForRemove.contains(idea.ideaID)) {
            removeIdea(idea.ideaID)
            return true
        } else return false
    }

    // Fills the in-memory collections from the ideas stored in the database
    private suspend fun loadIdeasFromCash() {
        // The caller must already hold serviceMutex, which is why removals here use
        // removeIdeaUnlocked; an empty result fires no notifications.
        investIdeaStorage?.getAll()?.also {
            if (it.isNotEmpty()) {
                for (idea in it) {
                    // The hash is recorded before the removal check, but removeIdeaUnlocked
                    // deletes it again, so removed ids never reach the request.
                    ideasHashes[idea.ideaID] = IdeaHash(idea.ideaID, idea.ideaHASH)
                    if (ideasForRemove.contains(idea.ideaID)) {
                        removeIdeaUnlocked(idea.ideaID)
                        continue
                    }
                    // One idea can land in several maps: a placement or public-offering idea goes
                    // into its own map and also into showcaseIdeas.
                    if (idea.reviewsCount != 0)
                        availablePDFByCSCode[idea.csCode] = idea
                    if (isGpbIdea(idea)) {
                        ideas[idea.ideaID] = idea
                    }
                    if (isPlacementIdea(idea)) {
                        placementsIdeas[idea.ideaID] = idea
                    }
                    if (isShowcasesIdea(idea)) {
                        showcaseIdeas[idea.ideaID] = idea
                    }
                    if (isPosIdea(idea)) {
                        posIdeas[idea.ideaID] = idea
                    }
                }
                // Notifications fire once after the whole loop, not per idea.
                notifier.fireInvestIdeasServiceInvestIdeas()
                notifier.fireInvestIdeasServicePlacementsIdeas(placementsIdeas.values.toList())
                notifier.fireInvestIdeasServiceShowcasesIdeas(showcaseIdeas.values.toList())
                notifier.fireInvestIdeasServicePOSIdeas(posIdeas.values.toList())
            }
        }
    }

    private suspend fun removeIdea(ideaId: String) {
        serviceMutex.withLock { removeIdeaUnlocked(ideaId) }
    }

    /**
     * Expects serviceMutex to be held by the caller; removeIdea wraps it with the lock.
     */
    private fun removeIdeaUnlocked(ideaId: String) {
        run {
            // availablePDFByCSCode is keyed by csCode, so the entry is found by scanning values
            // for the idea id.
            availablePDFByCSCode.values.find { it.ideaID == ideaId }?.also {
                availablePDFByCSCode.remove(it.csCode)
            }
            if (ideasHashes.containsKey(ideaId)) {
                ideasHashes.remove(ideaId)
            }

            // removeIdeaFromDB runs once for each map that held the id, so a placement idea also
            // in showcaseIdeas causes two delete calls and two notifications.
            if (ideas.containsKey(ideaId)) {
                ideas.remove(ideaId)
                removeIdeaFromDB(ideaId)
                notifier.fireInvestIdeasServiceInvestIdeas()
            }
            if (placementsIdeas.containsKey(ideaId)) {
                placementsIdeas.remove(ideaId)
                removeIdeaFromDB(ideaId)
                notifier.fireInvestIdeasServicePlacementsIdeas(placementsIdeas.values.toList())
            }
            if (showcaseIdeas.containsKey(ideaId)) {
                showcaseIdeas.remove(ideaId)
                removeIdeaFromDB(ideaId)
                notifier.fireInvestIdeasServiceShowcasesIdeas(showcaseIdeas.values.toList())
            }
            if (posIdeas.containsKey(ideaId)) {
                posIdeas.remove(ideaId)
                removeIdeaFromDB(ideaId)
                notifier.fireInvestIdeasServicePOSIdeas(posIdeas.values.toList())
            }
        }
    }

    private suspend fun sendToInvestIdeas() {
        // The suspend function returns as soon as this coroutine is launched, before anything is
        // loaded or sent.
        serviceScope.launch {
            // Loading the cache and sending the request happen under one lock, so answers handled
            // in onInvestIdeasAnswer wait for the maps to be filled.
            serviceMutex.withLock {
                loadIdeasFromCash()
                val hashes = if (ideasHashes.isEmpty()) { emptyList() } else { ideasHashes.values.toList() }
                val msg = AskInvestIdeas(0, ccode, hashes)
                // If no processor has been set, no request is sent and nothing reports it.
                processor?.send(msg)
            }
        }
    }

    /**
     * Looks only in the review-type map; placement, public-offering and showcase ideas are not
     * found here.
     */
    override suspend fun getIdea(idIdea: String): InvestIdeasAnswer? {
        serviceMutex.withLock {
            return ideas[idIdea]
        }
    }

    override suspend fun getInvestIdeas(): List<InvestIdeasAnswer> {
        serviceMutex.withLock {
            // Sorted newest first by date as an Int. A non-numeric date counts as 0, as in the
            // showcase sort. Only status 1 ideas
            // are returned.
            return filterForGPBIdea(ideas.values.toList().sortedBy { it.date.toIntOrNull() ?: 0 }.reversed())
        }
    }

    override suspend fun getPlacementIdeas(): List<InvestIdeasAnswer> {
        serviceMutex.withLock {
            // Returns insertion order with no status filter, unlike the review and showcase
            // getters.
            return placementsIdeas.values.toList()
        }
    }

    override suspend fun getPosIdeas(): List<InvestIdeasAnswer> {
        serviceMutex.withLock {
            return posIdeas.values.toList()
        }
    }

    override val scope: CoroutineScope
        get() = serviceScope

    override suspend fun getShowcasesIdeas(): List<InvestIdeasAnswer> {
        serviceMutex.withLock {
            // Sorts by ascending changedPriority, then by negated date so newer comes first; with
            // equal priority, date "5" sorts before date "3".
            return filterForShowcase(showcaseIdeas.values.toList()).sortedWith(
                compareBy(
                    { it.changedPriority },
                    { -(it.date.toIntOrNull() ?: 0) }
                )
            )
        }
    }

    override val subscriber: IInvestIdeasServiceSubscriber
        get() = this

    /**
     * Returns -1 when the id is not among the current story keys.
     */
    private fun getGlobalPosition(ideaId: String) = currentStoriesKeys.indexOf(ideaId)

    /**
     * A showcase item must have status 1, severityIndicator 1 and a non-empty image.
     */
    private val filterForShowcase = { list: List<InvestIdeasAnswer> ->
        list.filter { item ->
            item.status == 1 && item.severityIndicator == 1 && item.image.isNotEmpty()
        }
    }

    private val filterForGPBIdea = { list: List<InvestIdeasAnswer> ->
        list.filter { item ->
            item.status == 1
        }
    }

    /**
     * Review-operation ideas count only for marketType 1 or 2.
     */
    private fun isGpbIdea(idea: InvestIdeasAnswer) =
        idea.operation == IdeaType.IdeaReviewType.operation && (idea.marketType == 1 || idea.marketType == 2)

    private fun isPlacementIdea(idea: InvestIdeasAnswer) =
        idea.operation == IdeaType.IdeaPlacementType.operation

    private fun isPosIdea(idea: InvestIdeasAnswer) =
        idea.operation == IdeaType.IdeaPublicOfferingType.operation

    /**
     * Overlaps with isPlacementIdea and isPosIdea, so these ideas are also stored as showcases.
     */
    private fun isShowcasesIdea(idea: InvestIdeasAnswer) =
        idea.operation == IdeaType.IdeaPlacementType.operation || idea.operation == IdeaType.IdeaPublicOfferingType.operation


    private fun removeIdeaFromDB(ideaId: String) {
        // Passes an InvestIdeasAnswer built from the id alone to the storage delete.
        investIdeaStorage?.delete(InvestIdeasAnswer(ideaId))
    }

    // Sends cached slides if present, otherwise requests them from the server
    private fun requestSlide(idea: InvestIdeasAnswer) {
        // Ideas without slides are skipped, with no request and no notification.
        if (idea.slidesCount < 1) return
        storiesSlides[idea.ideaID]?.also {
            notifier.fireInvestIdeasServiceStoriesSlides(Pair(idea.ideaID, it))
        } ?: run {
            // The reply is handled by onSlideImages, which fills storiesSlides for later calls.
            val msg = GetSlideImages(idea.ideaID, idea.investClassCode)
            processor?.send(msg)
        }
    }

    // Requests the given stories first, then the rest of the showcase stories
    private fun requestStories(arr: List<InvestIdeasAnswer>) {
        // remove drops the first element equal to each requested idea, so it is not requested
        // twice.
        val neighbors = filterForShowcase(showcaseIdeas.values.toList()).toMutableList()
        arr.forEach {
            neighbors.remove(it)
            requestSlide(it)
        }
        neighbors.forEach {
            requestSlide(it)
        }
    }

    override fun askSlides(ideaId: String) {
        // Runs without serviceMutex while reading showcaseIdeas and rebuilding currentStoriesKeys.
        serviceScope.launch {
            currentStoriesKeys.clear()
            // Same order as getShowcasesIdeas, but only stories with at least one slide.
            val arr = filterForShowcase(
                showcaseIdeas.values.toList()
            ).filter { it.slidesCount > 0 }.sortedWith(
                compareBy(
                    { it.changedPriority },
                    { -(it.date.toIntOrNull() ?: 0) }
                )
            )
            currentStoriesKeys.addAll(arr.map { it.ideaID })
            notifier.fireInvestIdeasServiceStoriesKeys(currentStoriesKeys)
            // The requested story together with its neighbours
            val keys = {
                fun getIdea(key: String?): InvestIdeasAnswer? {
                    key ?: return null
                    return showcaseIdeas[key]
                }

                val idx = getGlobalPosition(ideaId)

                when (idx) {
                    // Index 0 is tested first, so a single story takes this branch even though it
                    // is also the last index.
                    0 -> {
                        listOf(
                            getIdea(currentStoriesKeys.getOrNull(0)),
                            getIdea(currentStoriesKeys.getOrNull(1))
                        )
                    }

                    // For an empty key list idx is -1, which equals lastIndex, so both lookups
                    // return null and nothing is requested first.
                    currentStoriesKeys.lastIndex -> {
                        listOf(
                            getIdea(currentStoriesKeys.getOrNull(idx - 1)),
                            getIdea(currentStoriesKeys.getOrNull(idx))
                        )
                    }

                    else -> {
                        // Keys [a, b, c, d] with c selected give idx 2 and the list b, c, d; an
                        // unknown id gives idx -1 and yields only the first key.
                        listOf(
                            getIdea(currentStoriesKeys.getOrNull(idx - 1)),
                            getIdea(currentStoriesKeys.getOrNull(idx)),
                            getIdea(currentStoriesKeys.getOrNull(idx + 1))
                        )
                    }
                }
            }.invoke().filterNotNull()
            // The selected window is requested first, then every other showcase story.
            requestStories(keys)
        }
    }

    override fun checkPDF(csCode: String): Boolean {
        // Entries are stored only when reviewsCount is not 0, so this is effectively a presence
        // check on csCode.
        return availablePDFByCSCode[csCode]?.let { it.reviewsCount != 0 } ?: false
    }

    /**
     * The ccode parameter shadows the class field of the same name.
     */
    override fun findIdea(ccode: String, scode: String): InvestIdeasAnswer? {
        fun findSearchedIdea(ideasList: List<InvestIdeasAnswer>): InvestIdeasAnswer? {
            return ideasList.firstOrNull { it.classCode == ccode && it.secCode == scode }
        }

        // Searches review, placement, public-offering, then showcase ideas; the return inside the
        // inline forEach exits findIdea on the first match.
        listOf(ideas, placementsIdeas, posIdeas, showcaseIdeas).forEach { map ->
            findSearchedIdea(map.values.toList())?.also {
                return it
            }
        }
        return null
    }

    override fun getIdeaWithPDFByCSCode(csCode: String): InvestIdeasAnswer? {
        return availablePDFByCSCode[csCode]
    }

    override fun getShowcaseIdea(ideaId: String) {
        serviceScope.launch {
            // An unknown id produces no notification.
            showcaseIdeas[ideaId]?.also {
                notifier.fireInvestIdeasServiceShowcaseIdea(it)
            }
        }
    }

    override fun getShowcaseVisibility() = isShowcaseVisible

    override fun onAppDataReadyEventAndPortfolio() {
        serviceScope.launch {
            if (!wasAsked) {
                // The first class model with type 23 and subType 1 gives the class code; if there
                // is none, DEFAULT_INVEST_CLASS_CODE is used.
                val ccode = (marketService as ExtendedMarketService).classModels.filter { it.tradeClass.type == 23 && it.tradeClass.subType == 1 }.firstOrNull()?.tradeClass?.ccode ?: DEFAULT_INVEST_CLASS_CODE
                // The qualified this is needed because the local val shadows the field.
                this@InvestIdeasService.ccode = ccode
                // sendToInvestIdeas launches its own coroutine, so wasAsked becomes true before
                // the request is actually sent.
                sendToInvestIdeas()
                wasAsked = true
            }
        }
    }

    override fun onInvestIdeasAnswer(investIdeasAnswer: InvestIdeasAnswer) {
        serviceScope.launch {
            // Ids already marked for removal are deleted again and not stored.
            if (checkForRemove(investIdeasAnswer))
                return@launch
            // Each matching branch takes the lock separately, so a placement idea passes through
            // both the placement and showcase blocks.
            if (isGpbIdea(investIdeasAnswer)) {
                serviceMutex.withLock {
                    if (investIdeasAnswer.reviewsCount != 0)
                        availablePDFByCSCode[investIdeasAnswer.csCode] =
                            investIdeasAnswer
                    ideas[investIdeasAnswer.ideaID] = investIdeasAnswer
                    notifier.fireInvestIdeasServiceInvestIdeas()
                }
            }
            if (isPlacementIdea(investIdeasAnswer)) {
                serviceMutex.withLock {
                    if (investIdeasAnswer.reviewsCount != 0)
                        availablePDFByCSCode[investIdeasAnswer.csCode] =
                            investIdeasAnswer
                    placementsIdeas[investIdeasAnswer.ideaID] = investIdeasAnswer
                    notifier.fireInvestIdeasServicePlacementsIdeas(placementsIdeas.values.toList())
                }
            }
            if (isShowcasesIdea(investIdeasAnswer)) {
                serviceMutex.withLock {
                    if (investIdeasAnswer.reviewsCount != 0)
                        availablePDFByCSCode[investIdeasAnswer.csCode] =
                            investIdeasAnswer
                    showcaseIdeas[investIdeasAnswer.ideaID] = investIdeasAnswer
                    // savedStoriesIds persists across launches and reset does not clear it, so
                    // NewShowcase fires only the first time an id is ever seen.
                    if (!savedStoriesIds.contains(investIdeasAnswer.ideaID)) {
                        savedStoriesIds.add(investIdeasAnswer.ideaID)
                        appConfigService.save(
                            SAVED_SHOWCASES, jsonParser.jsonTool.encodeToString(
                                ListSerializer(String.serializer()),
                                savedStoriesIds
                            ),
                            false
                        )
                        notifier.fireInvestIdeasServiceNewShowcase()
                    }
                    notifier.fireInvestIdeasServiceShowcasesIdeas(showcaseIdeas.values.toList())
                }
            }
            if (isPosIdea(investIdeasAnswer)) {
                serviceMutex.withLock {
                    if (investIdeasAnswer.reviewsCount != 0)
                        availablePDFByCSCode[investIdeasAnswer.csCode] =
                            investIdeasAnswer
                    posIdeas[investIdeasAnswer.ideaID] = investIdeasAnswer
                    notifier.fireInvestIdeasServicePOSIdeas(posIdeas.values.toList())
                }
            }
        }
    }

    override fun onRemoveInvestIdeas(removeInvestIdeas: RemoveInvestIdeas) {
        serviceScope.launch {
            // The id is marked before removal so that later answers with this id are dropped.
            ideasForRemove.add(removeInvestIdeas.ideaID)
            notifier.fireInvestIdeasServiceRemoveIdea(removeInvestIdeas.ideaID)
            removeIdea(removeInvestIdeas.ideaID)
        }
    }

    override fun onSlideImages(slideImages: SlideImages) {
        // Runs on the caller's thread with no lock, and the idea id is converted to a string to
        // match the keys used elsewhere.
        storiesSlides[slideImages.ideaID.toString()] = slideImages.slidesList
        notifier.fireInvestIdeasServiceStoriesSlides(
            Pair(
                slideImages.ideaID.toString(),
                slideImages.slidesList
            )
        )
    }

    /**
     * savedStoriesIds, currentStoriesKeys, the visibility flag and the processor are not reset.
     */
    override fun reset() {
        serviceScope.launch {
            serviceMutex.withLock {
                ideasHashes.clear()
                ideas.clear()
                ideasForRemove.clear()
                placementsIdeas.clear()
                showcaseIdeas.clear()
                posIdeas.clear()
                availablePDFByCSCode.clear()
                storiesSlides.clear()
            }
            // Clearing wasAsked lets the next onAppDataReadyEventAndPortfolio send the request
            // again.
            wasAsked = false
            ccode = ""
        }
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        // Throws ClassCastException if the processor is not a MessageProcessorWithSend.
        this.processor = processor as MessageProcessorWithSend
    }

    override fun setShowcaseVisibility(isShowcaseVisible: Boolean) {
        this.isShowcaseVisible = isShowcaseVisible
        // Stored as "true" or "false", which is read back at construction.
        appConfigService.save(IS_SHOWCASES_VISIBLE, isShowcaseVisible.toString(), false)
    }

    override fun start() {
        // Does nothing if setProcessor has not been called.
        processor?.start()
    }
}
