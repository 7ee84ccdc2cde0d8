/*
 * Drives UltimatePlayer under Robolectric against a CloudStandInServer whose media durations are
 * registered with ShadowMediaPlayer, recording state changes, errors and completed seeks through
 * the listener added in setUp. Commands run on the player's playback HandlerThread and events come
 * back on the main looper, so advance idles that thread's looper first and then moves the main
 * clock; await polls for reports the server receives on its own threads. Further tests cover
 * KGPlayerWrapper's engine when no native player is created, MediaProbe without its library,
 * surface holder callbacks, release of platform audio effects, and the duration carried by play
 * reports.
 */
package com.zaltatro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.AudioEffect;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;

import app.audio.effect.control.BaseEffectController;
import app.audio.effect.legacy.EffectSupport;
import app.player.source.KGPlayerWrapper;

import com.zaltatro.cloudplayer.network.SDKVariableProvider;
import com.zaltatro.cloudplayer.standin.CloudStandInServer;
import com.zaltatro.common.player.kugouplayer.MediaProbe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Issue 4: UltimatePlayer over the Java engine plays, pauses, seeks, ends and reports. */
@RunWith(RobolectricTestRunner.class)
public class UltimatePlayerTest {
    private CloudStandInServer server;
    private UltimatePlayer player;
    private final List<Integer> states = new ArrayList<>();
    private final List<PlaybackException> errors = new ArrayList<>();
    /**
     * Counts onSeekCompleted calls.
     */
    private int seeks;

    @Before
    public void setUp() throws Exception {
        server = CloudStandInServer.start();
        server.pointApp(RuntimeEnvironment.getApplication());
        // the device's part: the decoder knows the stand-in's media
        server.mediaDurations().forEach((url, ms) -> ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 200)));
        // as MusicUltimatePlayerProvider.initPlayer builds it
        player = new UltimatePlayer(RuntimeEnvironment.getApplication(), SDKVariableProvider.INSTANCE, 0);
        player.addPlayerEventListener(new IUltimatePlayer.PlayerEventListener() {
            @Override public void onMediaSourceChanged(MediaSource mediaSource) { }
            @Override public void onPlaybackStateChanged(int state) { states.add(state); }
            @Override public void onPlayerError(PlaybackException error) { errors.add(error); }
            @Override public void onBufferingStart() { }
            @Override public void onBufferingUpdate(int percent) { }
            @Override public void onBufferingEnd() { }
            @Override public void onSeekCompleted() { seeks++; }
        });
    }

    @After
    public void tearDown() {
        player.release();
        server.close();
    }

    /** Lets the playback thread run its commands, then the main looper the events. */
    private void advance(long ms) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The playback thread is found by name among all live threads; idle runs only tasks
            // already due on its looper.
            if (t.isAlive() && "UltimatePlayer:playback".equals(t.getName())) {
                shadowOf(((HandlerThread) t).getLooper()).idle();
            }
        }
        // idleFor moves the main clock forward, running delayed tasks such as preparation and
        // position updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 250 polls of 20 ms, about 5 seconds, and then asserts, so a condition that
        // never holds fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void load(String url) throws Exception {
        // as MusicPlayFragment loads a song
        player.reset();
        player.setMediaSource(new MediaSource("s2", url, "HQ", 0, 1));
        player.prepare();
        advance(0);
    }

    @Test
    public void failsThenPlaysPausesSeeksEndsAndReports() throws Exception {
        // a URL the decoder can't open: the error callback
        load(server.baseUrl() + "/media/song/none/hq.wav");
        // Only URLs from mediaDurations are registered, so this one ends in state 7 with a
        // data-source error.
        assertEquals(Arrays.asList(7), states);
        assertEquals(PlaybackError.KPLAYER_ERROR_DATASOURCE, errors.get(0).getCode());
        states.clear();
        errors.clear();

        load(server.baseUrl() + "/media/song/s2/hq.wav");
        // After the 200 ms preparation delay the state is 3 and the duration is the 15000 ms the
        // server registered.
        advance(200);
        assertEquals(Arrays.asList(3), states);
        assertEquals(15000, player.getDuration());

        player.play();
        advance(2000);
        assertEquals(Arrays.asList(3, 4), states);
        assertTrue(player.isPlaying());
        // The position follows the clock: 2000 ms of play gives 2000.
        assertEquals(2000, player.getCurrentPosition());

        player.pause();
        advance(1000);
        assertEquals(Arrays.asList(3, 4, 5), states);
        assertFalse(player.isPlaying());
        // While paused, 1000 ms of clock leaves the position at 2000.
        assertEquals(2000, player.getCurrentPosition());

        player.seekTo(14000);
        advance(0);
        assertEquals(1, seeks);
        assertEquals(14000, player.getCurrentPosition());

        player.play();
        advance(1500);
        // From 14000 in a 15000 ms item, 1500 ms of play passes the end, so state 4 is followed by
        // 8.
        assertEquals(Arrays.asList(3, 4, 5, 4, 8), states);
        assertTrue(errors.isEmpty());

        // the device was activated once, and one play report went out for the finished play
        await(server::isActivated);
        await(() -> server.playReports().size() == 1);
        assertEquals("s2", server.playReports().get(0).get("song_id").getAsString());
        // The report gives play_time 15000, the item's full length.
        assertEquals(15000, server.playReports().get(0).get("play_time").getAsInt());
    }

    @Test
    public void javaEngineIgnoresNativeOnlyPathAndRate() {
        // the wrapper falls back to the Java engine: native-only calls are ignored, not a crash
        KGPlayerWrapper wrapper = new KGPlayerWrapper(RuntimeEnvironment.getApplication(), null,
                Looper.getMainLooper(), null);
        wrapper.setDataSourcePath(server.baseUrl() + "/media/song/s2/hq.wav");
        wrapper.setPlaybackRate(1.5);
        // The rate set is not kept: getPlaybackRate returns 0, compared with a delta of 0.
        assertEquals(0, wrapper.getPlaybackRate(), 0);
        assertTrue(wrapper.release());
    }

    @Test
    public void probeWithoutLibraryIsNoSuccess() {
        MediaProbe probe = new MediaProbe(RuntimeEnvironment.getApplication(), "/no/such/file.mp3");
        // A missing file with no library leaves the probe in a state other than success.
        assertFalse(probe.mMediaProbeState == MediaProbe.MediaProbe_Success);
    }

    @Test
    public void clearedHolderLosesItsSurfaceCallback() {
        // the holder's surface is not valid yet, as when the view is still being laid out
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
        player.setVideoSurfaceHolder(holder);
        player.clearVideoSurfaceHolder(holder);
        // Clearing the holder removes the callback setVideoSurfaceHolder added, even though no
        // surface was ever valid.
        assertTrue(holder.getCallbacks().isEmpty());
    }

    /** Counts the platform effects set up and not yet released (SDK 35's setup signature). */
    @Implements(AudioEffect.class)
    public static class ShadowLiveAudioEffect extends ShadowAudioEffect {
        /**
         * Static, so it counts across every AudioEffect set up while this shadow is active.
         */
        static int live;

        @Implementation
        protected int native_setup(Object self, String type, String uuid, int priority, int session, int deviceType,
                String deviceAddress, int[] id, Object[] desc, Parcel attributionSource, boolean probe) {
            // Returning 0 is AudioEffect's success code, so setup proceeds without a native
            // engine.
            live++;
            return 0;
        }

        @Implementation
        @Override
        protected void native_release() {
            live--;
        }
    }

    @Test
    @Config(shadows = ShadowLiveAudioEffect.class)
    public void platformBassBoostAndVirtualizerAreReleased() {
        // a device whose platform bass boost and virtualizer are Qualcomm's
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_BASS_BOOST.toString(),
                "0634f220-ddd4-11db-a0fc-000000000001", "Auxiliary", "bass", EffectSupport.QUALCOMM_IMPLEMENTOR));
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_VIRTUALIZER.toString(),
                "37cc2c00-dddd-11db-8577-000000000001", "Auxiliary", "virt", EffectSupport.QUALCOMM_IMPLEMENTOR));
        EffectSupport.scanEffects();
        BaseEffectController controller = new BaseEffectController(null);
        // Each effect is set twice with different flags, yet live ends at 2: one platform effect
        // per kind, with none left over from the first call.
        controller.setBassBoost(40, false);
        controller.setBassBoost(60, true);
        controller.setVirtualizer(40, false);
        controller.setVirtualizer(60, true);
        assertEquals(2, ShadowLiveAudioEffect.live);
        // release must free both, bringing live back to 0.
        controller.release();
        assertEquals(0, ShadowLiveAudioEffect.live);
    }

    @Test
    public void reportOfASourceStoppedBeforePreparedCarriesNoEarlierDuration() throws Exception {
        load(server.baseUrl() + "/media/song/s2/hq.wav");
        advance(200);
        player.seekTo(14000);
        player.play();
        advance(1500);
        await(() -> server.playReports().size() == 1);

        // the next song is stopped before it is prepared: its report has no duration of its own
        load(server.baseUrl() + "/media/song/s1/hq.wav");
        player.stop();
        await(() -> server.playReports().size() == 2);
        assertEquals(15000, server.playReports().get(0).get("duration").getAsInt());
        // The first report keeps the 15000 ms duration, while the source stopped before preparing
        // reports 1 rather than the earlier 15000.
        assertEquals(1, server.playReports().get(1).get("duration").getAsInt());
    }
}
