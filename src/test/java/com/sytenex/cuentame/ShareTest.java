/*
 * Exercises the share button on the news and video pages through each entry of the share list.
 * Index 0 hands the item to a mail chooser, index 1 signs in to Twitter and posts a status, and
 * index 2 signs in through Facebook's LoginActivity and posts to the wall. share opens the list
 * and confirms the text dialog. signInOnPage submits the service's sign-in form itself and hands
 * the redirect to the web view's client. signInOnFacebook wraps that in the SDK activity and
 * returns its result to the page.
 */
package com.sytenex.cuentame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.LoginActivity;
import com.facebook.Settings;
import com.sytenex.cuentame.activities.PFNoticiasActivity;
import com.sytenex.cuentame.activities.PFVideoActivity;
import com.sytenex.cuentame.views.PFNoticiasView;
import com.sytenex.cuentame.views.PFVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandIn;
import standin.StandInPerTest;

/** Sharing from the screens: by mail, and on Twitter and Facebook through their sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShareTest extends StandInPerTest {

    /** Share button, then the service at that place of the share list; the text dialog is sent. */
    private static void share(Activity page, int service) {
        page.findViewById(R.id.boton_share).performClick();
        // Position and id are both the service index, matching the list order: 0 mail, 1 Twitter,
        // 2 Facebook.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, service, service);
        // Idling runs the work the click posted, so the text dialog exists before
        // getLatestAlertDialog is read again; otherwise the list dialog would still be the latest.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A second idle lets the positive button's handler finish, so callers can read the started
        // activity or wait for the sign-in dialog right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sign-in dialog's web view, shown or not yet (Facebook's shows once its page has loaded). */
    private static WebView webView(View view) {
        // Depth-first search where the first WebView found wins; a WebView is itself a ViewGroup,
        // so the first condition stops the loop from looking inside it, and a tree without one
        // gives null.
        for (int i = 0; !(view instanceof WebView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /** Signs in on the service's page (Twitter, Facebook) as the user would, and lets the page go back to the app. */
    private static void signInOnPage(String user, String password) throws Exception {
        // AlertDialogs are skipped because the share list and text dialogs are AlertDialogs; the
        // sign-in is the first plain Dialog to appear.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        Dialog signIn = ShadowDialog.getLatestDialog();
        WebView web = webView(signIn.getWindow().getDecorView());
        // Robolectric's WebView fetches nothing, so the last requested URL is used to submit the
        // form by hand.
        String page = shadowOf(web).getLastLoadedUrl();
        // The part before '?' is the address to post to; a URL without '?' would make indexOf
        // return -1 and substring throw.
        HttpURLConnection post = (HttpURLConnection) new URL(page.substring(0, page.indexOf('?'))).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay readable.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // The body is the page's own query with the credentials added, for example the query then
        // &username=usuario&password=clave; the values are not URL-encoded, so they must need no
        // escaping.
        post.getOutputStream().write((page.substring(page.indexOf('?') + 1) + "&username=" + user + "&password=" + password).getBytes("UTF-8"));
        assertEquals(302, post.getResponseCode());
        // Passing Location to the client's shouldOverrideUrlLoading takes the place of the browser
        // following the redirect; true means the client took the address itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post.getHeaderField("Location")));
    }

    @Test
    public void mailSharesTheNewsWithItsSubjectTextAndLink() throws Exception {
        Intent open = Home.tap(Home.open(), PFNoticiasView.class);
        PFNoticiasActivity page = Robolectric.buildActivity(PFNoticiasActivity.class, open).setup().get();
        StandIn.await(() -> page.findViewById(R.id.boton_share) != null);
        // Mail opens a chooser, so the SEND intent is read from the chooser's EXTRA_INTENT.
        share(page, 0);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(page.getString(R.string.share_noticia_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The text is also the failure message, so a mismatch shows the whole body.
        assertTrue(text, text.startsWith("Vuelve la familia Alcantara") && text.endsWith("www.rtve.es/n/2001"));
    }

    @Test
    public void twitterSignsInAndPostsTheVideoWithItsLink() throws Exception {
        Intent open = Home.tap(Home.open(), PFVideoView.class);
        PFVideoActivity page = Robolectric.buildActivity(PFVideoActivity.class, open).setup().get();
        share(page, 1);
        signInOnPage("usuario", "clave");
        // The confirmation is recognised by its positive label "Si", since the earlier share
        // dialogs are AlertDialogs too.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals("Si"));
        String ask = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(ask, ask.startsWith("\u00bfDesea enviar el mensaje Mira este enlace: ") && ask.endsWith(" a Twitter?"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.contains("/1.1/statuses/update.json")));
        String post = server.requests().stream().filter(r -> r.contains("/1.1/statuses/update.json")).findFirst().get();
        // The status is the form value after "status=" (7 characters) up to the next '&',
        // URL-decoded so that %XX escapes and '+' turn back into text.
        String status = URLDecoder.decode(post.substring(post.indexOf("status=") + 7).split("&")[0], "UTF-8");
        assertTrue(status, status.startsWith("Mira este enlace: ") && status.contains("www.rtve.es/v/101")
                && status.endsWith(page.getString(R.string.share_via_cuentame)));
    }

    @Test
    public void aRefusedTwitterSignInEndsInTheErrorMessage() throws Exception {
        Intent open = Home.tap(Home.open(), PFVideoView.class);
        PFVideoActivity page = Robolectric.buildActivity(PFVideoActivity.class, open).setup().get();
        // Counted before sharing, so requests made before this point do not affect the final
        // comparison.
        long posts = server.requests().stream().filter(r -> r.contains("/statuses/")).count();
        share(page, 1);
        signInOnPage("usuario", "otra");
        // Awaited because the refusal arrives only after the redirect reaches the client.
        StandIn.await(() -> page.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged count shows that no status request followed the refused sign-in.
        assertEquals(posts, server.requests().stream().filter(r -> r.contains("/statuses/")).count());
    }

    /** Facebook's sign-in runs in the SDK's LoginActivity, whose result goes back to the page. */
    private static void signInOnFacebook(Activity page, String user, String password) throws Exception {
        // The Facebook entry starts LoginActivity for a result; its recorded intent both builds
        // the activity and matches the result sent back.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, login.intent);
        // An activity built straight from the intent has no caller of its own, so the page's
        // package is set as the caller.
        shadowOf(controller.get()).setCallingPackage(page.getPackageName());
        // Granted at install on a device; the SDK's web sign-in checks it.
        shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        LoginActivity loginActivity = controller.setup().get();
        signInOnPage(user, password);
        // The login activity's result code and data are delivered to the page as an activity
        // result for the same intent.
        shadowOf(page).receiveResult(login.intent, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());
        // Idling lets the page act on the result, as an error toast or the confirmation dialog,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void facebookRefusesAWrongSignInThenPostsTheVideoOnTheWall() throws Exception {
        // The SDK builds its hosts from this domain, which is why the request check below looks
        // for graph.facebook.example.
        Settings.setFacebookDomain("facebook.example");
        Intent open = Home.tap(Home.open(), PFVideoView.class);
        PFVideoActivity page = Robolectric.buildActivity(PFVideoActivity.class, open).setup().get();
        share(page, 2);
        signInOnFacebook(page, "usuario", "otra");
        assertEquals(page.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // The toast count after the refusal is the baseline that the successful share must not
        // raise.
        int toasts = ShadowToast.shownToastCount();

        share(page, 2);
        signInOnFacebook(page, "usuario", "clave");
        String ask = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(ask, ask.endsWith("www.rtve.es/v/101 a su muro de Facebook?"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> server.requests().stream().anyMatch(r -> r.contains("graph.facebook.example") && r.contains("/me/feed")));
        String post = server.requests().stream().filter(r -> r.contains("/me/feed")).findFirst().get();
        // The message is an encoded line feed (%0A) followed by the link with its slashes encoded
        // as %2F.
        assertTrue(post, post.contains("message=%0Awww.rtve.es%2Fv%2F101"));
        // The post's answer reaches its callback, which shows no error.
        StandIn.await(() -> ((ThreadPoolExecutor) Settings.getExecutor()).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
