/*
 * Embeds a video view and a media controller into one player view, and shows timed subtitle text
 * over the video. The controller drives playback through the MediaPlayerControl methods, which
 * forward to the video view and report each action through sendStatPlay codes. Subtitles come from
 * the static ParserSubtitles.subtitlesArray. setSubtitle and seekTo find the cue that matches the
 * playback position, then setTimer reposts itself on a Handler to show and hide each cue in turn,
 * with the actual, previous and move_pos fields carrying state between calls. Playback starts from
 * a path, a URL or a playlist index, and full-screen state is kept in a static flag shared by
 * every instance.
 */
package com.sytenex.player.customviews;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.sytenex.apiclient.model.Video;
import com.sytenex.player.Player;
import com.sytenex.player.R;
import com.sytenex.player.customviews.utils.ParserSubtitles;
import com.sytenex.player.customviews.utils.StatsListener;
import com.sytenex.player.customviews.utils.Subtitle;
import com.sytenex.player.customviews.utils.SubtitleListener;
import com.sytenex.player.customviews.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Player view that wires a CustomVideoView to the custom media controller and shows subtitles.
 */
public class CustomPlayer extends CustomPlayerBase implements CustomMediaController.MediaPlayerControl, View.OnTouchListener, View.OnClickListener, SubtitleListener {

    private Context mContext;

    private static String TAG="CUSTOM_PLAYER";
    private CustomMediaController controller;
    private CustomVideoView mVideoView;


    /**
     * Index of the next subtitle cue that setTimer will handle. It moves forward by one each time
     * a cue is shown and goes back to 0 when subtitles are reset or all cues have been shown.
     */
    private int actual;

    TextView txtSub;

    /**
     * Runs the setTimer chain. seekTo clears this and drops it, and setTimer puts a new Handler
     * here each time it runs.
     */
    Handler h = new Handler();

    /**
     * Set by getMomentActual so the next setTimer pass checks the cue at actual against the
     * current position, skipping the same-phrase check. setTimer clears it again.
     */
    boolean move_pos=false;

    /**
     * The value of actual after the last setTimer pass, so the next pass can tell whether it fired
     * before the previous cue ended.
     */
    int previous;

    private ImageButton mSubtitleButton;
    private ImageView mBack;

    ChangeListener mChange;

    boolean mAddedMenuListener;
    int mLastSystemUiVis;
    boolean mMenusOpen;
    boolean mNavVisible;
    boolean mPaused;

    public CustomPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);

    }

    public CustomPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);

    }



    private void initView(Context context) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaching to this view means the ids looked up below are found in this view's own
        // hierarchy.
        layoutInflater.inflate(R.layout.player_view, this, true);
        mVideoView     = (CustomVideoView) findViewById(R.id.videoView);

        controller = new CustomMediaController(context);

        controller.setAnchorView((RelativeLayout) findViewById(R.id.player_control));
        controller.setEnabled(true);
        controller.setMediaPlayer(this);


        mContext      = context;

        txtSub        = (TextView) findViewById(R.id.subtitles);
        // subtitlesArray is static, so clearing it here drops any cues left by an earlier player.
        ParserSubtitles.subtitlesArray          = null;


        LayoutInflater inflate = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This layout is inflated with no parent only to get the subtitle button. Its selected
        // state decides, in setInitParams, setSubtitle and setTimer, whether the subtitle text is
        // made visible.
        View mRoot = inflate.inflate(R.layout.media_controller_rtve, null);
        mSubtitleButton = (ImageButton) mRoot.findViewById(R.id.subtitle);

        mBack       = (ImageView) findViewById(R.id.back);


        // The base class receives the same controller that was given this player as its
        // MediaPlayerControl above.
        super.setController(controller);

    }

        @Override
        public void stop(){

            mVideoView.stopPlayback();
            mVideoView.sendStatPlay(2);
            super.stop();
    }



    /*
        Start listeners needed
         */
    //----- Listeners interfaces

    /*
    Registers the subtitle, stats and change listeners on the video view
     */
    @Override
    public void setInitParams(Player player, String key, String tokenner, String language, ChangeListener change ){

        super.setInitParams(player, key, tokenner, language, change);
        StatsListener st=controller;
        mChange=change;


        // The player is passed to the video view as its subtitle listener only when subtitles are
        // enabled. Otherwise null is passed, so the view gets no subtitle callback target.
        if(Utils.mP.isSubtitle()){
            mVideoView.setListener(null, st, this, change,controller);
        } else{
            mVideoView.setListener(null, st, null, change, controller);
        }

        if (mSubtitleButton.isSelected())  txtSub.setVisibility(View.VISIBLE);
        else txtSub.setVisibility(View.GONE);


        // Sets the control target again after the base class's setInitParams has run.
        controller.setMediaPlayer(this);
    }

    //---------------------------------------------------------------------------------------------
    //-----------Methods to start the player functions and stats
    //---------------------------------------------------------------------------------------------


    /**
     * Handles the next and previous buttons of the playlist.
     *
     * @param  v the clicked view
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.next) {
            mVideoView.playNext();
        } else if (v.getId() == R.id.prev) {
            mVideoView.playBefore();
        }

        // When no action bar is in use and a cast session is connected, Utils.mP is notified after
        // the track change. A CastException from the cast manager is ignored.
        try {
            if (!Utils.mP.isbActionBar()){
                if (VideoCastManager.getInstance().isConnected()){
                    Utils.mP.isVideoChromeCast();
                }
            }
        } catch (CastException e) {
        }

    }

    //---------------------------------------------------------------------------------------------
    //-----------Methods mediacontrol
    //---------------------------------------------------------------------------------------------

    @Override
    public void toggleFullScreen(boolean isFullScreen){

        // The full-screen listener is told the flag it was given, before any layout changes.
        if (mFullListener!=null) {
            mFullListener.isFullScreen(isFullScreen);
        }

        // The flag is the state before the toggle: false leads into full screen and sets
        // bFullScreen to true, and true leads back to portrait.
        if (!isFullScreen){// Full screen
            ((ActionBarActivity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            mVideoView.setLayoutParams(rlp);

            CustomPlayer.bFullScreen = true;
            mVideoView.sendStatPlay(4);

            Handler p = new Handler();

            // After 3 seconds in landscape, the navigation is hidden and the orientation lock is
            // released, so the device can rotate freely again.
            p.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setNavVisibility(false);

                    ((ActionBarActivity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }, 3 * 1000);
        }else{
            ((ActionBarActivity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Leaving full screen, the video is stretched to the full parent width but keeps its
            // own height.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            mVideoView.setLayoutParams(rlp);

            CustomPlayer.bFullScreen= false;
            mVideoView.sendStatPlay(5);
        }
    }

    @Override
    public void setSize(int height, int width) {


        try {

            // The player is given FrameLayout params and the video view RelativeLayout params, so
            // the player sits in a FrameLayout and the video view in a RelativeLayout. Any
            // exception from this sizing is ignored.
            FrameLayout.LayoutParams frLayoutParams = new FrameLayout.LayoutParams(width, height);
            frLayoutParams.gravity = Gravity.CENTER;
            this.setLayoutParams(frLayoutParams);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width,height);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            mVideoView.setLayoutParams(rlp);
            mVideoView.changeVideoSize(height, width);

            this.invalidate();

            this.forceLayout();
            // The controller's full-screen flag follows the device orientation, not bFullScreen.
            controller.setfullScreen(((ActionBarActivity)mContext).getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE);
            controller.hide();
        } catch (Exception e) {
        }

    }


    @Override
    public void start() {

        // While a cast session is connected, local playback is paused instead of started, because
        // the video plays on the cast device.
        if(!Utils.getCastManager(mContext.getApplicationContext()).isConnected()){
            mVideoView.start();
            mVideoView.sendStatPlay(9);
        } else{
            mVideoView.pause();
            mVideoView.sendStatPlay(0);
        }

    }




    @Override
    public void pause() {
        mVideoView.pause();
        controller.updatePausePlay();

        mVideoView.sendStatPlay(1);
    }


    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }


    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {

        // Runnables already posted on the handler are cancelled before the reference is dropped.
        // getMomentActual then starts a new chain aligned to the position after the seek.
        if (h!=null) h.removeCallbacksAndMessages(null);
        // Dropped, so that setTimer builds a fresh Handler when getMomentActual restarts the
        // chain.
        h=null;
        // Clears the old cue text so it is not left on screen at the new position.
        txtSub.setText("");
        mVideoView.seekTo(pos);
        if (ParserSubtitles.subtitlesArray!=null){
            controller.setSubtitleVisible(true);
            getMomentActual();

        }else{
            txtSub.setVisibility(View.GONE);
            controller.setSubtitleVisible(false);
        }

        mVideoView.sendStatPlay(3);

    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mVideoView.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return bFullScreen;
    }



    @Override
    public void setQuality(String toString) {

        mVideoView.setQuality(toString);

    }



    @Override
    public void setSubtitle() {

        actual=0;

        // Subtitles are only synced while the video is playing. If it is paused but cues exist,
        // neither branch runs and nothing changes.
        if (mVideoView.isPlaying() && ParserSubtitles.subtitlesArray !=null && ParserSubtitles.subtitlesArray.size()>0){ // Hay subtítulos
            controller.setSubtitleVisible(true);
            if (mSubtitleButton.isSelected()) txtSub.setVisibility(View.VISIBLE);
            // If no cue matches the current position, the timer starts from cue 0, because actual
            // was just reset.
            if(!getMomentActual()){
                setTimer();
            }
        }else if(ParserSubtitles.subtitlesArray ==null || ParserSubtitles.subtitlesArray.size()==0){ // No hay subtítulos
            txtSub.setVisibility(View.GONE);
            controller.setSubtitleVisible(false);
        }



    }

    /**
     * Finds the first cue i whose window runs from the end of cue i-1 (0 for the first cue) to the
     * end of cue i, and contains the current position. For example, with ends 2000 and 5000 and
     * the position at 3000, cue 0 fails (3000 > 2000) and cue 1 matches (2000 <= 3000 <= 5000), so
     * actual becomes 1 and setTimer starts. The result is false when the list is empty or the
     * position is past the last end.
     */
    private boolean getMomentActual(){
        move_pos = true;
        boolean encontrado =false;

        // The gap before a cue counts as part of that cue's window, so setTimer can wait in that
        // gap for the cue to start.
        int current = mVideoView.getCurrentPosition();


        int i=0;
        int sub_length=ParserSubtitles.subtitlesArray.size();
        if (sub_length==0) {
            txtSub.setVisibility(View.GONE);
            encontrado=false;
        }else{

            while (i<sub_length && !encontrado){

                long actual_end = ParserSubtitles.subtitlesArray.get(i).getEnd();
                long prev_end = 0;
                if(i>0){ prev_end = ParserSubtitles.subtitlesArray.get(i-1).getEnd();}

                if(current>=prev_end && current<= actual_end){
                    encontrado=true;
                    actual = i;

                    setTimer();

                }else i++;

            }
        }

        return encontrado;
    }

    /**
     * Handles one step of the cue chain and posts itself to run again after the computed interval.
     * If the position is before the cue's start, the text is cleared and the next run is set for
     * the start. Otherwise the cue is shown, the next run is set for its end, and actual moves on.
     * For example, a cue from 4000 to 6000 at position 3000 waits 1000 ms, then shows the cue and
     * waits 2000 ms more.
     */
    private void setTimer(){

        try{
            long prev_end=0;
            int current = mVideoView.getCurrentPosition();
            long interval ;

            // This is the end time of the cue before actual, so the timer can tell whether it
            // fired before that cue finished.
            if(actual > 0) { prev_end = ParserSubtitles.subtitlesArray.get(actual-1).getEnd(); }

            if (ParserSubtitles.subtitlesArray !=null && actual<ParserSubtitles.subtitlesArray.size()) {//Hay subtitulos

                Subtitle s = ParserSubtitles.subtitlesArray.get(actual);
                h = new Handler();
                // While paused the loop looks again every half second rather than at once.
                interval=500;
                if(mVideoView.isPlaying()){

                    if (!move_pos){
                        // Either actual moved on since the last pass, or the previous cue has
                        // ended, so the cue at actual can be handled.
                        if (previous>actual || current>=prev_end) { // Normal case

                            if (current < s.getStart()) {
                                if (mSubtitleButton.isSelected()) txtSub.setVisibility(View.GONE);
                                txtSub.setText("");

                                interval = s.getStart() - current;
                            } else {
                                if (mSubtitleButton.isSelected()) txtSub.setVisibility(View.VISIBLE);

                                txtSub.setText(s.getText());
                                interval = s.getEnd() - current;

                                actual++;
                            }

                        }else{ // Case the same phrase
                            // The timer fired before the previous cue's end, so it waits out the
                            // remaining time and then checks again.
                            interval = prev_end - current;
                        }
                    }else{ // User want to see another part of video. Start to check phrases with the current moment

                        if (current < s.getStart()) {
                            if (mSubtitleButton.isSelected()) txtSub.setVisibility(View.GONE);
                            txtSub.setText("");

                            interval = s.getStart() - current;
                        } else {
                            if (mSubtitleButton.isSelected()) txtSub.setVisibility(View.VISIBLE);

                            txtSub.setText(s.getText());
                            interval = s.getEnd() - current;

                            actual++;
                        }




                    }




                }

                move_pos=false;

                // Saved so the next pass can tell a real move to the next cue from an early
                // wake-up.
                previous = actual; // Comprobate that is the same phrase

                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setTimer();
                    }
                }, interval );

            }else if (ParserSubtitles.subtitlesArray !=null && actual==ParserSubtitles.subtitlesArray.size() && mVideoView.getCurrentPosition()>=prev_end){ // End of phrases
                txtSub.setVisibility(View.GONE);
                txtSub.setText("");
                actual=0;
            }
        }catch (Exception e){
        }




    }

    @Override
    public Video getActualVideo() {
        return mVideoView.getActualVideo();
    }

    @Override
    public void setSubtitle(boolean subtitle_visible) {
        if(subtitle_visible) txtSub.setVisibility(View.VISIBLE);
        else txtSub.setVisibility(View.GONE);
    }

    @Override
    public int getCurrentTime() {
        return getCurrentPosition();
    }

    @Override
    public void resume() {
        // Seeking to the current position resyncs subtitles through seekTo before playback starts
        // again.
        if(mVideoView !=null && !mVideoView.isPlaying()){
            int length=getCurrentPosition();
            seekTo(length);
            start();
            controller.updatePausePlay();
            mVideoView.sendStatPlay(0);
        }
    }

    @Override
    public void isChromecast(boolean checked) {

        // The thumbnail is only fetched when casting is switched on. The back image is shown or
        // hidden to match the checked flag either way.
        if (mVideoView.getActualVideo()!=null && mVideoView.getActualVideo().getThumbnail()!=null && checked) {
            new DownloadImageTask(mBack).execute(mVideoView.getActualVideo().getThumbnail());
        }
        mBack.setVisibility(checked ? View.VISIBLE:View.GONE);

    }

    /**
     * Decodes a bitmap from the first URL on a background thread and sets it on the image view on
     * the UI thread.
     */
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            // Stays null if the URL is malformed or the connection fails, so onPostExecute then
            // sets a null bitmap on the view.
            Bitmap mIcon11 = null;
            try {
                URL newurl;
                newurl = new URL(urldisplay);
                mIcon11 = BitmapFactory.decodeStream(newurl.openConnection() .getInputStream());
            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }


    @Override
    protected void hide(boolean hide, String j) {

    }

    @Override
    protected VideoView getVideoView() {
        return mVideoView;
    }

    @Override
    public void playVideo(String assetsFilevideo, int seekTime, int position) {
        // A position of -1 means play from the path or URL. Any other value is used as a playlist
        // index.
        if (position!=-1){
            iniciarVideoByPosition(position);
        }else{
            iniciarVideo(assetsFilevideo, seekTime);
        }

    }

    private void iniciarVideo(String assetsFilevideo, int pos) {
            mVideoView.setVisibility(VISIBLE);
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }

        // A ".json" path is reduced to its last segment before the extension, so "a/b/123.json"
        // becomes "123", and that value is what the video view is started with.
        if (assetsFilevideo.contains(".json")){
            int fin = assetsFilevideo.indexOf(".json");
            String[] id = assetsFilevideo.substring(0, fin).split("/");
            String id_final = id[id.length - 1];

            mVideoView.iniciarVideo(id_final, true, null , pos);


        }else if (assetsFilevideo.startsWith("http") && pos==0){

            mVideoView.iniciarVideo(assetsFilevideo, false);

        }else if (assetsFilevideo.startsWith("http") && pos!=0){
            mVideoView.iniciarVideo(assetsFilevideo, false, null, pos);

        }else if(!assetsFilevideo.startsWith("http")){
            mVideoView.iniciarVideo(assetsFilevideo, true, null , pos);
        }


            // Any touch shows the controller. Returning false lets the video view still handle the
            // touch event itself.
            mVideoView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    showController();
                    return false;
                }
            });
    }

    private void iniciarVideoByPosition(int position){
        mVideoView.setVisibility(VISIBLE);
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            // A NullPointerException from reporting the stop is ignored, so the playlist still
            // moves on to the given position.
            try{
                mVideoView.sendStatPlay(2);

            }catch (NullPointerException e){

            }

        }

        mVideoView.playPositionPlayList(position);
    }

    public void iniciaPlayList(List<Video> list, String ultimaFecha) {
        mVideoView.iniciarListaDeVideos(list, ultimaFecha);

        // Next and previous buttons are wired only when the static URL list holds more than one
        // video. Otherwise their listeners are cleared.
        if (CustomVideoView.mListaUrlVideos.size()>1) {
            controller.setPrevNextListeners(this, this);
        }else{
            controller.setPrevNextListeners(null, null);
        }
    }

    @Override
    protected void iniciaPlayList(List<Video> list, String ultimaFecha ,int pos) {
        mVideoView.iniciarListaDeVideos(list, ultimaFecha, pos );

        if (CustomVideoView.mListaUrlVideos.size()>1) {
            controller.setPrevNextListeners(this, this);
        }else{
            controller.setPrevNextListeners(null, null);
        }
    }

    /**
     * Static, so every CustomPlayer instance reads and writes the same full-screen state.
     */
    public static boolean bFullScreen = false;
}
