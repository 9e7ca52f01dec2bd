package com.solrinex.api;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.solrinex.api.bean.ApiResponse;
import com.solrinex.api.bean.CategoriesResponse;
import com.solrinex.api.bean.DeleteResponse;
import com.solrinex.api.bean.EmailResponse;
import com.solrinex.api.bean.ErrorResponse;
import com.solrinex.api.bean.IdResponse;
import com.solrinex.api.bean.LastByteResponse;
import com.solrinex.api.bean.SearchResult;
import com.solrinex.api.bean.Session;
import com.solrinex.api.bean.TwitterAuthPack;
import com.solrinex.api.bean.SolrinexMedia;
import com.solrinex.api.bean.UploadArgs;
import com.solrinex.api.bean.UploadChunkedArgs;
import com.solrinex.api.bean.UploadResponse;
import com.solrinex.api.bean.Values;
import com.solrinex.api.inflate.AutomatedInflater;
import com.solrinex.api.net.UploadItem;
import com.solrinex.api.net.UploadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade to the Solrinex API that substitutes auto-conversion helper functions
 * instead of dealing with the raw API's underlying input/response streams.
 */
public class SolrinexApi {

	/**
	 * All calls go through this raw API; this class only converts its string output into beans.
	 */
	private final RawSolrinexApi rawSolrinexApi;

	public SolrinexApi(final Values values) {
		this.rawSolrinexApi = new RawSolrinexApi(values);
		// Every response is parsed as JSON, so the format value must be "json" before any request
		// is made.
		setJsonAsFormat();
	}

	/**
	 * Authenticates user with the provided Twitter authentication pack.
	 *
	 * @param pack Pack with the Twitter OAuth token and secret.
	 * @return Session privilege assigned user. If it isn't valid, no privileges are set.
	 * @throws ApiException Exception to look into error response it contains
	 *
	 * @see com.solrinex.api.bean.Session#isValid()
	 */
	public Session authenticate(final TwitterAuthPack pack) throws ApiException {
		// Set again on each call because getValues() exposes the shared Values object and a caller
		// may change its format in between.
		setJsonAsFormat();
		final JSONObject json = getJsonResponse(this.rawSolrinexApi.authenticate(pack));
		final Session session = AutomatedInflater.getBean(json, Session.class);
		// The returned session has no OAuth values of its own. The token and secret come from the
		// pack, so a null pack leaves them unset.
		if (session != null && pack != null) {
			session.setTwitterToken(pack.getOAuthToken());
			session.setTwitterSecret(pack.getOAuthTokenSecret());
		}
		return session;
	}

	/**
	 * Authenticates user with the provided Twitter authentication pack via Twitter OAuth
	 *
	 * @param pack Pack with the Twitter OAuth token and secret.
	 * @return Session privilege assigned user. If it isn't valid, no privileges are set.
	 * @throws ApiException Exception to look into error response it contains
	 *
	 * @see com.solrinex.api.bean.Session#isValid()
	 */
	@Deprecated
	public Session authenticateByOauth(final TwitterAuthPack pack) throws ApiException {
		setJsonAsFormat();
		final JSONObject json = getJsonResponse(this.rawSolrinexApi.authenticateByOauth(pack));
		final Session session = AutomatedInflater.getBean(json, Session.class);
		if (session != null && pack != null) {
			session.setTwitterToken(pack.getOAuthToken());
			session.setTwitterSecret(pack.getOAuthTokenSecret());
		}
		return session;
	}

	/**
	 * Gets top content which may be pictures and/or videos.
	 *
	 * @param page Page of the results to fetch.
	 * @param pageSize Limit response size to input amount.
	 * @return Media list of top content.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public List<SolrinexMedia> getTopContent(final int page, final int pageSize) throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.getTopContent(page, pageSize);
		return getContent(response);
	}

	/**
	 * Gets top videos.
	 *
	 * @param page Page of the results to fetch.
	 * @param pageSize Limit response size to input amount.
	 * @return Media list of top videos.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public List<SolrinexMedia> getTopVideos(final int page, final int pageSize) throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.getTopVideos(page, pageSize);
		return getContent(response);
	}

	/**
	 * Gets solrinex content from given response.
	 *
	 * @param response Post-taken solrinex response
	 * @return Media list parsed from the response
	 * @throws ApiException Exception to look into error response it contains.
	 *
	 * @see #getVideos(String, int, int)
	 * @see #getTopVideos(int, int)
	 * @see #getTopContent(int, int)
	 */
	private List<SolrinexMedia> getContent(final String response) throws ApiException {
		// The callers already set the format; this call keeps the helper correct if it is reached
		// another way.
		setJsonAsFormat();
		final JSONObject json = getJsonResponse(response);
		final ApiResponse rspBean = AutomatedInflater.getBean(json, ApiResponse.class);
		// Only list responses are checked for status id and "ok" status. Single-bean calls rely on
		// the "fail" check in getJsonResponse alone.
		checkResponse(rspBean);
		final List<SolrinexMedia> medias = new ArrayList<SolrinexMedia>();
		String userId = null;
		try {
			// When user_id is at the top level, it fills in entries that carry no user id of their
			// own.
			userId = json.getString("user_id");
		} catch (JSONException e) {
			/* Ignored */
		}

		final JSONObject videoJson;
		try {
			videoJson = json.getJSONObject("video");
		} catch (JSONException e) {
			// A missing "video" object means no results, so an empty list is returned instead of
			// an error.
			return medias;
		}

		int i = 0;
		// Entries are keyed "0", "1", "2", and so on. The scan stops at the first missing index,
		// so with keys 0, 1 and 3 only two entries are read.
		while (videoJson.has(String.valueOf(i))) {
			try {
				final JSONObject mediaJson = videoJson.getJSONObject(String.valueOf(i));
				final SolrinexMedia media = AutomatedInflater.getBean(mediaJson, SolrinexMedia.class);
				// A user id already inside the entry takes precedence over the top-level one.
				if (userId != null && media.getUserId() == null) {
					media.setUserId(userId);
				}
				medias.add(media);
			} catch (JSONException e) {
				// Entries that cannot be parsed are skipped
			}
			i++;
		}
		return medias;
	}

	/**
	 * Gets given user's both pictures and videos.
	 *
	 * @param username User name of requested media list
	 * @param page Page of the results to fetch.
	 * @param pageSize Limit response size to input amount.
	 * @return Media list of the given user
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public List<SolrinexMedia> getContent(final String username, final int page, final int pageSize) throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.getContent(username, page, pageSize);
		return getContent(response);
	}

	/**
	 * Gets given user's videos.
	 *
	 * @param username User name of requested media list
	 * @param page Page of the results to fetch.
	 * @param pageSize Limit response size to input amount.
	 * @return Media list of the given user
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public List<SolrinexMedia> getVideos(final String username, final int page, final int pageSize) throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.getVideos(username, page, pageSize);
		return getContent(response);
	}

	/**
	 * Performs a search query for media matching that query.
	 *
	 * @param term A string representing the search query value.
	 * @param page Page of the results to fetch.
	 * @param limit Limit response size to input amount.
	 * @return SearchResult from SolriNex.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public SearchResult search(final String term, final int page, final int limit) throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.search(term, page, limit);
		final JSONObject json = getJsonResponse(response);
		return AutomatedInflater.getBean(json, SearchResult.class);
	}

	/**
	 * Deletes the media.
	 *
	 * @param mediaId Id of the media which will be deleted.
	 * @return DeleteResponse of SolriNex API.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public DeleteResponse delete(final String mediaId) throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.delete(mediaId);
		final JSONObject json = getJsonResponse(response);
		return AutomatedInflater.getBean(json, DeleteResponse.class);
	}

	/**
	 * Gets email of session user.
	 *
	 * @return EmailResponse of SolriNex Api.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public EmailResponse getEmail() throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.getEmail();
		final JSONObject json = getJsonResponse(response);
		return AutomatedInflater.getBean(json, EmailResponse.class);
	}

	/**
	 * Gets all categories in SolriNex.
	 *
	 * @return CategoriesResponse of SolriNex Api.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public CategoriesResponse getCategories() throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.getCategories();
		final JSONObject json = getJsonResponse(response);
		return AutomatedInflater.getBean(json, CategoriesResponse.class);
	}

	/**
	 * Gets a new media id to upload to.
	 *
	 * @return IdResponse of SolriNex Api.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public IdResponse getId() throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.getId();
		final JSONObject json = getJsonResponse(response);
		return AutomatedInflater.getBean(json, IdResponse.class);
	}

	/**
	 * Gets last byte of uploaded file on chunk feature.
	 *
	 * @param mediaId Unique id for correlating which file has uploaded last byte.
	 * @return LastByteResponse of SolriNex Api.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public LastByteResponse getLastByte(final String mediaId) throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.getLastByte(mediaId);
		final JSONObject json = getJsonResponse(response);
		return AutomatedInflater.getBean(json, LastByteResponse.class);
	}

	/**
	 * Uploads a chunk of a video to SolriNex.
	 *
	 * @param inputStreamWithLength Data of the file to be uploaded.
	 * @param mediaId Unique id for correlating which file it is.
	 * @param message Message string with the media uploads.
	 * @param latitude Latitude of the media.
	 * @param longitude Longitude of the media.
	 * @param chunkSize the byte size of chunked data.
	 * @param fileSize Total file size.
	 * @param currentBytesUploaded the last uploaded byte of file
	 * @param postToTwitter Media has to be posted to Twitter too
	 * @param postToFacebook Media has to be posted to Facebook too
	 * @param listener Listener to capture and audit upload
	 * @return UploadResponse of SolriNex API.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public UploadResponse uploadChunked(final UploadItem inputStreamWithLength, final String mediaId,
			final String message, final String latitude,
			final String longitude, final long chunkSize, final long fileSize, final long currentBytesUploaded,
			final boolean postToTwitter, final boolean postToFacebook, final UploadListener listener)
					throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.uploadChunked(inputStreamWithLength, mediaId, message, latitude,
				longitude, chunkSize, fileSize, currentBytesUploaded, postToTwitter, postToFacebook, listener);
		final JSONObject json = getJsonResponse(response);
		return AutomatedInflater.getBean(json, UploadResponse.class);
	}

	/**
	 * Uploads a picture to SolriNex.
	 *
	 * @param inputStreamWithLength Data of the file to be uploaded.
	 * @param mediaId Unique id for correlating which file it is.
	 * @param message Message string with the media uploads.
	 * @param latitude Latitude of the media.
	 * @param longitude Longitude of the media.
	 * @param postToTwitter Media has to be posted to Twitter too
	 * @param postToFacebook Media has to be posted to Facebook too
	 * @param listener Listener to capture and audit upload
	 * @return UploadResponse of SolriNex API.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public UploadResponse uploadPic(final UploadItem inputStreamWithLength, final String mediaId,
			final String message, final String latitude,
			final String longitude, final boolean postToTwitter, final boolean postToFacebook,
			final UploadListener listener) throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.uploadPic(inputStreamWithLength, mediaId, message, latitude, longitude,
				postToTwitter, postToFacebook, listener);
		final JSONObject json = getJsonResponse(response);
		return AutomatedInflater.getBean(json, UploadResponse.class);
	}

	/**
	 * Uploads a picture to SolriNex.
	 *
	 * @param args pic upload arguments to be set.
	 * @return UploadResponse of SolriNex API.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public UploadResponse uploadPic(final UploadArgs args) throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.uploadPic(args);
		final JSONObject json = getJsonResponse(response);
		return AutomatedInflater.getBean(json, UploadResponse.class);
	}

	/**
	 * Uploads a chunk of a video to SolriNex.
	 *
	 * @param args chunk upload arguments to be set.
	 * @return UploadResponse of SolriNex API.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public UploadResponse uploadChunked(final UploadChunkedArgs args) throws ApiException {
		setJsonAsFormat();
		final String response = this.rawSolrinexApi.uploadChunked(args);
		final JSONObject json = getJsonResponse(response);
		return AutomatedInflater.getBean(json, UploadResponse.class);
	}

	/**
	 * Authenticates user with Facebook.
	 *
	 * @param token Auth token provided by Facebook.
	 * @return Session privilege assigned user. If it isn't valid, no privileges are set.
	 * @throws ApiException Exception to look into error response it contains.
	 *
	 * @see com.solrinex.api.bean.Session#isValid()
	 */
	public Session facebookAuthenticate(final String token) throws ApiException {
		setJsonAsFormat();
		final String rawResponse = this.rawSolrinexApi.facebookAuthenticate(token);
		final JSONObject json = getJsonResponse(rawResponse);
		final Session session = AutomatedInflater.getBean(json, Session.class);
		// The Facebook token is copied onto the session only when it is non-null.
		if (session != null && token != null) {
			session.setFacebookToken(token);
		}
		return session;
	}

	/**
	 * Connects another account to an already existing account.
	 *
	 * @return Session session information.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public Session connectAccounts(final String token, final String authToken, final String userId)
			throws ApiException {
		setJsonAsFormat();
		final String rawResponse = this.rawSolrinexApi.connectAccounts(token, authToken, userId);
		final JSONObject json = getJsonResponse(rawResponse);
		return AutomatedInflater.getBean(json, Session.class);
	}

	/**
	 * Disconnects a service account from the authenticated account.
	 *
	 * @return Session session information.
	 * @throws ApiException Exception to look into error response it contains.
	 */
	public Session disconnectAccounts(final String token, final String userId) throws ApiException {
		setJsonAsFormat();
		final String rawResponse = this.rawSolrinexApi.disconnectAccounts(token, userId);
		final JSONObject json = getJsonResponse(rawResponse);
		return AutomatedInflater.getBean(json, Session.class);
	}

	public Values getValues() {
		return this.rawSolrinexApi.getValues();
	}

	/**
	 * The raw API gets a fresh Values holding only the default order, session and source, with the
	 * format forced to "json". Other fields on the argument are not carried over.
	 */
	public void setValues(final Values values) {
		final Values valuesCopy = new Values();
		valuesCopy.setFormat("json");
		valuesCopy.setDefaultOrder(values.getDefaultOrder());
		valuesCopy.setSession(values.getSession());
		valuesCopy.setSource(values.getSource());

		this.rawSolrinexApi.setValues(valuesCopy);
	}

    /**
     * Switches the raw API between its secure and its default base URL.
     *
     * @param isSecureUrlEnabled boolean of usage status
     */
    public void setSecureUrlEnabled(boolean isSecureUrlEnabled) {
        this.rawSolrinexApi.setSecureUrlEnabled(isSecureUrlEnabled);
    }

	/**
	 * Parses the raw API output and returns its rsp object.
	 *
	 * @param rawApiResponse Output of RawApi.
	 * @return Json object of the rsp attribute.
	 * @throws ApiException If the API reported a failure or the response is in invalid format:
	 * <ul>
	 * 	<li><code>null</code></li>
	 * 	<li>Not JSON/Non-JSON format</li>
	 * 	<li>Invalid data</li>
	 * </ul>
	 */
	private static JSONObject getJsonResponse(String rawApiResponse) throws ApiException {
		try {
			if (rawApiResponse != null) {
				// Line breaks and the two-character sequence backslash-zero are removed before
				// parsing.
				rawApiResponse = rawApiResponse.replace("\n", "");
				rawApiResponse = rawApiResponse.replace("\r", "");
				rawApiResponse = rawApiResponse.replace("\\0", "");
			}
			// Throws JSONException for a null, non-JSON or "rsp"-less body. That exception is
			// mapped to code -1 below.
			final JSONObject rspJson = JSONObjectInstrumentation.init(rawApiResponse).getJSONObject("rsp");
			ErrorResponse errorBean = null;

			// A response without "stat" also throws JSONException and is reported as an invalid
			// response.
			if ("fail".equals(rspJson.getString("stat"))) {
				try {
					final JSONObject errJson = rspJson.getJSONObject("err");
					errorBean = AutomatedInflater.getBean(errJson, ErrorResponse.class);
				} catch (JSONException e) {
					// Ignored
				}
				// Thrown even when the "err" block is missing or unreadable; in that case the
				// error bean is null.
				throw new ApiException(errorBean, new RuntimeException("A Solrinex API error occurred"));
			}
			return rspJson;
		} catch (JSONException e) {
			final ErrorResponse error = new ErrorResponse();
			error.setCode(-1);
			// The whole cleaned response goes into the message, so it can be long.
			error.setMessage("Invalid response: " + rawApiResponse);
			throw new ApiException(error, e);
		}
	}

	private void checkResponse(final ApiResponse rsp) throws ApiException {
		final ErrorResponse error = new ErrorResponse();
		if (rsp == null) {
			throw new ApiException(error.setMessage("Null response"),new NullPointerException());
		}
		// Status id 1111 is the only value accepted as success here.
		if (rsp.getStatusId() != 1111) {
			String msg = "Invalid status id: " + rsp.getStatusId();
			throw new ApiException(error.setMessage(msg), new IllegalStateException(msg));
		}
		if (!"ok".equals(rsp.getStatus())) {
			String msg = "Invalid status: " + rsp.getStatus();
			throw new ApiException(error.setMessage(msg), new IllegalStateException(msg));
		}
	}

	private void setJsonAsFormat() {
		this.rawSolrinexApi.getValues().setFormat("json");
	}

}
