/*
 * Drives one MediaPlayer per play cycle inside a frame that holds the surface, cover, mark, logo
 * and progress bar. play opens the player and prepares it asynchronously. The prepared callback
 * restores the last position and starts playback when auto-play or a pending play asks for it.
 * start, pause, stop and seekTo all check the prepared flag first. stop releases the player but
 * keeps lastPlayPosition, so the next play resumes where the last one stopped.
 */
package com.vivo.mobilead.unified.base.template.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.video.VideoPlayListener;

/**
 * The template's video: plays the ad's video (setVideoUrl, then play) with a media player onto a surface, under
 * its cover image until the first frame, with the ad's logo and mark and a progress bar. The listener hears preparation, start, pause, resume, progress every second, errors and the end.
 */
public class TemplateVideoView extends NativeViewBase {
    private static final long PROGRESS_INTERVAL = 1000L;

    /**
     * Tied to the main looper so the progress task can update the progress bar and call the
     * listener on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout root;
    private final SurfaceView surfaceView;
    private final ImageView coverView;
    private final TextView markView;
    private final ImageView logoView;
    private final ProgressBar progressBar;
    private MediaPlayer player;
    private VideoPlayListener playListener;
    private String videoUrl;
    private boolean autoPlay;
    private boolean mute;
    private boolean prepared;
    private boolean started;
    /**
     * Set when play has to open the player, so that the prepared callback starts it; once set, it
     * stays true for later opens too.
     */
    private boolean playRequested;
    private boolean controlEnabled;
    /**
     * Seconds, from setVideoDuration; getDuration uses it only while no player is prepared.
     */
    private int videoDuration;
    /**
     * Milliseconds. It survives stop, so a reopened player seeks back to it once prepared.
     */
    private long lastPlayPosition;
    private long prepareStart;
    private long prepareTime;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once the video is paused, unprepared or gone;
            // start posts it again.
            if (player != null && prepared && player.isPlaying()) {
                int position = player.getCurrentPosition();
                lastPlayPosition = position;
                // Percent of the length: 15000 ms into a 60000 ms video gives 25. A zero length
                // shows 0 instead of dividing by zero.
                progressBar.setProgress(getDuration() == 0 ? 0 : position * 100 / getDuration());
                if (playListener != null) {
                    playListener.onProgressUpdate(position, getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public TemplateVideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        Context cx = context.forViewConstruction();
        root = new FrameLayout(cx);
        surfaceView = new SurfaceView(cx);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(cx);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        markView = new TextView(cx);
        root.addView(markView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        logoView = new ImageView(cx);
        root.addView(logoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        progressBar = new ProgressBar(cx, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps toggle between playing and paused only when control is enabled and the
                // player is prepared; otherwise they do nothing.
                if (!controlEnabled || player == null || !prepared) {
                    return;
                }
                if (player.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    // The display is detached when the surface goes, so the player isn't left
                    // drawing to a destroyed surface; playback itself is not paused.
                    player.setDisplay(null);
                }
            }
        });
        __mNative = root;
    }

    public void setPlayListener(VideoPlayListener playListener) {
        this.playListener = playListener;
    }

    /** The video's address; it plays on play(). */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** The cover shown until the video's first frame: the cached image of that address. */
    public void setPreviewUrl(String previewUrl) {
        // An empty url clears the cover without touching the cache.
        Bitmap cover = TextUtils.isEmpty(previewUrl) ? null : ImageDiskCache.getInstance().getBitmap(previewUrl);
        coverView.setImageBitmap(cover);
    }

    /** The video's length (s) as the ad tells it, used until the player knows it. */
    public void setVideoDuration(int seconds) {
        this.videoDuration = seconds;
    }

    /** The ad source's logo: the cached image of that address. */
    public void setAdLogo(String adLogo) {
        logoView.setImageBitmap(TextUtils.isEmpty(adLogo) ? null : ImageDiskCache.getInstance().getBitmap(adLogo));
    }

    public void setAdMark(String adMark) {
        markView.setText(adMark);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Whether a tap on the video pauses and continues it. */
    public void setControlEnabled(boolean enabled) {
        this.controlEnabled = enabled;
    }

    /** Whether the video starts as soon as it is prepared. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            // The volume applies at once if a player exists. The prepared callback applies it
            // again, because a new player starts at full volume.
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /** Plays the video: opens and prepares it first where needed (then starts it when prepared). */
    public void play() {
        // Without a player, play only asks open to prepare one and leaves starting to the prepared
        // callback. While a player exists but is not prepared, the call does nothing.
        if (player == null) {
            playRequested = true;
            open();
        } else if (prepared) {
            start();
        }
    }

    /** Starts or continues the prepared video. */
    public void start() {
        if (player == null || !prepared || player.isPlaying()) {
            return;
        }
        player.start();
        // The first start after each open reports render start and video start; any later start is
        // reported as a resume.
        if (!started) {
            started = true;
            if (playListener != null) {
                playListener.onRenderStart();
                playListener.onVideoStart();
            }
        } else if (playListener != null) {
            playListener.onVideoResume();
        }
        // Removing the task first keeps only one progress task queued, however often start runs.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    /** Continues a paused video (nothing before it is prepared). */
    public void resume() {
        start();
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            // Records where the video paused so that getCurrentPosition and a later reopen have
            // it.
            lastPlayPosition = player.getCurrentPosition();
            handler.removeCallbacks(progressTask);
            if (playListener != null) {
                playListener.onVideoPause();
            }
        }
    }

    /** Stops the video and lets its player go; play() opens it again. */
    public void stop() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            // The position is read only from a prepared player; otherwise the last known position
            // is kept.
            if (prepared) {
                lastPlayPosition = player.getCurrentPosition();
            }
            player.release();
            player = null;
        }
        prepared = false;
        // Clearing started makes the next start report onVideoStart again rather than a resume.
        started = false;
    }

    public void seekTo(long position) {
        // The position is stored first, so a seek made before preparation is applied by the
        // prepared callback instead. The long is cast to int milliseconds.
        lastPlayPosition = position;
        if (player != null && prepared) {
            player.seekTo((int) position);
        }
    }

    /** The video's length in ms: the player's once prepared, else the ad's. */
    public int getDuration() {
        // Before preparation the ad's seconds are multiplied by 1000, so a 15 s ad reads 15000.
        return player != null && prepared ? player.getDuration() : videoDuration * 1000;
    }

    public int getCurrentPosition() {
        // While nothing is prepared, this falls back to the stored position, for example where
        // stop or pause left it.
        return player != null && prepared ? player.getCurrentPosition() : (int) lastPlayPosition;
    }

    public long getLastPlayPosition() {
        return lastPlayPosition;
    }

    /** How long the video took to prepare (ms). */
    public long getPrepareTime() {
        return prepareTime;
    }

    public void hideCover() {
        coverView.setVisibility(View.GONE);
    }

    /** The video failed: its player goes and its cover shows again. */
    public void onPlayError() {
        // stop runs first so the player is released and the progress task cancelled before the
        // cover returns.
        stop();
        coverView.setVisibility(View.VISIBLE);
    }

    private void open() {
        // Without an address no player is made, so play leaves nothing running and getDuration
        // keeps using the ad's seconds.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A callback from a player that has since been released or replaced is ignored.
                if (mp != player) {
                    return;
                }
                prepared = true;
                // Preparation time is measured from just before prepareAsync to this callback.
                prepareTime = SystemClock.elapsedRealtime() - prepareStart;
                setMute(mute);
                // Resumes where the last player stopped, paused or was sought to; 0 means playback
                // starts from the beginning.
                if (lastPlayPosition > 0) {
                    mp.seekTo((int) lastPlayPosition);
                }
                if (playListener != null) {
                    playListener.onVideoPrepared();
                }
                // If it is prepared without auto-play or a pending play, the video waits for play
                // or start.
                if (autoPlay || playRequested) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                // Set to the full length so that getLastPlayPosition reads the end once the video
                // completes.
                lastPlayPosition = mp.getDuration();
                if (playListener != null) {
                    playListener.onVideoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                // Clearing prepared blocks start, pause and seekTo on the failed player; the
                // player stays until stop or onPlayError releases it.
                prepared = false;
                if (playListener != null) {
                    playListener.onVideoError(what, extra, "");
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (playListener != null && (what == MediaPlayer.MEDIA_INFO_BUFFERING_START
                        || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)) {
                    // Buffering start reports state 1 and buffering end reports state 0; other
                    // info codes are passed on unhandled.
                    playListener.onPlayStateChanged(what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? 1 : 0);
                }
                return false;
            }
        });
        try {
            player.setDataSource(videoUrl);
            // The surface is attached now only when it is already valid; otherwise surfaceCreated
            // attaches it later.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            prepareStart = SystemClock.elapsedRealtime();
            player.prepareAsync();
        } catch (Exception e) {
            // A bad address or state releases the new player through stop and reports an unknown
            // error with the exception's message, or "null" when there is none.
            stop();
            if (playListener != null) {
                playListener.onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, String.valueOf(e.getMessage()));
            }
        }
    }
}
