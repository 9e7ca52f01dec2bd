/*
 * Wraps each API method as a Java call that returns the server's raw response text. Every public
 * method first chooses an executor: the shared plain HTTP executor, or the upload executor after
 * configuring it with the file, listener and chunk limit. It then builds a Request and passes it
 * to call, which adds format and source, executes the request and rejects null or non-200
 * responses. Methods that need a login go through callWithSession, which checks the session held
 * in Values and adds its token. The current executor, the upload executor settings, the values and
 * the secure flag persist across calls.
 */
package com.solrinex.api;

import com.solrinex.api.bean.Session;
import com.solrinex.api.bean.TwitterAuthPack;
import com.solrinex.api.bean.UploadArgs;
import com.solrinex.api.bean.UploadChunkedArgs;
import com.solrinex.api.bean.Values;
import com.solrinex.api.net.HttpClientExecutor;
import com.solrinex.api.net.MultipartUploadExecutor;
import com.solrinex.api.net.Request;
import com.solrinex.api.net.RequestExecutor;
import com.solrinex.api.net.RequestMethod;
import com.solrinex.api.net.Response;
import com.solrinex.api.net.UploadItem;
import com.solrinex.api.net.UploadListener;
import com.solrinex.api.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Raw version of the SolriNex API for Java.
 */
public class RawSolrinexApi {

    /**
     * The plain executor comes from HttpClientExecutor.getInstance. The upload executor belongs to
     * this instance and is reconfigured for each upload.
     */
    private final RequestExecutor mPlainExecutor;
    private final MultipartUploadExecutor mUploadExecutor;
    /**
     * Defaults to true and affects only the three authenticate methods. All other methods always
     * use the plain base URL.
     */
    private boolean mSecureUrlEnabled = true;
    private Values values;
    /**
     * The executor used by the next call. Every public method sets it before building its request,
     * because an upload executor left over from an earlier call would otherwise be reused.
     */
    private RequestExecutor mCurrentExecutor;

    /**
     * Create the primary object of the API
     *
     * @param values A valid bean
     */
    public RawSolrinexApi(Values values) {
        // setValues runs first, so a null Values or a null session fails construction before any
        // executor is created.
        setValues(values);
        mPlainExecutor = HttpClientExecutor.getInstance();
        mUploadExecutor = new MultipartUploadExecutor();
        setExecutor(mPlainExecutor);
    }

    /**
     * Call a service that doesn't need authentication
     *
     * @param request A valid request
     * @return The response as a string
     * @throws ApiException If something went wrong
     */
    private String call(Request request)
            throws ApiException {
        // This form always adds the source parameter.
        return call(request, true);
    }

    /**
     * Call a service that doesn't need authentication
     *
     * @param request   A valid request
     * @param addSource True to add source as parameter
     * @return The response as a string
     * @throws ApiException If something went wrong
     */
    private String call(Request request, boolean addSource)
            throws ApiException {
        Response response;

        // Checked before any parameter is added, so a null request becomes an ApiException rather
        // than a NullPointerException.
        if (request == null) {
            throw new ApiException("Invalid request", new IllegalArgumentException("request is null"));
        }

        // Format is added to every request on top of the caller's parameters. Source is skipped
        // only by getPaginatedContent.
        request.addParameter(Constants.PARAM_FORMAT, values.getFormat());

        if (addSource) {
            request.addParameter(Constants.PARAM_SOURCE, values.getSource());
        }

        try {
            Logger.d("solrinex:api", "Http: " + request.getUrl() + ", params: " + request.getParameters());
            // Any exception from the executor, checked or runtime, is wrapped with the original
            // kept as the cause.
            response = mCurrentExecutor.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException("Something went wrong on execute the request.", e);
        }

        // A null response and a non-200 status both fail with a null cause. A 404, for example,
        // gives the message "Unable to read from server [404]".
        if (response == null) {
            throw new ApiException("Null response", null);
        } else if (response.getCode() != Constants.HTTP_OK) {
            throw new ApiException("Unable to read from server [" + response.getCode() + "]", null);
        }

        // The body is returned as unparsed text in whatever format values.getFormat() requested.
        return response.toString();
    }

    /**
     * Call a service that do need some kind of authentication
     *
     * @param request A valid request
     * @return The response as a string
     * @throws ApiException If something went wrong
     */
    private String callWithSession(Request request)
            throws ApiException {
        if (request == null) {
            throw new ApiException("Invalid request", new IllegalArgumentException("request is null"));
        }

        // setValues rejected a null session when Values was set, so validity is the only check
        // made here on each call.
        final Session session = values.getSession();

        if (!session.isValid()) {
            throw new ApiException("Invalid session, authenticate first!", new IllegalArgumentException("Session is invalid"));
        }

        // A token already on the request takes precedence, so disconnectAccounts sends its own
        // token instead of the session's, though the session must still be valid.
        if (request.getParameter(Constants.PARAM_TOKEN) == null) {
            request.addParameter(Constants.PARAM_TOKEN, session.getToken());
        }

        return call(request);
    }

    /**
     * Authenticate the user using Twitter's OAuth Echo.
     *
     * @param twitterAuthPack
     * @return returns a user Session (a json response) in case of success. 
     * @throws ApiException
     */
    public String authenticate(TwitterAuthPack twitterAuthPack)
            throws ApiException {

        String response = null;

        // Switches back to the plain executor in case an upload ran before this call.
        setExecutor(mPlainExecutor);
        try {
            Request request = ApiHelper.getOauthEchoRequest(twitterAuthPack, mSecureUrlEnabled);
            if (request != null) {
                response = call(request);
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Authenticate the user using the Twitter's OAuth's token
     *
     * @param twitterOAuth The Twitter's OAuth token
     * @return returns a user Session (a json response) in case of success.
     * @throws ApiException
     */
    public String authenticateByOauth(TwitterAuthPack twitterOAuth)
            throws ApiException {

        // Sends the token and the secret directly as form fields instead of a signed OAuth Echo
        // header.
        Logger.d(getClass().toString(), "SolriNex API deprecated call authenticateByOauth use authenticate instead");

        setExecutor(mPlainExecutor);
        try {
            final Request request = new Request(RequestMethod.POST,
                    mSecureUrlEnabled ? Constants.SECURE_BASE_URL : Constants.BASE_URL,
                    Constants.METHOD_AUTHENTICATE);

            request.addParameter(Constants.PARAM_OAUTH_TOKEN, twitterOAuth.getOAuthToken());
            request.addParameter(Constants.PARAM_OAUTH_SECRET, twitterOAuth.getOAuthTokenSecret());

            return call(request);
        } catch (Exception e) {
            // Every failure, including an ApiException from call, is printed and becomes a null
            // return, so this method never throws.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Authenticate the user using the facebook user token.
     *
     * @param token the facebook token
     * @return returns a user Session (a json response) in case of success. 
     * @throws ApiException
     */
    public String facebookAuthenticate(String token)
            throws ApiException {

        setExecutor(mPlainExecutor);
        final Request request = new Request(RequestMethod.POST,
                mSecureUrlEnabled ? Constants.SECURE_BASE_URL : Constants.BASE_URL,
                Constants.METHOD_AUTHENTICATE);

        // Only the Facebook token is sent, and any ApiException from call reaches the caller.
        request.addParameter(Constants.PARAM_FB_TOKEN, token);

        return call(request);
    }

    /**
     * Connects or update a connection between the current account and any third-party account.
     * The session toke is required (add a new session in the Values object).
     *
     * @param token           The session token. The session can be via Solrinex authentication, Twitter autentication or Facebook authentication as well.
     * @param connectionToken The third-party token
     * @param connectionId    The third-party user id
     * @return returns a new user Session (a json response) in case of success, otherwise null.
     */
    public String connectAccounts(String token, String connectionToken, String connectionId) {
        setExecutor(mPlainExecutor);
        // Uses call rather than callWithSession, so no session check is made and the token passed
        // in is the only one sent.
        final Request request = new Request(RequestMethod.POST,
                Constants.BASE_URL,
                Constants.METHOD_CONNECT_ACCOUNTS);

        request.addParameter(Constants.PARAM_TOKEN, token);
        request.addParameter(Constants.PARAM_CONNECT_TOKEN, connectionToken);
        request.addParameter(Constants.PARAM_CONNECT_USER_ID, connectionId);

        String result = null;

        // Failures are printed and yield null instead of an exception.
        try {
            result = call(request);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Disconnects any account connected (only available if a connection is available and the correspondent third-party authentication is the same as the sent token).
     * The session token and user id are required.
     *
     * @param token The session token
     * @return returns a new user Session (a json response) in case of success. 
     * @throws ApiException
     */
    public String disconnectAccounts(String token, String connectionId) throws ApiException {
        setExecutor(mPlainExecutor);
        final Request request = new Request(RequestMethod.POST,
                Constants.BASE_URL,
                Constants.METHOD_DISCONNECT_ACCOUNTS);

        // This explicit token stops callWithSession from adding the session token, but the stored
        // session must still be valid.
        request.addParameter(Constants.PARAM_TOKEN, token);
        request.addParameter(Constants.PARAM_CONNECT_USER_ID, connectionId);

        return callWithSession(request);
    }

    /**
     * Return the list of videos with statistics information
     *
     * @param page     List navigation
     * @param pageSize The number of videos listed per page
     * @return returns a The videos in json format.
     * @throws ApiException
     */
    public String getTopContent(int page, int pageSize) throws ApiException {
        setExecutor(mPlainExecutor);
        final Request request = new Request(RequestMethod.POST,
                Constants.BASE_URL,
                Constants.METHOD_GET_TOP_CONTENT);

        // Sent without a username or token through call, so this list needs no session.
        ApiHelper.addPagination(request, page, pageSize);
        return call(request);
    }

    /**
     * Return the list of videos that were published by the most popular uploaders. This method will be deprecated in the future. We recommend the use of the getTopContent.
     *
     * @param page     List navigation
     * @param pageSize The amount of videos listed per page
     * @return returns a The videos in json format.
     * @throws ApiException
     */
    public String getTopVideos(int page, int pageSize) throws ApiException {
        setExecutor(mPlainExecutor);
        final Request request = new Request(RequestMethod.POST,
                Constants.BASE_URL,
                Constants.METHOD_GET_TOP_VIDEOS);

        // Same request shape as getTopContent, differing only in the method name.
        ApiHelper.addPagination(request, page, pageSize);
        return call(request);
    }

    /**
     * Return content (video or pictures) of a specific SolriNex user.
     *
     * @param userId   The username (SolriNex generated) or ID of the requested user. If none, then the call requested is from an authenticated user
     * @param page     List navigation
     * @param pageSize The quantity of videos listed per page
     * @return returns a The videos in json format.
     * @throws ApiException
     */
    public String getContent(String userId, int page, int pageSize) throws ApiException {
        // Delegates to getPaginatedContent, which fills in the session user when userId is null.
        return getPaginatedContent(Constants.METHOD_GET_CONTENT, userId, page, pageSize);
    }

    /**
     * Return the videos of a specific SolriNex user.
     *
     * @param userId   The username (SolriNex generated) or ID of the requested user. If none, then the call requested is from an authenticated user
     * @param page     List navigation
     * @param pageSize The quantity of videos listed per page
     * @return returns a The videos in json format.
     * @throws ApiException
     */
    public String getVideos(String userId, int page, int pageSize) throws ApiException {
        return getPaginatedContent(Constants.METHOD_GET_VIDEOS, userId, page, pageSize);
    }


    /**
     * Resolves a null userId from the session's complete user id, and fails with an ApiException
     * when there is no session or the session has no id. The request is sent with call(request,
     * false), so no source parameter is added. When getDefaultOrder() is null, order_by=date is
     * sent.
     */
    private String getPaginatedContent(String user_content, String userId, int page, int pageSize) throws ApiException {
        setExecutor(mPlainExecutor);
        if (userId == null) {
            final Session session = values.getSession();
            if (session != null) {
                userId = session.getCompleteUserId();
                if (userId == null) {
                    throw new ApiException("Invalid username", new IllegalArgumentException());
                }
            } else {
                throw new ApiException("Invalid username", new IllegalArgumentException());
            }
        }
        final Request request = new Request(RequestMethod.POST,
                Constants.BASE_URL,
                user_content);


        ApiHelper.addPagination(request, page, pageSize);
        request.addParameter(Constants.PARAM_USERNAME, userId);
        request.addParameter(Constants.PARAM_ORDER_BY, values.getDefaultOrder() == null ? Constants.ORDER_BY_DATE : values.getDefaultOrder());
        return call(request, false);
    }

    /**
     * Do a search in the server for the videos
     *
     * @param query    The query filter
     * @param page     List navigation
     * @param pageSize The quantity of videos listed per page
     * @return returns a The videos in json format.
     * @throws ApiException
     */
    public String search(String query, int page, int pageSize) throws ApiException {
        // A null query is rejected before any executor or request is set up. An empty string is
        // still sent.
        if (query == null) {
            throw new ApiException("Invalid query", new IllegalArgumentException());
        }

        setExecutor(mPlainExecutor);
        final Request request = new Request(RequestMethod.POST,
                Constants.BASE_URL,
                Constants.METHOD_SEARCH);

        request.addParameter(Constants.PARAM_QUERY, query);
        ApiHelper.addPagination(request, page, pageSize);
        return call(request);
    }

    /**
     * Deletes the video specified by the parameter media id
     *
     * @param mediaId The media id
     * @return returns a The response in json format.
     * @throws ApiException
     */
    public String delete(String mediaId) throws ApiException {
        // A null media id fails early, and the delete itself requires a valid session.
        if (mediaId == null) {
            throw new ApiException("Invalid media_id", new IllegalArgumentException());
        }
        setExecutor(mPlainExecutor);
        final Request request = new Request(RequestMethod.POST,
                Constants.BASE_URL,
                Constants.METHOD_DELETE);

        request.addParameter(Constants.PARAM_MEDIA_ID, mediaId);
        return callWithSession(request);
    }

    /**
     * Returns the authenticated user’s email address. 
     *
     * @return returns a The response in json format.
     * @throws ApiException
     */
    public String getEmail() throws ApiException {
        setExecutor(mPlainExecutor);
        final Request request = new Request(RequestMethod.POST,
                Constants.BASE_URL,
                Constants.METHOD_GET_EMAIL);

        // No parameters are sent besides the token, format and source, so the user is identified
        // only by the session token.
        return callWithSession(request);
    }

    /**
     * Gets the system’s categories known by the system. 
     *
     * @return returns a The response in json format.
     * @throws ApiException
     */
    public String getCategories() throws ApiException {
        setExecutor(mPlainExecutor);
        final Request request = new Request(RequestMethod.POST,
                Constants.BASE_URL,
                Constants.METHOD_GET_CATEGORIES);

        // Requires a valid session like getEmail, although the request carries no user-specific
        // parameters.
        return callWithSession(request);
    }

    /**
     * Returns the id of the current session's user.
     */
    public String getId() throws ApiException {
        setExecutor(mPlainExecutor);
        final Request request = new Request(RequestMethod.POST,
                Constants.BASE_URL,
                Constants.METHOD_GET_ID);

        return callWithSession(request);
    }

    /**
     * Used basically to resume a upload process. This method returns the information about the last byte written on server for the respective media in server..
     */
    public String getLastByte(String mediaId) throws ApiException {
        // A caller can read the server's byte position here before resuming and pass it to
        // uploadChunked as bytepos.
        if (mediaId == null) {
            throw new ApiException("Invalid media id", new IllegalArgumentException());
        }

        setExecutor(mPlainExecutor);
        final Request request = new Request(RequestMethod.POST, Constants.BASE_URL, Constants.METHOD_GET_LAST_BYTE);
        request.addParameter(Constants.PARAM_MEDIA_ID, mediaId);
        return callWithSession(request);
    }

    /**
     * Uploads a video file in the given chuncks.
     */
    public String uploadChunked(UploadItem file, String mediaId, String message, String geoLatitude, String geoLongitude,
            long chunkSize, long totalSize, long bytepos, boolean sendToTwitter, boolean sendtofacebook,
            UploadListener listener) throws ApiException {
        // init runs before the setters, so each upload starts from a reset executor and then gets
        // its own file, listener and byte limit before it becomes current.
        mUploadExecutor.init();
        mUploadExecutor.setUploadItem(file);
        mUploadExecutor.setListener(listener);
        // chunkSize is also the executor's byte limit. A value of 0 or less still reaches
        // setMaxBytesUploaded but is not sent as chunkSize.
        mUploadExecutor.setMaxBytesUploaded(chunkSize);
        setExecutor(mUploadExecutor);

        // This overload always adds media_id, even when it is null.
        final Request request = ApiHelper.buildBaseUploadRequest(mediaId, message, geoLatitude, geoLongitude);

        if (chunkSize > 0) {
            request.addParameter(Constants.PARAM_CHUNK_SIZE, Long.toString(chunkSize));
        }

        request.addParameter(Constants.PARAM_POST_TO_TWITTER, String.valueOf(sendToTwitter ? 1 : 0));
        request.addParameter(Constants.PARAM_POST_TO_FACEBOOK, String.valueOf(sendtofacebook ? 1 : 0));
        // totalSize and bytepos are always sent. For example, a fresh 10000-byte upload in
        // 4000-byte chunks sends totalSize=10000, bytepos=0 and chunkSize=4000.
        request.addParameter(Constants.PARAM_TOTAL_SIZE, Long.toString(totalSize));
        request.addParameter(Constants.PARAM_BYTEPOS, Long.toString(bytepos));

        return callWithSession(request);
    }

    /**
     * Uploads a picture video.
     *
     */
    public String uploadPic(
            UploadItem file,
            String mediaId,
            String message,
            String geoLatitude,
            String geoLongitude,
            boolean sendToTwitter,
            boolean sendtofacebook,
            UploadListener listener) throws ApiException {
        // Same executor setup as uploadChunked, but setMaxBytesUploaded is not called, so no byte
        // limit is configured here.
        mUploadExecutor.init();
        mUploadExecutor.setUploadItem(file);
        mUploadExecutor.setListener(listener);
        setExecutor(mUploadExecutor);

        final Request request = new Request(RequestMethod.POST, Constants.BASE_URL, Constants.METHOD_UPLOAD_PIC);
        // Unlike the chunked upload, every field here, including media_id, is optional.
        ApiHelper.addIfNotNull(request, Constants.PARAM_MEDIA_ID, mediaId);
        ApiHelper.addIfNotNull(request, Constants.PARAM_MESSAGE, message);
        ApiHelper.addIfNotNull(request, Constants.PARAM_LATITUDE, geoLatitude);
        ApiHelper.addIfNotNull(request, Constants.PARAM_LONGITUDE, geoLongitude);

        //facebook and twitter posting
        request.addParameter(Constants.PARAM_POST_TO_TWITTER, String.valueOf(sendToTwitter ? 1 : 0));
        request.addParameter(Constants.PARAM_POST_TO_FACEBOOK, String.valueOf(sendtofacebook ? 1 : 0));

        return callWithSession(request);
    }

    /**
     * Uploads a video file in the given chuncks.
     */
    public String uploadChunked(UploadChunkedArgs args) throws ApiException {
        mUploadExecutor.init();
        mUploadExecutor.setUploadItem(args.getUploadItem());
        mUploadExecutor.setListener(args.getUploadListener());
        // Read once, so the executor limit and the chunkSize parameter use the same value.
        final long chunkSize = args.getChunkSize();
        mUploadExecutor.setMaxBytesUploaded(chunkSize);
        setExecutor(mUploadExecutor);

        // The args overload of buildBaseUploadRequest adds the optional fields, the notification
        // lists and the social flags.
        final Request request = ApiHelper.buildBaseUploadRequest(Constants.METHOD_UPLOAD, args);

        if (chunkSize > 0) {
            request.addParameter(Constants.PARAM_CHUNK_SIZE, Long.toString(chunkSize));
        }

        request.addParameter(Constants.PARAM_TOTAL_SIZE, Long.toString(args.getTotalSize()));
        request.addParameter(Constants.PARAM_BYTEPOS, Long.toString(args.getBytePosition()));

        return callWithSession(request);
    }

    /**
     * Uploads a picture video.
     */
    public String uploadPic(UploadArgs args) throws ApiException {
        // Shares the upload executor with the chunked methods, and no byte limit is set here.
        mUploadExecutor.init();
        mUploadExecutor.setUploadItem(args.getUploadItem());
        mUploadExecutor.setListener(args.getUploadListener());
        setExecutor(mUploadExecutor);

        final Request request = ApiHelper.buildBaseUploadRequest(Constants.METHOD_UPLOAD_PIC, args);
        return callWithSession(request);
    }

    /**
     * @return Values
     */
    public Values getValues() {
        return values;
    }

    /**
     * Set a new Values object
     *
     * @param values valid values
     */
    public void setValues(Values values) {
        // Rejecting a null session here is what lets callWithSession call isValid on
        // values.getSession() directly.
        if (values == null || values.getSession() == null) {
            throw new IllegalArgumentException("Invalid API values, must not be null and must have a not null session");
        }

        this.values = values;
    }

    /**
     * Set a new executor handler of Request. The default is HttpClientExecutor.
     */
    private void setExecutor(RequestExecutor newExecutor) {
        // Private and null-checked, so mCurrentExecutor is never null after construction.
        if (newExecutor == null) {
            throw new IllegalArgumentException("Invalid request executor");
        }

        mCurrentExecutor = newExecutor;
    }

    /**
     * Use https endpoint
     *
     * @param enabled
     */
    public void setSecureUrlEnabled(boolean enabled) {
        // Takes effect on the next authenticate call, and the other methods ignore it.
        this.mSecureUrlEnabled = enabled;
    }
}
