/*
 * Background audio service that plays a stream URL with ExoPlayer and is driven by bound clients,
 * notification buttons and a media session. Notification taps arrive in onStartCommand as actions.
 * Play, pause and stop go through the session's transport controls into mediasSessionCallback,
 * while next and previous move Config.PLAYLIST_INDEX through the playlist JSON and call
 * playOrPause. Player state changes become PlaybackStatus_* strings in status, which feeds
 * isPlaying, the notification and EventBus. Audio focus, headphone unplugging and call state also
 * pause or stop playback, and a one-second loop stops everything while Config.PLAYLIST_IS_ON is
 * false.
 */
package com.norterex.norterex.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.norterex.norterex.R;
import com.norterex.norterex.settings.Config;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioService extends Service implements Player.EventListener, AudioManager.OnAudioFocusChangeListener {

    // Android
    public static final String ACTION_PLAY = "com.norterex.norterex.player.ACTION_PLAY";
    /**
     * These action strings are set on MediaNotificationManager's PendingIntents and matched
     * case-insensitively in onStartCommand.
     */
    public static final String ACTION_PAUSE = "com.norterex.norterex.player.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.norterex.norterex.player.ACTION_STOP";
    public static final String ACTION_PREV = "com.norterex.norterex.player.ACTION_PREV";
    public static final String ACTION_NEXT = "com.norterex.norterex.player.ACTION_NEXT";
    // Exoplayer details
    private final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    // Binder given to clients
    private final IBinder iBinder = new LocalBinder();
    // Audio
    private AudioManager audioManager;
    // Media Session
    private MediaSessionCompat mediaSession;
    /**
     * Calls made on these controls reach mediasSessionCallback once it is set in onCreate.
     */
    private MediaControllerCompat.TransportControls transportControls;
    // Play pause
    private String status;
    /**
     * Last URL passed to play; playOrPause compares against it to choose between toggling and
     * loading a new source.
     */
    private String streamUrl;
    // Exoplayer
    private SimpleExoPlayer exoPlayer;
    // Call listener
    private boolean onGoingCall = false;
    private TelephonyManager telephonyManager;
    private Handler handler;
    // WIFI
    private WifiManager.WifiLock wifiLock;
    // Notification
    private MediaNotificationManager notificationManager;

    /**
     * Run the one-second polling loop set up at the end of onCreate; onDestroy removes the
     * callback.
     */
    Handler handler_check_button;
    Runnable progRunnable_check_button;

    /**
     * Bound clients receive LocalBinder, whose getService returns this instance directly, so they
     * call its public methods in-process.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later the service enters the foreground at once with a blank
        // notification, id 1, on channel my_channel_01. The media notification later uses id 556
        // on its own channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ONE_ID = "my_channel_01";
            String CHANNEL_ONE_NAME = "Channel human readable title";
            NotificationChannel notificationChannel = null;
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                    .setContentTitle("")
                    .setContentText("");
            Notification notification = builder.build();
            startForeground(1, notification);
        }

        // audio
        onGoingCall = false;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Notification
        notificationManager = new MediaNotificationManager(this);

        // WIFI
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The lock is only created here. play and unPause acquire it, and pause and stop give it
        // back through wifiLockRelease.
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mcScPAmpLock");

        // Media Session
        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName());
        transportControls = mediaSession.getController().getTransportControls();
        mediaSession.setActive(true);
        // These flags let the session receive media buttons and transport control calls, which are
        // then handled by mediasSessionCallback.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
        // Only the album title is set, from Config as it is when the service is created.
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, Config.PLAYER_TITLE)
                .build());
        mediaSession.setCallback(mediasSessionCallback);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        handler = new Handler();

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // Create the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);
        // The service listens to its own player, so onPlayerStateChanged and onPlayerError are the
        // only way playback state reaches status.
        exoPlayer.addListener(this);

        //Listen when the headphones are unplugged
        registerReceiver(becomingNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // Set initial status
        status = "PlaybackStatus_IDLE";

        // Quando a lista de reproducao estiver desligada, CHECK_BUTTON parará a musica
        handler_check_button = new Handler();
        // Reschedules itself every 1000 ms for as long as the service lives. Whenever
        // Config.PLAYLIST_IS_ON is false, each tick stops the player and removes the notification
        // again.
        progRunnable_check_button = new Runnable() {
            @Override
            public void run() {
                if (!Config.PLAYLIST_IS_ON) {
                    stop();
                    notificationManager.cancelNotify();
                }

                handler_check_button.postDelayed(progRunnable_check_button, 1000);
            }
        };
        handler_check_button.postDelayed(progRunnable_check_button, 1000);

    }

    /**
     * An empty action returns at once. Any other action first requests audio focus; if focus is
     * refused, playback is stopped and the command is dropped. START_NOT_STICKY means the system
     * does not restart the service by itself after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return START_NOT_STICKY;

        if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            stop();
            return START_NOT_STICKY;
        }

        if (action.equalsIgnoreCase(RadioService.ACTION_PLAY)) {
            transportControls.play();
        } else if (action.equalsIgnoreCase(RadioService.ACTION_PAUSE)) {
            transportControls.pause();
        } else if (action.equalsIgnoreCase(RadioService.ACTION_STOP)) {
            transportControls.stop();

        } else if (action.equalsIgnoreCase(RadioService.ACTION_NEXT)) {

            try {
                // PLAYLIST_JSON must be a JSON array whose first object holds a "playlist" array
                // of objects with url, title and subtitle. A missing key throws JSONException,
                // which is only printed.
                JSONObject jsonResponse = new JSONArray(String.valueOf(Config.PLAYLIST_JSON)).getJSONObject(0);
                JSONArray jsonArray = jsonResponse.getJSONArray("playlist");

                // Advances only when a next entry exists. With 3 entries at index 1, 2 < 3 moves
                // the index to 2; at index 2, 3 < 3 fails and nothing happens.
                if (Config.PLAYLIST_INDEX + 1 < jsonArray.length()) {
                    Config.PLAYLIST_INDEX++;
                    JSONObject object = jsonArray.getJSONObject(Config.PLAYLIST_INDEX);
                    String urlEpisode = object.getString("url");
                    String title = object.getString("title");
                    String subtitle = object.getString("subtitle");
                    // The Config fields are written before playback starts, so the notification
                    // rebuilt on the next player state change shows the new entry.
                    Config.PLAYLIST_URL_LOCKED = urlEpisode;
                    Config.PLAYER_TITLE = title;
                    Config.PLAYER_SUBTITLE = subtitle;

                    // An empty url still leaves the index and Config fields moved, but plays
                    // nothing.
                    if (!urlEpisode.equals("")) {
                        playOrPause(urlEpisode);
                        // Status is read straight after playOrPause through RadioManager's
                        // service, so the toast shows whatever status the player has reported by
                        // then.
                        String stats = RadioManager.getService().getStatus();
                        switch (stats) {
                            case "PlaybackStatus_LOADING":
                                Toast.makeText(this, "Loading...", Toast.LENGTH_SHORT).show();
                                break;
                            case "PlaybackStatus_ERROR":
                                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (action.equalsIgnoreCase(RadioService.ACTION_PREV)) {

            try {
                JSONObject jsonResponse = new JSONArray(String.valueOf(Config.PLAYLIST_JSON)).getJSONObject(0);
                JSONArray jsonArray = jsonResponse.getJSONArray("playlist");

                // Steps back only while the index is above 0; at index 0 a previous press changes
                // nothing.
                if (Config.PLAYLIST_INDEX > 0) {
                    Config.PLAYLIST_INDEX--;
                    JSONObject object = jsonArray.getJSONObject(Config.PLAYLIST_INDEX);
                    String urlEpisode = object.getString("url");
                    String title = object.getString("title");
                    String subtitle = object.getString("subtitle");
                    Config.PLAYLIST_URL_LOCKED = urlEpisode;
                    Config.PLAYER_TITLE = title;
                    Config.PLAYER_SUBTITLE = subtitle;

                    if (!urlEpisode.equals("")) {
                        playOrPause(urlEpisode);
                        String stats = RadioManager.getService().getStatus();
                        switch (stats) {
                            case "PlaybackStatus_LOADING":
                                Toast.makeText(this, "Loading...", Toast.LENGTH_SHORT).show();
                                break;
                            case "PlaybackStatus_ERROR":
                                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Only an idle service stops itself when its clients unbind; one with a prepared or
        // playing stream keeps running.
        if (status.equals("PlaybackStatus_IDLE"))
            stopSelf();

        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public void onDestroy() {

        // Pausing first gives up audio focus and the Wi-Fi lock before the player is released.
        pause();

        exoPlayer.release();
        exoPlayer.removeListener(this);

        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        notificationManager.cancelNotify();
        mediaSession.release();
        unregisterReceiver(becomingNoisyReceiver);

        // Ends the polling loop; without this the runnable would keep calling stop on a released
        // player every second.
        handler_check_button.removeCallbacks(progRunnable_check_button);

        super.onDestroy();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Regaining focus restores the volume after a duck, then calls resume, which continues
            // the current URL unless it is already playing.
            case AudioManager.AUDIOFOCUS_GAIN:
                exoPlayer.setVolume(0.8f);
                resume();
                break;
            // Permanent loss stops the player. Transient loss only pauses, and only while playing.
            // A duckable loss lowers the volume to 0.1 until focus returns.
            case AudioManager.AUDIOFOCUS_LOSS:
                stop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlaying())
                    pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying())
                    exoPlayer.setVolume(0.1f);
                break;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // PlaybackStatus
        switch (playbackState) {
            // READY splits on playWhenReady. After pause() clears playWhenReady, the next READY
            // gives "PlaybackStatus_PAUSED"; after play(), BUFFERING gives LOADING and then READY
            // gives PLAYING.
            case Player.STATE_BUFFERING:
                status = "PlaybackStatus_LOADING";
                break;
            case Player.STATE_ENDED:
                status = "PlaybackStatus_STOPPED";
                break;
            case Player.STATE_IDLE:
                status = "PlaybackStatus_IDLE";
                break;
            case Player.STATE_READY:
                status = (playWhenReady) ? "PlaybackStatus_PLAYING" : "PlaybackStatus_PAUSED";
                break;
            default:
                status = "PlaybackStatus_IDLE";
                break;
        }

        // Notification
        if (!status.equals("PlaybackStatus_IDLE"))
            notificationManager.startNotify(status);

        // Every status, IDLE included, is posted on EventBus, even though IDLE does not rebuild
        // the notification.
        EventBus.getDefault().post(status);

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException eventPlayback) {

        // Only an EventBus message is sent here; this method leaves the status field and the
        // notification as they are.
        EventBus.getDefault().post("PlaybackStatus_ERROR");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    // Play pause
    public void play(final String streamUrl) {
        Log.e("teste", "play.....");
        // Remembers the URL, holds the Wi-Fi lock and prepares a new extractor-based source. With
        // playWhenReady set, playback starts on its own once enough is buffered.
        this.streamUrl = streamUrl;

        // WIFI
        if (wifiLock != null && !wifiLock.isHeld())
            wifiLock.acquire();

        // Requests carry the app's user agent and report to the service-wide bandwidth meter.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, getUserAgent(), BANDWIDTH_METER);
        MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .setExtractorsFactory(new DefaultExtractorsFactory())
                .createMediaSource(Uri.parse(streamUrl));

        exoPlayer.prepare(mediaSource);
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Has no state of its own: it replays the last URL through playOrPause. It does nothing while
     * status is PLAYING or before any URL was played.
     */
    public void resume() {
        Log.e("teste", "resume.....");
        if (streamUrl != null && !isPlaying())
            playOrPause(streamUrl);
    }

    public void pause() {
        Log.e("teste", "pause.....");
        // Clearing playWhenReady keeps the source prepared, so unPause can continue from the same
        // position without loading again.
        exoPlayer.setPlayWhenReady(false);
        audioManager.abandonAudioFocus(this);
        wifiLockRelease();
    }

    public void unPause() {
        Log.e("teste", "pause.....");
        // Continues the already prepared source; nothing is re-prepared here. Like play, it holds
        // audio focus and the Wi-Fi lock while playing.
        exoPlayer.setPlayWhenReady(true);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (wifiLock != null && !wifiLock.isHeld())
            wifiLock.acquire();
    }

    public void stop() {
        // Stops the player and drops its loaded media; the player then reports IDLE, so the
        // notification is not rebuilt from this.
        exoPlayer.stop();
        audioManager.abandonAudioFocus(this);
        wifiLockRelease();
    }

    public void playOrPause(final String streamUrl) {
        // The same URL toggles: when status is not PLAYING it calls unPause, otherwise pause. A
        // first or different URL, or the same one after a stop left the player IDLE, pauses any
        // current playback and loads it. Example: with "a" playing, playOrPause("a") pauses, while
        // playOrPause("b") pauses "a" and prepares "b".
        if (this.streamUrl != null && this.streamUrl.equals(streamUrl) && !status.equals("PlaybackStatus_IDLE")) {
            if (!isPlaying()) {
                unPause();
            } else {
                pause();
            }
        } else {
            if (isPlaying())
                pause();
            play(streamUrl);
        }
    }

    // PROGRESS BAR
    public long getDuration() {
        return exoPlayer.getDuration();
    }

    public void getProgress() {
        // Stores the position as a whole percentage of the duration, multiplying before dividing
        // so long arithmetic keeps precision. For example, 30000 ms of 120000 ms gives
        // 30000*100/120000 = 25.
        Config.PLAYLIST_PROGRESS = exoPlayer.getCurrentPosition() * 100 / exoPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    public void setProgress(int progress) {
        // Turns a percentage back into milliseconds, dividing the duration first. For example,
        // 120050/100 = 1200 and 1200*25 = 30000 ms, so integer division drops the remainder.
        exoPlayer.seekTo((exoPlayer.getDuration() / 100) * progress);
    }

    // Status
    public String getStatus() {
        return status;
    }

    // Media Session
    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    public boolean isPlaying() {
        // Reads the last reported status, not the player itself, so it only changes after
        // onPlayerStateChanged has run.
        return status.equals("PlaybackStatus_PLAYING");
    }

    private void wifiLockRelease() {
        // The isHeld check lets pause and stop call this even when the lock is not held.
        if (wifiLock != null && wifiLock.isHeld())
            wifiLock.release();
    }

    private String getUserAgent() {
        return Util.getUserAgent(this, getClass().getSimpleName());
    }

    // Binder
    public class LocalBinder extends Binder {
        /**
         * Hands out the outer service instance, so bound clients call it directly.
         */
        public RadioService getService() {
            return RadioService.this;
        }
    }

    // Media Session Callback
    private MediaSessionCompat.Callback mediasSessionCallback = new MediaSessionCompat.Callback() {
        // These callbacks serve both the transport controls used in onStartCommand and hardware
        // media buttons; each calls super before the service method.
        @Override
        public void onPause() {
            super.onPause();
            pause();
        }

        @Override
        public void onStop() {
            super.onStop();
            // Stopping from the session also removes the media notification and the foreground
            // state.
            stop();
            notificationManager.cancelNotify();
        }

        @Override
        public void onPlay() {
            super.onPlay();
            resume();
        }
    };


    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        // Registered in onCreate for ACTION_AUDIO_BECOMING_NOISY, for example when headphones are
        // unplugged, and unregistered in onDestroy.
        @Override
        public void onReceive(Context context, Intent intent) {
            //pause audio on ACTION_AUDIO_BECOMING_NOISY
            pause();
        }
    };

    // Handle incoming phone calls
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Ringing or off-hook stops playback only if it was playing, and records that in
            // onGoingCall. When the call ends, playback resumes once and the flag is cleared, so
            // only playback this listener interrupted is resumed.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (isPlaying()) {
                        onGoingCall = true;
                        stop();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:

                    if (onGoingCall) {
                        onGoingCall = false;
                        resume();
                    }
                    break;
            }
        }
    };
}
