/*
 * Takes the Super 8 card through the camera screen. recordAndOpenTheForm registers a device,
 * starts and stops a recording, writes the clip's bytes and sends it so that the form appears. One
 * test plays the clip in full screen after an intro, uploads it with the form and checks the
 * card's feed galleries. Another pauses and resumes the screen before recording, and a third
 * leaves the email empty. In every test, device runs before the start button is pressed.
 */
package com.sytenex.cuentame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.sytenex.cuentame.activities.camera.CameraActivity;
import com.sytenex.cuentame.activities.camera.VideoFullScreenCameraActivity;
import com.sytenex.cuentame.application.AppApplication;
import com.sytenex.cuentame.views.RTVEVideoView;
import com.sytenex.cuentame.views.Super8View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandIn;
import standin.StandInTest;

/** The Super8 card: record, preview, send with the form, and the feeds. */
@RunWith(RobolectricTestRunner.class)
public class Super8Test extends StandInTest {

    /** From the card to a recorded clip with the form shown; the device's recorder writes its bytes. */
    private static CameraActivity recordAndOpenTheForm() throws Exception {
        Intent open = Home.tap(Home.open(), Super8View.class);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        assertEquals("Graba tu video Super 8", ((TextView) camera.findViewById(R.id.textoInicio)).getText().toString());
        // Registered before the start button, the step in both tests that needs a camera.
        device();
        camera.findViewById(R.id.botonInicio).performClick();
        // The first press starts recording and the second stops it; the preview then lists the new
        // clip's path first.
        camera.findViewById(R.id.botonGrabar).performClick();
        camera.findViewById(R.id.botonGrabar).performClick();
        File clip = new File(((RTVEVideoView) camera.findViewById(R.id.videoPreview)).getmListaUrlVideos().get(0));
        // The clip must be placed directly in the application's download directory.
        assertEquals(((AppApplication) camera.getApplication()).getDirToDownloadData(), clip.getParentFile());
        // These four bytes are the contents that the upload check later reads back from the
        // server's copy.
        Files.write(clip.toPath(), "clip".getBytes("UTF-8"));
        camera.findViewById(R.id.botonEnviar).performClick();
        // Sending shows the form, which is awaited because it may appear only after posted work
        // has run.
        StandIn.await(() -> camera.findViewById(R.id.layoutFormulario).getVisibility() == View.VISIBLE);
        return camera;
    }

    /** The device: a back camera that records in its low profile. */
    private static void device() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The profile values follow ShadowCamcorderProfile.createProfile's order: duration 10, low
        // quality, MPEG-4 with H.264 at 192000 bit/s, 15 frames per second, 176x144, AAC audio at
        // 12200 bit/s and 8000 Hz, one channel.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_LOW,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 192000, 15, 176, 144, MediaRecorder.AudioEncoder.AAC, 12200, 8000, 1));
    }

    /**
     * The id must belong to an EditText on the camera screen, or the cast fails.
     */
    private static void fill(CameraActivity camera, int field, String text) {
        ((EditText) camera.findViewById(field)).setText(text);
    }

    @Test
    public void aRecordedClipPlaysAfterTheIntroAndIsSentWithTheForm() throws Exception {
        CameraActivity camera = recordAndOpenTheForm();
        RTVEVideoView preview = (RTVEVideoView) camera.findViewById(R.id.videoPreview);
        String clip = preview.getmListaUrlVideos().get(0);
        preview.findViewById(R.id.full_screen1).performClick();
        // The full-screen button's intent builds VideoFullScreenCameraActivity here.
        Intent full = shadowOf(camera).getNextStartedActivity();
        VideoFullScreenCameraActivity player = Robolectric.buildActivity(VideoFullScreenCameraActivity.class, full).setup().get();
        RTVEVideoView fullView = (RTVEVideoView) player.findViewById(R.id.video_view_frame);
        // The full-screen list puts a raw resource from the app package first and the recorded
        // clip second, so the intro plays before the clip.
        assertEquals("android.resource://com.sytenex.cuentame/2131099650", fullView.getmListaUrlVideos().get(0));
        // Opening the resource by that id shows it exists in the app's resources.
        assertNotNull(player.getResources().openRawResource(2131099650));
        assertEquals(clip, fullView.getmListaUrlVideos().get(1));

        assertEquals("Titulo del video", ((EditText) camera.findViewById(R.id.formTitulo)).getHint().toString());
        fill(camera, R.id.formNombre, "Ana");
        fill(camera, R.id.formApellidos, "Alc\u00e1ntara");
        fill(camera, R.id.formEmail, "ana@correo.example");
        fill(camera, R.id.formTitulo, "Mi barrio");
        camera.findViewById(R.id.formEnviar).performClick();
        StandIn.await(() -> camera.getString(R.string.video_enviado).equals(ShadowToast.getTextOfLatestToast()));
        // The upload is the request to participacion/mobile.php that carries a fichero[] part;
        // findFirst().get() fails the test if there is none.
        String upload = server.requests().stream().filter(r -> r.contains("participacion/mobile.php") && r.contains("fichero[]")).findFirst().get();
        assertTrue(upload.contains("Mi barrio") && upload.contains("ana@correo.example") && upload.contains("Alc\u00e1ntara"));
        // The uploaded copy sits under target/uploads with a super8_ prefix on the clip's file
        // name; reading back "clip" shows the recorded bytes were sent unchanged.
        assertEquals("clip", new String(Files.readAllBytes(new File("target/uploads/super8_" + new File(clip).getName()).toPath()), "UTF-8"));

        // The four feeds of the card, each in its gallery.
        StandIn.await(() -> ((Gallery) camera.findViewById(R.id.galeriaFeed1)).getAdapter() != null);
        // Feed 1 is checked for its two items and feed 4 for its title.
        assertEquals(2, ((Gallery) camera.findViewById(R.id.galeriaFeed1)).getAdapter().getCount());
        assertEquals("Verano", ((TextView) camera.findViewById(R.id.tituloFeed4)).getText().toString());
    }

    @Test
    public void theCameraOpensAgainWhenTheAppComesBackToIt() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, Home.tap(Home.open(), Super8View.class)).setup();
        device();
        CameraActivity camera = controller.get();
        camera.findViewById(R.id.botonInicio).performClick();
        // After pause and resume, a single press must start recording; the stop label on the
        // button shows that it did.
        controller.pause().resume();
        camera.findViewById(R.id.botonGrabar).performClick();
        assertEquals(camera.getString(R.string.parar), ((Button) camera.findViewById(R.id.botonGrabar)).getText().toString());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsMarkedAndNothingIsSent() throws Exception {
        CameraActivity camera = recordAndOpenTheForm();
        fill(camera, R.id.formNombre, "Ana");
        fill(camera, R.id.formApellidos, "Alcantara");
        fill(camera, R.id.formTitulo, "Mi barrio");
        // Counted before the click, so the check compares against uploads already recorded.
        long uploads = server.requests().stream().filter(r -> r.contains("fichero[]")).count();
        camera.findViewById(R.id.formEnviar).performClick();
        // Idling runs the send handler before the error is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Email is the only required field left empty, and it alone is checked for the
        // required-field error.
        assertEquals(camera.getString(R.string.campo_obligatorio), ((EditText) camera.findViewById(R.id.formEmail)).getError().toString());
        assertEquals(uploads, server.requests().stream().filter(r -> r.contains("fichero[]")).count());
    }
}
