/*
 * Holds the app-wide constants: intent extra and broadcast keys, permission request codes,
 * notification ids, storage paths, file-server URLs, timing values and the rating phrases. It also
 * chooses the XMPP (Openfire) host. getOpenfireAddress asks isTestBackActive, which needs both
 * isDebug and IS_TEST_MODE. Because isDebug returns false, the production host is chosen, and
 * WORKGROUP_ADDRESS is built from that host once, when the class loads.
 */
package info.zalvirex.mobile;

import android.text.format.DateUtils;

import info.zalvirex.mobile.common.DebugSettings;

import java.util.regex.Pattern;

public final class Const {

	// site
	public static final String LK_URL = "https://lk.examplenet.example/me"; //Ссылка на кабинет абонента на сайте

	public static final String LOGIN = "login";

	public static final int BUTTON_CONNECT_ZALVIREX = 1;

	/**
	 * Request codes 1122 to 1126 are spread over this class and never repeat, so one
	 * onRequestPermissionsResult or onActivityResult can tell each request apart.
	 */
	public static final int REQUEST_ACCOUNTS_PERMISSION = 1124;

	public static final String ATTACHMENT = "attachment";
	public static final String THUMB_LINK = "thumb_link";
	public static final String ORIGINAL_LINK = "original_link";
	public static final String CONTENT_TYPE_IMAGE = "image";
	public static final String CONTENT_TYPE_VIDEO = "video";
	public static final String LOCAL_FILE = "is_local_file";


	public static final String ATTACHMENT_TYPE = "attachment_type";
	public static final String ATTACHMENT_TYPE_IMAGE = "image";
	public static final String ATTACHMENT_TYPE_UNKNOWN = "unknown";
	public static final String ATTACHMENT_TYPE_GIF = "gif";
	public static final String ATTACHMENT_TYPE_VIDEO = "video";
	public static final String ATTACHMENT_TYPE_YOUTUBE = "youtube";

	public static final String ZALVIREX = "Example Net";

	/**
	 * Read once, when the class initialises, so a later change in DebugSettings does not change
	 * this value.
	 */
	public static final boolean IS_TEST_MODE = !DebugSettings.Companion.isProductionServer();
	public static final boolean IS_TEST_LOGIN = false;
	public static final boolean IS_TEST_TOKEN_MODE = false;

	private static final String TEST_OPENFIRE_ADDRESS = "10.102.109.107";
	private static final String PRO_OPENFIRE_ADDRESS = "openfire.examplenet.example"; // prod

	/**
	 * Used by WORKGROUP_ADDRESS when the class initialises, so the host it returns is fixed into
	 * that field for the life of the process.
	 */
	public static String getOpenfireAddress() {
		return isTestBackActive() ? TEST_OPENFIRE_ADDRESS : PRO_OPENFIRE_ADDRESS;
	}

	// тестовый сервер используется только в отладочной сборке
	public static boolean isTestBackActive() {
		// The && stops at isDebug(), so IS_TEST_MODE only counts when isDebug returns true.
		return isDebug() && IS_TEST_MODE;
	}

	public static boolean isDebug() {
		// Fixed false, so isTestBackActive is false and getOpenfireAddress returns
		// PRO_OPENFIRE_ADDRESS whatever IS_TEST_MODE holds.
		return false;
	}

	public static final String BOT_LOGIN = "openfire";
	public static final String BOT_JOIN_THE_CHAT = "bot_has_join_the_chat";
	public static final String BOT_LEFT_THE_CHAT = "bot_has_left_the_chat";
	public static final String WORKGROUP_ADDRESS = "examplenet@workgroup." + getOpenfireAddress(); // для предоставления списка операторов

	public static final String CHAT_CLOSED_BY_OPERATOR = "chat_closed_by_operator";


	public static final int MAX_ATTACHMENT_FILE_SIZE_MB = 95;

	public static final String MESSAGE_READED = "message_readed";
	public static final String MESSAGE_DELIVERED = "message_delivered";
	public static final String OPERATOR_TYPING = "operator_typing";

	public static final String POSITION_IN_QUEUE = "position_in_queue";//позиция в очереди
	public static final String TIME_WAIT_IN_QUEUE = "time_wait_in_queue";//время ожидания в очереди

	public static final int REQUEST_LOCATION_PERMISSION = 1122;
	public static final int REQUEST_STORAGE_PERMISSION = 1123;
	public static final int REQUEST_CALL_PERMISSION = 1125;

	// param keys
	public static final String CHAT_ID = "chatId";
	public static final String USER_TYPING = "user_typing";

	public static final String SEND_MESSAGE = "send_message";
	public static final String CONNECTION_ERROR = "xmpp_connection_error";
	public static final String JOIN_CHAT_ROOM = "join_room";
	public static final String XMPP_QUERY_ROOMS = "query_rooms";
	public static final String XMPP_SESSION_RESTART = "restart_xmpp_session";
	public static final String XMPP_SESSION_RESTART_AND_CHECK_ROOM_IN_ORACLE = "restart_xmpp_session_and_check_room_in_oracle";
	public static final String CHAT_DEBUG = "CHAT_DEBUG";

	// notifications
	public static final int CHAT_NOTIFICATION_ID = 100;
	public static final int MESSAGES_NOTIFICATION_ID = 200;
	public static final String XMPP_SERVICE_START = "xmpp_service_start";
	public static final String XMPP_SERVICE_STOP = "xmpp_service_stop";
	public static final String OPERATOR_NAME = "operator_name";


	public static final String INCOMING_SMS = "incoming_sms";
	public static final String INCOMING_CALL_NUMBER = "incoming_call_number";

	public static final String TOWN_ID_KEY = "townId";

	/**
	 * LOG_STORAGE and MEDIA_STORAGE repeat this directory as their prefix, so renaming it means
	 * changing all three literals.
	 */
	public static final String DIR = "/zalvirex_mlk/";
	public static final String LOG_STORAGE = "/zalvirex_mlk/log/";
	public static final String MEDIA_STORAGE = "/zalvirex_mlk/media/";
	public static final String SCREENSHOT_FILE_NAME = "screenshot.jpg";
	public static final String MESSAGE_XMPP_ID = "xmppId";
	public static final String PROBLEM_ID = "problemId";


	/**
	 * 10 × 60,000 ms = 600,000 ms.
	 */
	public static final long DEFAULT_CHAT_TIMEOUT = DateUtils.MINUTE_IN_MILLIS * 10; //10 минут
	/**
	 * 60,000 ms, one tenth of DEFAULT_CHAT_TIMEOUT.
	 */
	public static final long BACKGROUND_CHAT_TIME = DateUtils.MINUTE_IN_MILLIS; //1 минута

	public static final String XMPP_AUTHENTICATED = "info.zalvirex.mobile.XMPP_AUTHENTICATED";
	public static final String IS_NEED_SHOW_SUPPORT = "is_need_show_support";
	public static final String XMPP_ERROR = "info.zalvirex.mobile.XMPP_ERROR";
	public static final String PROCESS_INCOMING_MESSAGE = "process_incoming_message";
	public static final String PROCESS_OUTGOING_MESSAGE = "process_out_message";
	public static final String UPDATE_OUTGOING_MESSAGE = "updatee_out_message";
	public static final String PROCESS_QUEUED_MESSAGE = "process_queued_message";
	public static final String PROCESS_SYSTEM_MESSAGE = "process_system_message";
	/**
	 * 7 × 24 × 3,600,000 ms = 604,800,000 ms.
	 */
	public static final long CACHE_TIME = DateUtils.WEEK_IN_MILLIS; //  неделя
	public static final String CONNECTION_STATE_CHANGE = "info.zalvirex.mobile.CONNECTIVITY_CHANGE";
	public static final String QUEUEING = "queuing";
	public static final String NOT_FOUND = "not_found";
	/**
	 * Ten phrases, ordered from the most negative at index 0 to the most positive at index 9, so a
	 * score from 1 to 10 maps to index score − 1.
	 */
	public static final String[] RATE_TEXT = {
			"Стало только хуже",
			"Претензия к качеству",
			"Сотрудники некомпетентны",
			"Так себе сервис",
			"Ну... серединка на половинку",
			"Это хорошо, но есть недочёты",
			"Все нормально",
			"Хорошо, замечаний нет",
			"Отлично поработали, плюсик в карму",
			"Оооочень круто, люблю Example Net"
	};

	public static final String PROBLEM_CLOSE = "problem_close";

	public static final String SERVICE_ID = "service_id";
	public static final String TRANSFER = "transfer";
	public static final int COUNT_IMAGES = 2;

	/**
	 * 10 × 1,000 ms = 10,000 ms between pings.
	 */
	public static final long XMPP_SERVER_PING_DELAY = DateUtils.SECOND_IN_MILLIS * 10; // проверка каждые 10 сек

	public static final String JOIN_BY_SUBJECT = "join_by_subject";
	public static final String JOIN_BY_PROBLEM = "join_by_problem";

	public static final String DEPART_NO_AGENTS = "our_agents_are_not_available";  // у нас нет специалистов в сети
	public static final String DEPART_QUEUE = "depart_queue"; // перейти на очередь
	public static final String LEAVE_QUEUE = "leave_queue"; // покинуть очередь
	public static final String DEPART_USER_CANCEL = "canceled_by_user"; // отмена пользователем
	public static final String DEPART_REASON = "depart_reason"; // причина отключения от рума
	public static final String DEPART_SERVICE_UNAVAILABLE = "service_are_not_available"; // у нас нет специалистов этой услуги
	public static final String SERVICE_CANCEL = "service_cancel"; // отмена пользователем

	public static final int REQUEST_TOWN = 1126;
	/**
	 * Upper bound, in currency units, for the top-up amount the user may enter.
	 */
	public static final int MAX_PAYMENT_SUMM = 15000; // таким образом ограничиваем ввод суммы для оплаты лицевого счёта

	public static final String FSRV_ADDRESS                  = "https://filesrv.examplenet.example/";
	public static final String FSRV_ABONS_AVATARS_URL        = "https://filesrv.examplenet.example/avatars/abons/";
	public static final String FSRV_OPERATORS_AVATARS_URL    = "https://filesrv.examplenet.example/avatars/operators/";
	/**
	 * The subscriber id is appended straight after "abon_id=", so callers concatenate it without
	 * escaping or a separator.
	 */
	public static final String FSRV_ABONS_AVATARS_INFO_URL   = "https://filesrv.examplenet.example/get_abon_avatar.php?abon_id=";
	/**
	 * FSRV_ADDRESS already ends with "/", so plain concatenation gives ".../upload_avatar.php"
	 * with no double slash.
	 */
	public static final String FSRV_UPLOAD_AVATAR_URL        = FSRV_ADDRESS + "upload_avatar.php";
	public static final String FSRV_UPLOAD_URL               = FSRV_ADDRESS + "upload.php";
	public static final String FSRV_UPLOAD_BUGS_URL          = FSRV_ADDRESS + "upload_log_new.php";

	public static final String DTO_SESSION_DATA = "dto_session_data";

	/**
	 * Same value as PROCESS_INCOMING_MESSAGE, so code that compares strings cannot tell the two
	 * keys apart.
	 */
	public static final String NEW_INCOMING_MESSAGE = "process_incoming_message";
	public static final String NOTIFY_TRAY = "notify_tray";
	public static final String NOTIFY_TIMEOUT = "notify_timeout";

	public static final Pattern URL_PATTERN = Pattern.compile("\\b(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", Pattern.CASE_INSENSITIVE);

	public static final int BOT_ALGORITHM_VERSION = 1;

}
