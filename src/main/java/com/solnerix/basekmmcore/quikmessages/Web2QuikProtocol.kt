/*
 * Holds the integer message-type codes of a wire protocol as compile-time constants, split into
 * outgoing, incoming and a small separate group. Outgoing codes lie between 10000 and 19999, and
 * most incoming codes lie between 20000 and 29999. Many incoming codes are an outgoing code plus
 * 10000, such as PING 10008 and PONG 20008, or NEW_ORDER 12000 and NEW_ORDER_RESULT 22000. Each
 * value is a const val, so Kotlin inlines it into the code that uses it, and changing a number
 * means rebuilding that code.
 */
package com.solnerix.basekmmcore.quikmessages

object Web2QuikProtocol {
    /**
     * The codes are grouped by feature, not sorted by value, so a new code has to be checked
     * against the whole list for a clash; for example PROFILE_SAVE_REQ 10005 appears after
     * DISCONNECT 10006.
     */
    object OutMessages {
        const val LOGIN = 10000
        const val PIN_ANSWER = 10001
        const val DISCONNECT = 10006
        const val ERROR = 10007
        const val PROFILE_SAVE_REQ = 10005
        const val QMARGIN_PARAMS = 10010
        const val PING = 10008
        const val PSW_RECOVERY_USER_DATA = 10020
        const val DEMO_REQ = 13002
        const val ASK_2FA = 13003
        const val ASK_CALC_BUY_SELL = 13004
        const val ASK_CALC_COMMISSION = 13005
        const val ASK_CALC_QTY_FROM_VOLUME = 13006
        const val ASK_CALC_COMMISSION_AND_QTY = 13007
        const val NEW_PASSWORD_PIN = 13200
        const val REQUEST_PASSWORD = 13100
        /**
         * Each stop code is its start code plus 100: CUR_DATA_START 11011 gives CUR_DATA_STOP
         * 11111, and the buy/sell, quote, FX quote, graph and news pairs below use the same step.
         */
        const val CUR_DATA_START = 11011
        const val CUR_DATA_STOP = 11111
        const val PORTFOLIO_START = 11013
        const val BUY_SELL_START = 11012
        const val BUY_SELL_STOP = 11112
        const val START_QUOTE = 11014
        const val STOP_QUOTE = 11114
        const val START_FX_QUOTE = 11015
        const val STOP_FX_QUOTE = 11115
        const val START_GRAPH = 11016
        const val STOP_GRAPH = 11116
        const val TRADERS_REQ = 16001
        const val BROKER_MESSAGE_ANSWER = 11008
        const val BROKER_MESSAGE_DELIVERED = 11009
        /**
         * The first two kill codes are the matching create code plus 100: NEW_ORDER 12000 goes
         * with ORDER_KILLER 12100, and NEW_STOP_ORDER 12001 goes with STOP_ORDER_KILLER 12101.
         */
        const val ORDER_KILLER = 12100
        const val NEG_DEAL_KILL = 12102
        const val STOP_ORDER_KILLER = 12101
        const val NEW_ORDER = 12000
        const val NEW_STOP_ORDER = 12001
        const val POS_ORDER_KILLER = 12106
        const val NEWS_START = 11017
        const val NEWS_BODY_REQUEST = 11018
        const val FX_CURR_PAIR_START = 11019
        const val NEWS_STOP = 11117
        const val NEW_POS_ORDER = 12005
        const val FX_ORDER = 12004
        const val SEC_INFO_REQUEST = 11020
        const val NOTIFICATION_SETTINGS_REQUEST = 11082
        const val NOTIFICATION_SETTINGS_SET = 11083
        const val NOTIFICATION_KILL = 11085
        const val NOTIFICATION_SET = 11084
        const val NOTIFICATION_START = 11081
        /**
         * This code is 10000 below the incoming NOTIFICATION_PUSH_REPORT 22401.
         */
        const val NOTIFICATION_ASK_PUSH_REPORT = 12401
        const val NEW_INSTRUCTION = 11096
        const val ASK_DENY_INSTRUCTION = 11093
        const val ASK_INSTR_NOTE_CLIENT_DATA = 11094
        const val ASK_CANCEL_REASONS = 11097
        const val ASK_INSTRUCTIONS = 11091
        const val ASK_INSTR_OTP = 11098
        const val ASK_INSTR_CONFIRM_OTP = 11099
        const val ASK_INIT_INSTR_PLUGIN = 11090
        const val ASK_INSTR_NOTE_FORM_OPTIONS_START_INIT = 11095
        const val ASK_PUBLIC_OFFERING = 11100
        const val ASK_INVEST_INSTRUMENTS = 11060
        const val ASK_INVEST_INSTRUMENT_IMAGE = 11067
        const val ASK_INVEST_IDEAS = 11061
        const val ASK_SETTLE_CODES = 11052
        const val ASK_FIRMS = 11053
        const val ASK_FIRM = 11051
        const val ADDITIONAL_INFO_REQUEST = 17001
        const val GET_REVIEW_PDF = 11064
        const val GET_SLIDE_IMAGES = 11066
        const val ASK_REQUEST_REPORTS = 11070
        const val ASK_REPORT = 11071
        /**
         * These two codes are 10000 below ANS_QMARGIN_PARAMETER 29002 and
         * ANS_MARKET_TO_LIMIT_PRICE 29001.
         */
        const val ASK_QMARGIN_PARAMETER = 19002
        const val ASK_MARKET_TO_LIMIT_PRICE = 19001
        const val SETTINGS_FILES = 11101
    }

    /**
     * Incoming stream codes are the outgoing start code plus 10000, not the stop code: CUR_DATA
     * 21011 matches CUR_DATA_START 11011, and QUOTES 21014 matches START_QUOTE 11014.
     */
    object InMessages {
        const val AUTH_RESULT = 20000
        const val ASK_PIN = 20001
        const val AUTH_MESSAGE = 20004
        const val AUTH_ANSWER = 20006
        const val PONG = 20008
        const val SERVER_MESSAGE = 20014
        const val QMONITOR_MESSAGE = 20015
        const val PSW_RECOVERY = 20020
        const val CLASSES_SENT = 26000
        const val ADD_CLASSES = 21000
        const val ORDER = 21001
        const val STOP_ORDER = 21002
        const val TRADE = 21003
        const val MONEY_LIMIT = 21004
        const val DEPO_LIMIT = 21005
        const val FUT_LIMIT = 21006
        const val FUT_HOLDING = 21007
        const val BROKER_MSG = 21008
        const val TRAN_RESULT = 21009
        const val NEG_TRADE = 21010
        const val CUR_DATA = 21011
        const val BUY_SELL = 21012
        const val PORTFOLIO = 21013
        const val QUOTES = 21014
        const val FX_QUOTE_START_RES = 21015
        const val GRAPH = 21016
        const val NEWS = 21017
        const val NEWS_BODY = 21018
        const val FX_SERVICE_INFO = 21019
        const val SEC_INFO = 21020
        const val FX_QUOTE = 21021
        /**
         * Order results are the action code plus 10000: ORDER_KILLER 12100 gives KILL_ORDER_RESULT
         * 22100, and POS_ORDER_KILLER 12106 gives POS_ORDER_KILLER_RESULT 22106.
         */
        const val NEW_ORDER_RESULT = 22000
        const val KILL_ORDER_RESULT = 22100
        const val KILL_NEG_DEAL_RESULT = 22102
        const val NEW_STOP_ORDER_RESULT = 22001
        const val KILL_STOP_ORDER_RESULT = 22101
        const val POS_ORDER = 21030
        const val POS_ORDER_KILLER_RESULT = 22106
        const val NEG_DEAL_ORDER = 21025
        const val TRD_ACC = 21022
        const val FX_NEW_ORDER_RESULT = 22004
        const val NEW_POS_ORDER_RESULT = 22005
        const val CALC_COMMISSION_RESULT = 23005
        const val CALC_QTY_FROM_VOLUME_RESULT = 23006
        const val CALC_COMMISSION_AND_QTY_RESULT = 23007
        const val NOTIFICATION_SETTINGS_ANSWER = 21082
        const val NOTIFICATION_START_ANSWER = 21081
        const val NOTIFICATION_SET_RESULT = 21084
        const val NOTIFICATION_KILL_RESULT = 21085
        const val INSTRUCTION = 21091
        const val INSTR_NEW_MON_RESULT = 21092
        const val ANSWER_INSTR_NOTE_CLIENT_DATA = 21094
        const val ANSWER_INSTR_NOTE_FORM_OPTIONS = 21095
        const val ANSWER_INSTR_CANCEL_REASONS = 21097
        const val ANSWER_INSTR_NEED_CONFIRM_OTP = 21098
        const val ANSWER_INSTR_CONFIRM_OTP_RESULT = 21099
        const val ANSWER_INIT_INSTR_PLUGIN = 21090
        const val ANS_PUBLIC_OFFERING = 21100
        const val INVEST_INSTRUMENT_ANSWER = 21060
        const val INVEST_INSTRUMENT_IMAGE = 21067
        const val INVEST_IDEAS_ANSWER = 21061
        const val USER_PROFILE_ANSWER = 21062
        const val SLIDE_IMAGES = 21066
        const val REMOVE_INVEST_IDEAS = 21065
        const val LIMIT_HAS_RECEIVED = 21063
        const val REVIEW_PDF = 21064
        /**
         * This code, DEMO_ANSWER and REQUEST_PASSWORD_ANSWER lie in the 13000 range next to the
         * outgoing codes, so testing code >= 20000 does not catch every incoming code;
         * REQUEST_PASSWORD 13100 and its answer 13101 differ by one.
         */
        const val REGISTRATION_FORM_ANSWER = 13011
        const val DEMO_ANSWER = 13012
        const val SETTLE_CODES = 21052
        const val FIRMS = 21053
        const val ADDITIONAL_INFO = 27001
        const val FIRM = 21051
        const val ADD_SEC_PARAMS = 21050
        const val ANSWER_REQUEST_REPORTS = 21070
        const val ANSWER_REPORT = 21071
        const val ANSWER_BINARY_REPORT_INSTR = 21073
        const val ANSWER_BINARY_REPORT = 21072
        const val REQUEST_PASSWORD_ANSWER = 13101
        const val SETTINGS_FILES_ANSWER = 21101
        const val ANS_QMARGIN_PARAMETER = 29002
        const val ANS_MARKET_TO_LIMIT_PRICE = 29001
        const val NOTIFICATION_PUSH_REPORT = 22401
        const val CALENDAR_INFO = 21201
        const val TRADERS = 26001
    }

    /**
     * Values 1 to 3 are far below both other groups, so they never equal an outgoing or incoming
     * code; FUTURES 2 is listed after INVEST_INSTRUMENT 3.
     */
    object SysMessages {
        const val CLASS_CACHE_SETTINGS = 1
        const val INVEST_INSTRUMENT = 3
        const val FUTURES = 2
    }
}
