/*
 * Holds the comment-dialog helpers that the other login tests reuse, plus one test of its own.
 * show opens CommentFragment and runs the main looper so its view exists. signIn accepts the
 * notice, fills the login dialog with fixed credentials and waits until that dialog is gone. The
 * test types a comment and presses send while signed out, signs in, then presses send again. It
 * expects an addComment request carrying the text and the video id.
 */
package com.sytenex.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.sytenex.login.fragments.CommentFragment;
import com.sytenex.login.fragments.LoginFragment;
import com.sytenex.loginlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;

import standin.StandIn;
import standin.StandInPerTest;

/** A comment written in CommentFragment reaches the account server, after signing in there. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends StandInPerTest {

    /** The comment dialog for video 101, with the app's Twitter keys and those networks on (RTVE, Facebook, Twitter, Google+). */
    static CommentFragment show(FragmentActivity host, boolean[] redes) {
        // The video id "101" is the one later checked as ctvId=101. The Twitter consumer key and
        // secret are read from the app module's resources (com.sytenex.cuentame.R), not from the
        // library's R.
        CommentFragment comment = CommentFragment.newInstance(1, "101", "video", null, "100000000000001",
                host.getString(com.sytenex.cuentame.R.string.consumer_key), host.getString(com.sytenex.cuentame.R.string.consumer_secret),
                null, null, false, redes);
        comment.show(host.getSupportFragmentManager(), "comment");
        // show only queues the fragment transaction, and idling the main looper runs it, so
        // getView() is not null for the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return comment;
    }

    /** Not signed in: the notice, then the login dialog, where the user of the stand-ins signs in with the given button (RTVE's or Twitter's). */
    static void signIn(FragmentActivity host, int button) throws Exception {
        // Clicks the positive button of the most recent alert dialog, so the sign-in notice must
        // be showing when this is called.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The notice's click adds the login fragment, which the idle above lets happen before it
        // is looked up by its tag.
        LoginFragment login = (LoginFragment) host.getSupportFragmentManager().findFragmentByTag("dialogLogin");
        ((EditText) login.getView().findViewById(R.id.user)).setText("usuario");
        ((EditText) login.getView().findViewById(R.id.pass)).setText("clave");
        login.getView().findViewById(button).performClick();
        // Login completes asynchronously. Removal of the login fragment is the sign that the
        // caller is now signed in.
        StandIn.await(() -> !login.isAdded());
    }

    @Test
    public void aCommentIsSentAfterSigningInFromItsDialog() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentFragment comment = show(host, new boolean[] {true, false, false, false});
        ((EditText) comment.getView().findViewById(R.id.editText1)).setText("Que buen capitulo");
        // Signed out, this first send only raises the sign-in notice that signIn then accepts.
        comment.getView().findViewById(R.id.enviar).performClick();

        signIn(host, R.id.rtveBtn);
        // The text typed before signing in is still in the field, so this second send posts it.
        comment.getView().findViewById(R.id.enviar).performClick();
        // The request is read only after the dialog has been removed.
        StandIn.await(() -> !comment.isAdded());
        String sent = server.requests().stream().filter(r -> r.contains("/usuarios/addComment")).findFirst().get();
        // The text is matched in decoded form, while ctvId is checked on the raw request because
        // its digits need no decoding.
        assertTrue(sent, URLDecoder.decode(sent, "UTF-8").contains("comentario=Que buen capitulo") && sent.contains("ctvId=101"));
    }
}
