/*
 * Fetches a URL on a background thread without following redirects and hands the Location header
 * of a 302 answer to a UrlListener on the UI thread. doInBackground runs getData with the values
 * given to the constructor, and onPostExecute passes getData's result to the listener. That result
 * is null on any failure. Error statuses and exceptions are reported through IntraVideoStats and
 * shown through Alerts. mRetry is shared by the loop and by the recursive retry on a gateway
 * timeout, so all attempts of one task draw on the same count.
 */
package com.sytenex.player.customviews.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.sytenex.player.R;
import com.sytenex.player.stats.IntraVideoStats;
import com.sytenex.utils.Alerts;
import com.sytenex.utils.connection.CustomHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;

public class Redirect extends AsyncTask<Void, Void, String> {

    private String TAG = "REDIRECT";
    /**
     * Counts attempts over the whole task, recursion included, and is never reset, so a second
     * getData call on the same instance starts from the earlier count.
     */
    private int mRetry = 0;
    private Context mCtx;
    private String address;
    private String idActual;
    private UrlListener mListener;

    /**
     * Runs on the UI thread with getData's value, which is null whenever no Location was obtained,
     * so setUrlFinal must accept null.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        mListener.setUrlFinal(result);
    }

    /**
     * idActual must parse as a long, because every error report calls Long.parseLong on it and
     * nothing here catches a NumberFormatException.
     */
    public Redirect(String address, Context ctx, String idActual, UrlListener UrlListener) {
        mCtx = ctx;
        this.address = address;
        this.idActual=idActual;
        mListener = UrlListener;
    }

    /**
     * Returns the redirect target, or null once an error has been reported or the attempts run
     * out. A 403, 404 or other non-302 status returns at once, while exceptions fall through to
     * the next loop pass.
     */
    public String getData(String address, Context ctx, String idActual) {
        String location = null;
        HttpClient client = null;
        try {
            // Gives the worker thread a Looper; calling prepare again on the same thread
            // (recursion, reused pool threads) throws, and that is ignored.
            Looper.prepare();
        }
        catch (Exception e){
            // Looper already prepared on this thread
        }
        // Up to three attempts; a 302 answer returns its last Location header
        while (mRetry < 3) {
            mRetry++;
            // Client parameters are set up again on every attempt before the client is fetched.
            CustomHttpClient.inicParams(2000, 2000);
            client = CustomHttpClient.getHttpClient();
            // Without this the client would follow the 302 itself and report the final page's
            // status, so the Location header would never be seen here.
            HttpClientParams.setRedirecting(client.getParams(), false);
            HttpGet get = null;
            get = new HttpGet(address);

            HttpResponse response;
            try {
                response = client.execute(get);
                int statusCode = response.getStatusLine().getStatusCode();
                Log.i(TAG, "status code " + statusCode);
                if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    Header[] allHeaders = response.getHeaders("Location");
                    // A 302 with no Location header matches no branch, so the loop simply tries
                    // again.
                    if (allHeaders != null && allHeaders.length != 0) {
                        Header redirectUrl = allHeaders[allHeaders.length - 1];
                        location = redirectUrl.getValue();
                        return location;
                    }
                } else {
                    if(statusCode==HttpURLConnection.HTTP_FORBIDDEN){
                        IntraVideoStats.sendVideoErrorStats(ctx.getString(R.string.stat_error_token_invalid)+" "+address, Long.parseLong(idActual));
                        Alerts.showAlertDialog(ctx, ctx.getString(R.string.msg_error_getting));
                        return location;
                    }
                    else if(statusCode==HttpURLConnection.HTTP_NOT_FOUND){
                        IntraVideoStats.sendVideoErrorStats(ctx.getString(R.string.stat_error_token_no_found)+" "+address, Long.parseLong(idActual));
                        Alerts.showAlertDialog(ctx.getApplicationContext(), ctx.getString(R.string.msg_error_not_found));
                        return location;
                    }
                    else if(statusCode==HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                        IntraVideoStats.sendVideoErrorStats(ctx.getApplicationContext().getString(R.string.stat_error_timeout)+" "+address, Long.parseLong(idActual));
                        // Trace: the first attempt makes mRetry 1, so a 504 recurses; the nested
                        // loop makes it 2, so a second 504 takes the else branch. A gateway
                        // timeout therefore gets two tries, not three.
                        if(mRetry <2){
                            return getData(address, ctx.getApplicationContext(), idActual);
                        }
                        else{
                            IntraVideoStats.sendVideoErrorStats(ctx.getApplicationContext().getString(R.string.stat_error_after_5)+" "+address, Long.parseLong(idActual));
                            Alerts.showAlertDialog(ctx.getApplicationContext(), ctx.getApplicationContext().getString(R.string.msg_error_timeout));
                            return location;
                        }

                    }
                    else{
                        IntraVideoStats.sendVideoErrorStats(ctx.getApplicationContext().getString(R.string.stat_error_carga) + statusCode + " " + address, Long.parseLong(idActual));
                        Alerts.showAlertDialog(ctx.getApplicationContext(), ctx.getApplicationContext().getString(R.string.msg_error_http) + " status code: " + statusCode);
                        return location;
                    }

                }
            } catch (ClientProtocolException e) {
                // Both exception branches leave the loop running, so up to three failed
                // connections each report and show an alert.
                IntraVideoStats.sendVideoErrorStats(ctx.getString(R.string.stat_error_token)+" "+address, Long.parseLong(idActual));
                Alerts.showAlertDialog(ctx.getApplicationContext(), ctx.getApplicationContext().getString(R.string.msg_error_not_found));
            } catch (IOException e) {
                Alerts.showAlertDialog(ctx.getApplicationContext(), ctx.getApplicationContext().getString(R.string.msg_error_not_found));
                IntraVideoStats.sendVideoErrorStats(ctx.getApplicationContext().getString(R.string.stat_error_token)+" "+address, Long.parseLong(idActual));
            }

        }
        // Reached only after three passes ended in exceptions or in 302 answers without Location.
        return location;
    }

    @Override
    protected String doInBackground(Void... params) {
        return getData(address, mCtx, idActual);
    }
}
