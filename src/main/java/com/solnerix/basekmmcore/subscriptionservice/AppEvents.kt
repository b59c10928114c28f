package com.solnerix.basekmmcore.subscriptionservice

/**
 * Список евентов приложения
 */

object AppEvents {
    /** Пустое событие */
    class EmptyEvent : IAppEvent

    object SecModelEvent : IAppEvent

    /** Публичное предложение */
    object PublicOfferingEvent : IAppEvent

    /**
     * Because the class is sealed, a when over the states is exhaustive.
     */
    sealed class ConnectionState : IAppEvent {
        abstract val name: String

        /** Соединение разорвано */
        data object Disconnected : ConnectionState() {
            /**
             * There is no companion here, so the replace changes nothing and name is the object's
             * own qualified name. The "undefined" fallback covers a null qualifiedName.
             */
            override val name: String
                get() = this::class.qualifiedName?.replace(".Companion", "") ?: "undefined"
        }

        /** Соединение установлено */
        data object Connected : ConnectionState() {
            override val name: String
                get() = this::class.qualifiedName?.replace(".Companion", "") ?: "undefined"
        }

        /** Пустой статус соединения */
        data object EmptyEvent : ConnectionState() {
            override val name: String
                get() = this::class.qualifiedName?.replace(".Companion", "") ?: "undefined"
        }

        /** Переподключение */
        data object Reconnect : ConnectionState() {
            override val name: String
                get() = this::class.qualifiedName?.replace(".Companion", "") ?: "undefined"
        }

        /** Переподключение не удалось */
        data object ReconnectionFailed : ConnectionState() {
            override val name: String
                get() = this::class.qualifiedName?.replace(".Companion", "") ?: "undefined"
        }
    }

    /** Событие статуса соединения */
    class ConnectionStatusEvent(val state: ConnectionState, val msg: String, val reason: String = "") : IAppEvent {

        /**
         * The check is a plain substring test, so the bracketed code may appear anywhere in msg.
         */
        fun isLimitsExceeded(): Boolean = msg.contains("[3001]")

        fun isRejectedByServer(): Boolean = msg.contains("[1000]")
        companion object {
            // Inside a companion object, this is the companion itself, so qualifiedName ends in
            // ".Companion". Stripping it gives the enclosing class name, e.g.
            // "com.solnerix.basekmmcore.subscriptionservice.AppEvents.ConnectionStatusEvent".
            val name = this::class.qualifiedName?.replace(".Companion", "") ?: "undefined"
        }
    }

    /** Оповещение о доступности опции истории */
    object HistoryEnabled : IAppEvent

    /** Событие активной операции */
    class ActiveOperationEvent(val isActiveOperation: Boolean) : IAppEvent


    /** Переход из уведомления */
    class FromNotificationEvent(
        val isFromNotification: Boolean = false,
        val chatId: Long,
        val messageId: Long,
    ) : IAppEvent

    class LoginSuccessEvent(val uid: String, val login: String) : IAppEvent

    class AfterExitEvent : IAppEvent

    /** Тост */
    class ToastEvent(val text: String) : IAppEvent

    /** Событие загрузки кэшей инвестинструментов */
    data class InvestInstrumentCaches(val loaded: Boolean) : IAppEvent

    /** Событие отмены 2-х факторной авторизации */
    class TwoFactorCancelEvent() : IAppEvent

    object NotificationServiceStateChanged : IAppEvent {

        /**
         * Here this is the object itself, not a companion, so name is its qualified name
         * unchanged.
         */
        val name = this::class.qualifiedName?.replace(".Companion", "") ?: "undefined"
    }

    /** Ошибка истории операций **/
    object OperationHistoryError : IAppEvent

    /** Состояние готовности клиентских кодов */
    data class ClientCodesReadyEvent(val value: Boolean) : IAppEvent

    class DBStorageInitEvent(val wasInit: Boolean) : IAppEvent {
        companion object {
            val name = this::class.qualifiedName?.replace(".Companion", "") ?: "undefined"
        }
    }

    class AppDataReadyEvent(val classesLoaded: Boolean) : IAppEvent {
        companion object {
            val name = this::class.qualifiedName?.replace(".Companion", "") ?: "undefined"
        }
    }
}
