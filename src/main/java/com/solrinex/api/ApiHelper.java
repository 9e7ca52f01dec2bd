/*
 * Builds Request objects for the API: the OAuth Echo authentication request for Twitter
 * credentials, the upload requests and the pagination parameters. For authentication,
 * getOauthEchoRequest collects the OAuth parameters and getSignature signs them with HMAC-SHA1
 * using the consumer and token secrets. getTwitterAuthoToken then renders the same values, plus
 * the signature, as an OAuth header string that is sent together with the verify-credentials URL.
 * The other helpers only add parameters to a Request. Nothing here sends a request or keeps state
 * between calls.
 */
package com.solrinex.api;

import com.solrinex.api.bean.TwitterAuthPack;
import com.solrinex.api.bean.UploadArgs;
import com.solrinex.api.net.Request;
import com.solrinex.api.net.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import twitter4j.internal.http.BASE64Encoder;
import twitter4j.internal.http.HttpParameter;

/**
 * Class that provides some helpers methods to the API
 */
class ApiHelper {

    static final String X_AUTH_SERVICE_PROVIDER = "x_auth_service_provider";
    static final String VERIFY_CREDENTIALS_URL = "http://api.twitter.com/1/account/verify_credentials.json";
    static final String X_VERIFY_CREDENTIALS_AUTHORIZATION = "x_verify_credentials_authorization";
    static final String OAUTH_CONSUMER_KEY = "oauth_consumer_key";
    static final String OAUTH_NONCE = "oauth_nonce";
    static final String OAUTH_TOKEN = "oauth_token";
    static final String OAUTH_TIMESTAMP = "oauth_timestamp";
    static final String OAUTH_SIGNATURE_METHOD = "oauth_signature_method";
    static final String OAUTH_VERSION = "oauth_version";
    static final String HMAC_SHA1 = "HMAC-SHA1";
    /**
     * Alternative JCA name for the same algorithm, which getSignature tries when "HMAC-SHA1" is
     * not recognised.
     */
    static final String HMAC_SHA1_ALT = "HmacSHA1";
    /**
     * EQUAL and CLOSE wrap each header value, so one pair renders as key="value" followed by a
     * comma and a space before the next key.
     */
    static final String EQUAL = "=\"";
    static final String CLOSE = "\", ";
    static final String ENC = "UTF-8";
    static final String OAUTH_SIGNATURE = "oauth_signature";
    static final String OAUTH_VERSION_VALUE = "1.0";

    /**
     * Here we generate the complex Twitter response necessary for the authentication.
     * In this we use the SolriNex common parameter and the Twitter response object with the tokens of Twitter.
     *
     * @return A valid request to send to the right SolriNex API
     */
    static Request getOauthEchoRequest(TwitterAuthPack twitterAuthPack, boolean secureUrlEnabled)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        // The nonce is a random decimal in 0..99999999 and the timestamp is whole seconds, so 5999
        // ms becomes "5". Both strings must be identical in the signature and in the header.
        String oauth_nonce = String.valueOf(new SecureRandom().nextInt(100000000));
        String oauth_timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String verifyJsonString = VERIFY_CREDENTIALS_URL;
        // Parameters are added in ascending name order because the signature base string needs
        // them sorted, and nothing below sorts them.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(OAUTH_CONSUMER_KEY, twitterAuthPack.getConsumerKey()));
        params.add(new BasicNameValuePair(OAUTH_NONCE, oauth_nonce));
        params.add(new BasicNameValuePair(OAUTH_SIGNATURE_METHOD, HMAC_SHA1));
        params.add(new BasicNameValuePair(OAUTH_TIMESTAMP, oauth_timestamp));
        params.add(new BasicNameValuePair(OAUTH_TOKEN, twitterAuthPack.getOAuthToken()));
        params.add(new BasicNameValuePair(OAUTH_VERSION, OAUTH_VERSION_VALUE));
        // URLEncodedUtils.format joins the pairs as form-encoded k=v&k=v. The outer
        // URLEncoder.encode encodes that result again, so '&' and '=' become %26 and %3D, forming
        // the single encoded segment that getSignature appends unchanged.
        final String checkAgainst = getSignature(
                verifyJsonString,
                URLEncoder.encode(URLEncodedUtils.format(params, ENC), ENC),
                twitterAuthPack.getConsumerSecret(),
                twitterAuthPack.getOAuthTokenSecret());

        params.add(new BasicNameValuePair(OAUTH_SIGNATURE, checkAgainst));
        // The header reuses the nonce, timestamp and signature computed above. Generating any of
        // them again would make the signature not match.
        final String headers = getTwitterAuthoToken(oauth_nonce, oauth_timestamp, twitterAuthPack, checkAgainst);
        Request request = new Request(RequestMethod.POST,
                secureUrlEnabled ? Constants.SECURE_BASE_URL : Constants.BASE_URL,
                Constants.METHOD_AUTHENTICATE);
        // Only the provider URL and the signed header are added to the request. The consumer and
        // token secrets go out only as part of the signature.
        request.addParameter(X_AUTH_SERVICE_PROVIDER, verifyJsonString);
        request.addParameter(X_VERIFY_CREDENTIALS_AUTHORIZATION, headers);
        return request;
    }

    private static String getTwitterAuthoToken(String oauth_nonce, String oauth_timestamp,
            TwitterAuthPack twitterAuthPack, final String checkAgainst) {
        // Values are inserted without escaping, except the signature, which getSignature already
        // percent-encoded. The keys appear in the same sorted order as the signed parameters.
        return "OAuth " +
                OAUTH_CONSUMER_KEY + EQUAL + twitterAuthPack.getConsumerKey() + CLOSE +
                OAUTH_NONCE + EQUAL + oauth_nonce + CLOSE +
                OAUTH_SIGNATURE + EQUAL + checkAgainst + CLOSE +
                OAUTH_SIGNATURE_METHOD + EQUAL + HMAC_SHA1 + CLOSE +
                OAUTH_TIMESTAMP + EQUAL + oauth_timestamp + CLOSE +
                OAUTH_TOKEN + EQUAL + twitterAuthPack.getOAuthToken() + CLOSE +
                OAUTH_VERSION + EQUAL + OAUTH_VERSION_VALUE + "\"";
    }

    /**
     * Add the two necessary parameters (page and page_size) to a paginated request
     *
     * @param request  The currently request modified in place
     * @param page     The page position
     * @param pageSize The page size
     */
    static void addPagination(Request request, long page, long pageSize) {
        // Values below one fall back to the defaults. For example, page 0 and pageSize -3 send
        // page=1 and page_size=20, while page 3 and pageSize 50 pass through unchanged.
        if (pageSize < 1) {
            pageSize = Constants.DEFAULT_PAGE_SIZE;
        }

        request.addParameter(Constants.PARAM_PAGE, String.valueOf((page < 1) ? Constants.DEFAULT_PAGE : page));
        request.addParameter(Constants.PARAM_PAGE_SIZE, String.valueOf(pageSize));
    }

    /**
     * This provide an easier way to add in the request object the common upload parameters
     *
     * @param mediaId   The media id
     * @param message   The user message
     * @param latitude  The latitude of the video
     * @param longitude The longitude of the video
     */
    static Request buildBaseUploadRequest(String mediaId, String message, String latitude, String longitude) {
        Request request = new Request(RequestMethod.POST, Constants.BASE_URL, Constants.METHOD_UPLOAD);
        // The media id is added even when null, unlike the three optional fields below.
        request.addParameter(Constants.PARAM_MEDIA_ID, mediaId);

        addIfNotNull(request, Constants.PARAM_MESSAGE, message);
        addIfNotNull(request, Constants.PARAM_LATITUDE, latitude);
        addIfNotNull(request, Constants.PARAM_LONGITUDE, longitude);

        return request;
    }

    /**
     * Skips null values, so optional fields are left out of the request rather than sent.
     */
    static void addIfNotNull(Request request, String key, String value) {
        if (value != null) {
            request.addParameter(key, value);
        }
    }

    /**
     * The base string is "GET&" + encoded url + "&" + params, where params must already be encoded
     * once more. The key is the encoded consumer secret and token secret joined by '&'. The digest
     * is Base64-encoded and then percent-encoded, so it can go straight into the header.
     */
    static String getSignature(String url, String params, String consumerSecret, String secret)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        StringBuilder base = new StringBuilder();
        base.append("GET&");
        base.append(HttpParameter.encode(url));
        base.append("&");
        base.append(params);
        final String oauthSignature = HttpParameter.encode(consumerSecret) + "&" +
                HttpParameter.encode(secret);
        String type;
        Mac mac;
        // If the provider does not know the "HMAC-SHA1" name, the JCA name "HmacSHA1" is tried. A
        // second NoSuchAlgorithmException propagates to the caller.
        try {
            mac = Mac.getInstance(HMAC_SHA1);
            type = HMAC_SHA1;
        } catch (NoSuchAlgorithmException ignore) {
            mac = Mac.getInstance(HMAC_SHA1_ALT);
            type = HMAC_SHA1_ALT;
        }
        // The key spec uses the same algorithm name that produced the Mac, so the key and the Mac
        // agree.
        SecretKey spec = new SecretKeySpec(oauthSignature.getBytes(ENC), type);
        mac.init(spec);
        byte[] bytes = mac.doFinal(base.toString().getBytes(ENC));
        return HttpParameter.encode(BASE64Encoder.encode(bytes));
    }

    /**
     * This provide an easier way to add in the request object the common upload parameters
     *
     * @param method The API method
     * @param args   The data to be added in this request
     */
    static Request buildBaseUploadRequest(String method, UploadArgs args) {
        // Unlike the other overload, every field here is optional, the caller chooses the API
        // method, and the two social flags are always sent as "1" or "0".
        Request request = new Request(RequestMethod.POST, Constants.BASE_URL, method);
        addIfNotNull(request, Constants.PARAM_MEDIA_ID, args.getMediaId());
        addIfNotNull(request, Constants.PARAM_MESSAGE, args.getMessage());
        addIfNotNull(request, Constants.PARAM_LATITUDE, args.getLatitude());
        addIfNotNull(request, Constants.PARAM_LONGITUDE, args.getLongitude());
        addIfNotNull(request, Constants.PARAM_NOTIFY_EMAILS, args.getEmailListAsString());
        addIfNotNull(request, Constants.PARAM_NOTIFY_SMS, args.getPhoneListAsString());

        //facebook and twitter posting
        request.addParameter(Constants.PARAM_POST_TO_TWITTER, String.valueOf(args.isPostToTwitter() ? 1 : 0));
        request.addParameter(Constants.PARAM_POST_TO_FACEBOOK, String.valueOf(args.isPostToFacebook() ? 1 : 0));
        return request;
    }
}
