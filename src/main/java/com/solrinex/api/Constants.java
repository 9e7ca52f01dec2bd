/*
 * Holds the string keys and values shared by the request builders: API method names, endpoint base
 * URLs, request parameter names, ordering values and pagination defaults. It also holds the only
 * HTTP status the client accepts.
 */
package com.solrinex.api;

/**
 * Keep all API constants in one place
 */
public final class Constants {

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private Constants() {
    }

    /**
     * Default source value
     */
    public static final String DEFAULT_SOURCE = "Solrinex for Java";
    /**
     * Default response format
     */
    public static final String FORMAT_JSON = "json";
    /**
     * XML response format
     */
    public static final String FORMAT_XML = "xml";
    /**
     * The HTTP valid code
     */
    public static final int HTTP_OK = 200;

    // API METHODS
    /**
     * Method used for the authentication process
     */
    public static final String METHOD_AUTHENTICATE = "authenticate";
    /**
     * Connect and disconnect send the token passed by the caller together with the third-party
     * token or user id.
     */
    public static final String METHOD_CONNECT_ACCOUNTS = "connectaccounts";
    public static final String METHOD_DISCONNECT_ACCOUNTS = "disconnectaccounts";
    /**
     * getTopContent and getTopVideos are plain paginated lists, while getContent and getVideos
     * also send a username and an order.
     */
    public static final String METHOD_GET_TOP_CONTENT = "getTopContent";
    public static final String METHOD_GET_TOP_VIDEOS = "getTopVideos";
    public static final String METHOD_GET_CONTENT = "getContent";
    public static final String METHOD_GET_VIDEOS = "getVideos";
    public static final String METHOD_SEARCH = "search";
    public static final String METHOD_DELETE = "delete";
    public static final String METHOD_GET_EMAIL = "getEmail";
    public static final String METHOD_GET_CATEGORIES = "getCategories";
    public static final String METHOD_GET_ID = "getId";
    /**
     * Reports how far a media upload got, which a caller can send back as bytepos to resume a
     * chunked upload.
     */
    public static final String METHOD_GET_LAST_BYTE = "getLastByte";
    public static final String METHOD_UPLOAD = "upload";
    public static final String METHOD_UPLOAD_PIC = "uploadPic";

    /**
     * The main client API endpoint
     */
    public static final String BASE_URL = "http://im.solrinex.com/api/";

    /**
     * Secure SolriNex API endpoint URL
     */
    public static final String SECURE_BASE_URL = "https://im.solrinex.com/api/";

    public static final String PARAM_FORMAT = "format";
    public static final String PARAM_SOURCE = "source";
    /**
     * PARAM_USER_ID and PARAM_USERNAME share the same wire name, so either constant addresses the
     * same request field.
     */
    public static final String PARAM_USER_ID = "username";
    public static final String PARAM_CONNECT_USER_ID = "connection_user_id";
    public static final String PARAM_CONNECT_TOKEN = "connection_auth_token";
    /**
     * This is the same key as the OAuth header parameter in ApiHelper, but authenticateByOauth
     * sends it as a plain form field.
     */
    public static final String PARAM_OAUTH_TOKEN = "oauth_token";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_OAUTH_SECRET = "oauth_secret";
    /**
     * Sent on its own to the authenticate method for Facebook logins.
     */
    public static final String PARAM_FB_TOKEN = "fb_auth_token";
    /**
     * Values are sent as decimal strings. ApiHelper.addPagination replaces values below one with
     * DEFAULT_PAGE and DEFAULT_PAGE_SIZE.
     */
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_PAGE_SIZE = "page_size";
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_QUERY = "q";
    public static final String PARAM_MEDIA = "media";
    public static final String PARAM_MESSAGE = "message";
    public static final String PARAM_MEDIA_ID = "media_id";
    public static final String PARAM_LATITUDE = "geo_latitude";
    public static final String PARAM_LONGITUDE = "geo_longitude";
    /**
     * chunkSize is sent only when the chunk size is positive. totalSize and bytepos are always
     * sent on chunked uploads.
     */
    public static final String PARAM_CHUNK_SIZE = "chunkSize";
    public static final String PARAM_TOTAL_SIZE = "totalSize";
    public static final String PARAM_BYTEPOS = "bytepos";
    public static final String PARAM_NOTIFY_EMAILS = "notifyEmails";
    public static final String PARAM_NOTIFY_SMS = "notifySMS";
    /**
     * Both flags carry "1" or "0". The two names differ in letter case and are sent exactly as
     * written.
     */
    public static final String PARAM_POST_TO_FACEBOOK = "sendtofacebook";
    public static final String PARAM_POST_TO_TWITTER = "sendToTwitter";
    /**
     * Result filter order
     */
    public static final String PARAM_ORDER_BY = "order_by";
    /**
     * Order by latest videos available
     */
    public static final String ORDER_BY_DATE = "date";
    /**
     * ORDER_BY_DATE is the fallback order when Values has no default order.
     */
    public static final String ORDER_BY_VIEWS = "views";
    /**
     * Default pagination settings. Start in the position ONE from the result set
     */
    public static final int DEFAULT_PAGE = 1;
    /**
     * Default page size is 20 results.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;
}
