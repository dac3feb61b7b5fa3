/*
 * Robolectric tests of MusicActivity, the remote player screen, against StandInSpeakerWorld, plus
 * a direct test of DefaultLrcParser. setUp starts a loopback HttpServer on a free port serving a
 * red PNG cover at /art.png and lyric JSON at /lrc, and render messages point at base. Each
 * activity opened through open() is kept in opened so tearDown destroys it before the server
 * stops. Images and lyrics load off the main thread, so tests poll with TestSupport.waitFor, while
 * status and command effects are checked after idling the main looper.
 */
package com.obnolix.xiaoqin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.StandInSpeakerWorld;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.PlayerActivityEnum;
import com.baidu.duer.smartmate.proxy.IConnectionListener;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.app.XiaoQinApplication;
import com.obnolix.xiaoqin.bean.MusicItemInfo;
import com.obnolix.xiaoqin.ui.activity.MusicActivity;
import com.obnolix.xiaoqin.ui.widget.lrc.DefaultLrcParser;
import com.obnolix.xiaoqin.ui.widget.lrc.LrcRow;
import com.obnolix.xiaoqin.ui.widget.lrc.LrcView;
import com.obnolix.xiaoqin.ui.widget.view.PlayerSeekBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicRemoteTest {
    /**
     * Lyric sample for the parser rules: an info tag, one text with two time tags giving two "Line
     * A" rows, an untagged blank line and an untimed text line that are dropped, and a timed empty
     * row at 15 s that is kept. Sorted it yields Line A at 1000, Line B at 10000, "" at 15000 and
     * Line A at 20500 ms.
     */
    private static final String LRC = "[ti:Song]\n[00:01.00][00:20.50]Line A\n\n[00:10.00]Line B\nno time here\n[00:15.00]\n";
    /**
     * Controllers opened through open(), destroyed in tearDown.
     */
    private final List<ActivityController<MusicActivity>> opened = new ArrayList<>();
    private HttpServer web;
    private String base;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        web = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // A 40 by 20 opaque red image written as PNG bytes, served as the cover art.
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 20; y++) img.setRGB(x, y, 0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        serve("/art.png", png.toByteArray());
        // The LRC sits as a JSON string under data.lycContent; its newlines become \n escapes so
        // the parsed value has real line breaks again. No other escaping is done, which holds
        // because the sample has no quotes or backslashes.
        serve("/lrc", ("{\"data\":{\"lycContent\":\"" + LRC.replace("\n", "\\n") + "\"}}").getBytes(StandardCharsets.UTF_8));
        web.start();
        // The port is read after start, since the system chose it.
        base = "http://127.0.0.1:" + web.getAddress().getPort();
    }

    @After
    public void tearDown() {
        for (ActivityController<MusicActivity> c : opened) c.pause().stop().destroy();   // stops the progress timers
        // Stops at once, without waiting for open exchanges.
        web.stop(0);
    }

    private void serve(String path, final byte[] body) {
        web.createContext(path, ex -> {
            // The exact body length makes a fixed-length response; closing the stream completes
            // the exchange.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
    }

    /** A bound speaker on the LAN, signed in, connected and made current, as the speaker tab does. */
    private void connectSpeaker() {
        // Unlike DeviceManageTest, the speaker is added before signing in, and the connection is
        // polled rather than settled by one idle.
        StandInSpeakerWorld.addBoundSpeaker("SPK1", "YOUR_DUER_CLIENT_ID", "XiaoQin");
        DuerDevice d = StandInSpeakerWorld.addLanSpeaker("SPK1");
        StandInSpeakerWorld.signIn();
        d.connect(RuntimeEnvironment.getApplication(), new IConnectionListener() {
            public void onConnected() { }
            public void onLocalConnected() { }
            public void onConnectionFailed() { }
            public void onDisconnected() { }
        });
        // Polls until the device reports connected before making it current.
        TestSupport.waitFor(d::isConnected);
        DeviceManager.getInstance().setCurrentDevice(d);
    }

    private MusicActivity open() {
        ActivityController<MusicActivity> c = Robolectric.buildActivity(MusicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)).setup();
        // Recorded so tearDown destroys it and stops its timers.
        opened.add(c);
        // Gives the requests sent on open time to run before the caller checks.
        TestSupport.idleFor(100);
        return c.get();
    }

    private static String text(MusicActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int res(MusicActivity a, int id) {
        // The resource id the drawable was created from, so icons compare with R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The bitmap Glide put into a view, null while it shows something else. */
    private static Bitmap glided(ImageView v) {
        return v.getDrawable() instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    /** The lyric rows the view draws, the highlighted (current) one in brackets. */
    private static List<String> drawn(LrcView v) {
        final List<String> rows = new ArrayList<>();
        // A Canvas that records only drawText(String, float, float, Paint) calls; rows drawn
        // through another overload would not appear.
        v.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // A row drawn in white is the current one and is put in brackets.
                rows.add(paint.getColor() == Color.WHITE ? "[" + text + "]" : text);
            }
        });
        return rows;
    }

    /** A speaker already playing: opening asks for status, render info and list; the render fills the screen. */
    @Test
    public void openShowsTheSpeakersSong() {
        connectSpeaker();
        // Render delivered before open, so the screen gets the song when it asks the speaker on
        // open.
        StandInSpeakerWorld.deliverRender("t1", "Song", "Singer", base + "/art.png", base + "/lrc", 215000, true);
        MusicActivity a = open();
        // On open the screen asks for player status, render info and the play list with a null
        // token, in this order, before anything else.
        assertEquals(Arrays.asList("getAudioPlayerStatus()", "getRenderPlayerInfo()", "getPlayList(null)"),
                StandInSpeakerWorld.getCommands().subList(0, 3));
        assertEquals("Song", text(a, R.id.audio_player_song_name));
        assertEquals("Singer", text(a, R.id.audio_player_singer_name));
        // 215000 ms is 215 s, shown as 3:35.
        assertEquals("3:35", text(a, R.id.music_duration));
        assertEquals(R.mipmap.audio_player_collectioned, res(a, R.id.audio_player_collection));
        // The JSON compare also pins the field order Gson writes and that songUrl holds the cover
        // URL.
        MusicItemInfo saved = XiaoQinApplication.getSaveObjectUtils().getObject("AUDIO_PLAYER_SONG_INFO", MusicItemInfo.class);
        assertEquals("{\"songUrl\":\"" + base + "/art.png\",\"singerName\":\"Singer\",\"songName\":\"Song\",\"musicDurtion\":215000,\"collection\":true}",
                new Gson().toJson(saved));

        // the home page's round cover (arrives 1 s later) and the blurred background
        TestSupport.idleFor(1000);
        // Glide loads the cover and background asynchronously, so both are polled for.
        final ImageView cover = (ImageView) a.findViewById(R.id.audio_player_iv_cover);
        final ImageView bg = (ImageView) a.findViewById(R.id.rl_background);
        assertTrue(TestSupport.waitFor(() -> glided(cover) != null && glided(bg) != null));

        // lyric page
        final LrcView lrc = (LrcView) a.findViewById(R.id.lrcview);
        // Nothing is playing, so no row is drawn highlighted.
        assertTrue(TestSupport.waitFor(() -> Arrays.asList("Line A", "Line B", "", "Line A").equals(drawn(lrc))));
    }

    /** PLAYING / PAUSED / STOPPED drive button, cover and timer; a playback message restarts the timer from its offset. */
    @Test
    public void playbackTicksAndStatusDrivesTheScreen() throws Exception {
        connectSpeaker();
        MusicActivity a = open();
        // Render after open, collection false, to check the screen takes later updates.
        StandInSpeakerWorld.deliverRender("t1", "Song", "Singer", base + "/art.png", base + "/lrc", 215000, false);
        final LrcView lrc = (LrcView) a.findViewById(R.id.lrcview);
        assertTrue(TestSupport.waitFor(() -> drawn(lrc).contains("Line B")));
        View cover = a.findViewById(R.id.audio_player_rl_cover);
        PlayerSeekBar bar = (PlayerSeekBar) a.findViewById(R.id.play_seek);

        StandInSpeakerWorld.deliverStatus(PlayerActivityEnum.PLAYING);
        // PLAYING starts the local timer from offset 0, the button shows pause and the cover
        // animation starts.
        assertTrue(TestSupport.waitFor(() -> "0:01".equals(played(a))));                 // counts from offset 0
        assertEquals(R.mipmap.audio_player_btn_pause, res(a, R.id.playing_play));
        assertEquals(Animation.START_ON_FIRST_FRAME, cover.getAnimation().getStartTime());

        // Offset 14000 ms restarts the timer there, so one second later it reads 0:15.
        StandInSpeakerWorld.deliverPlayback("t1", 14000);
        assertTrue(TestSupport.waitFor(() -> "0:15".equals(played(a))));
        // Seek bar scale is 1000: 15000 * 1000 / 215000 = 69.77, truncated to 69.
        assertEquals(1000, bar.getMax());
        assertEquals(69, bar.getProgress());                                               // 15000 of 215000 ms

        StandInSpeakerWorld.deliverStatus(PlayerActivityEnum.PAUSED);
        idle();
        assertEquals(R.mipmap.play_rdi_btn_play, res(a, R.id.playing_play));
        // The test reads this start time as the cover animation being stopped.
        assertEquals(Long.MIN_VALUE, cover.getAnimation().getStartTime());
        String stopped = played(a);
        // Real time passes because the timer follows the clock; the text must not move while
        // paused.
        Thread.sleep(1200);
        idle();
        assertEquals(stopped, played(a));

        StandInSpeakerWorld.deliverStatus(PlayerActivityEnum.PLAYING);
        // Resuming restarts from the last playback offset, 14000 ms, not from 0:15 where the pause
        // left it.
        assertTrue(TestSupport.waitFor(() -> "0:14".equals(played(a))));                 // again from the last offset
        // At 14 s Line B, tagged 10 s, is current, since the next row starts at 15 s.
        assertTrue(drawn(lrc).contains("[Line B]"));                                       // [00:10.00]Line B
        StandInSpeakerWorld.deliverStatus(PlayerActivityEnum.STOPPED);
        idle();
        assertEquals(R.mipmap.play_rdi_btn_play, res(a, R.id.playing_play));
        assertEquals(Long.MIN_VALUE, cover.getAnimation().getStartTime());
    }

    private static String played(MusicActivity a) {
        return text(a, R.id.music_duration_played);
    }

    /** The buttons send their commands with the current token; the cycle mode goes list -> random -> one song -> list. */
    @Test
    public void buttonsSendCommandsWithTheToken() {
        connectSpeaker();
        MusicActivity a = open();
        // Null lyric URL, so no lyric fetch is involved.
        StandInSpeakerWorld.deliverRender("t1", "Song", "Singer", base + "/art.png", null, 215000, false);
        idle();
        // Only commands sent after this count are compared.
        int before = StandInSpeakerWorld.getCommands().size();
        a.findViewById(R.id.playing_play).performClick();
        assertEquals(R.mipmap.play_rdi_btn_play, res(a, R.id.playing_play));           // flipped at once
        idle();
        // After idling, the speaker's PLAYING status sets the icon back to pause.
        assertEquals(R.mipmap.audio_player_btn_pause, res(a, R.id.playing_play));      // the speaker says PLAYING
        a.findViewById(R.id.playing_pre).performClick();
        a.findViewById(R.id.playing_next).performClick();
        a.findViewById(R.id.audio_player_collection).performClick();
        idle();
        // Once favorite is answered the icon shows the song collected.
        assertEquals(R.mipmap.audio_player_collectioned, res(a, R.id.audio_player_collection));
        // Mode clicks go from list play to random, one-song repeat and back to list play, sending
        // SHUFFLE, REPEAT_ONE and REPEAT_ALL.
        int[] icons = {R.mipmap.audio_player_random, R.mipmap.audio_player_one_song_recycle, R.mipmap.audio_player_cycle_play};
        for (int icon : icons) {
            a.findViewById(R.id.playing_mode).performClick();
            assertEquals(icon, res(a, R.id.playing_mode));
        }
        // Every command carries t1, the token of the last render.
        assertEquals(Arrays.asList("playPause(t1)", "previous(t1)", "next(t1)", "favorite(t1)", "repeat(REPEAT,SHUFFLE,t1)",
                "repeat(REPEAT,REPEAT_ONE,t1)", "repeat(REPEAT,REPEAT_ALL,t1)"),
                StandInSpeakerWorld.getCommands().subList(before, before + 7));
    }

    /** The play-list popup asks for the list, shows it with the cycle text; a tap plays that song and closes. */
    @Test
    public void playListPopupPlaysTheChosenSong() {
        connectSpeaker();
        StandInSpeakerWorld.deliverRender("t1", "Song", "Singer", base + "/art.png", null, 215000, false);
        // Three entries, each with token, song URL, name, singer and cover.
        StandInSpeakerWorld.deliverPlayList(new RenderPlayListMessage.ListItem("t1", "u1", "Song", "Singer", base + "/art.png"),
                new RenderPlayListMessage.ListItem("t2", "u2", "Second", "Other", base + "/art.png"),
                new RenderPlayListMessage.ListItem("t3", "u3", "Third", "Other", base + "/art.png"));
        MusicActivity a = open();
        // One mode click switches to random, which the popup header shows with the entry count, 3.
        a.findViewById(R.id.playing_mode).performClick();                                // random
        a.findViewById(R.id.playing_playlist).performClick();
        idle();
        // The popup asks again with the current token, unlike the null token sent on open.
        assertTrue(StandInSpeakerWorld.getCommands().contains("getPlayList(t1)"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        assertEquals("随机播放(3)", ((TextView) content.findViewById(R.id.bottom_dialog_tv_info)).getText().toString());
        ListView list = (ListView) content.findViewById(R.id.lv_song_lists);
        assertEquals(3, list.getAdapter().getCount());
        // Builds the row for position 1 straight from the adapter to read its texts and click it.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Second", ((TextView) row.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals("Other", ((TextView) row.findViewById(R.id.tv_singer_name)).getText().toString());
        list.performItemClick(row, 1, 1);
        assertFalse(pop.isShowing());
        idle();
        // The chosen entry's URL goes out with the current token, here playSong(u2,t1), and the
        // screen shows that song.
        assertTrue(StandInSpeakerWorld.getCommands().contains("playSong(u2,t1)"));
        assertEquals("Second", text(a, R.id.audio_player_song_name));
    }

    /** Without a current speaker: defaults, nothing asked; close finishes; back twice within 2 s leaves. */
    @Test
    public void withoutSpeakerDefaultsCloseAndBack() {
        // No connectSpeaker(), so there is no current device.
        MusicActivity a = open();
        assertEquals("", text(a, R.id.audio_player_song_name));
        // With no render the duration shows 00:00, not the m:ss form used for a known length.
        assertEquals("00:00", text(a, R.id.music_duration));
        assertEquals(R.mipmap.audio_player_collection, res(a, R.id.audio_player_collection));
        assertTrue(StandInSpeakerWorld.getCommands().isEmpty());
        a.findViewById(R.id.audio_iv_close).performClick();
        assertTrue(a.isFinishing());

        MusicActivity b = open();
        // The first back only toasts; a second within 2 s finishes, and here it follows at once.
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出此页面", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
    }

    /** A closed music screen is let go. */
    @Test
    public void closedScreenIsReleased() {
        // Built without open() because opened would keep the controller, and with it the activity,
        // reachable.
        WeakReference<MusicActivity> closed = openAndClose();
        assertTrue(TestSupport.released(closed));
    }

    private static WeakReference<MusicActivity> openAndClose() {
        ActivityController<MusicActivity> c = Robolectric.buildActivity(MusicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)).setup();
        TestSupport.idleFor(100);
        // Destroyed before the weak reference is taken.
        c.pause().stop().destroy();
        return new WeakReference<>(c.get());
    }

    /** A lyric answer that is not the expected JSON, or a lyric URL that is not one, leaves the page without lyrics (the fetch thread survives). */
    @Test
    public void badLyricAnswerIsIgnored() throws Exception {
        // A temporary default handler, restored in finally, collects exceptions from other threads
        // so a crash of the lyric fetch shows up as a failed assertion.
        final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        final CountDownLatch served = new CountDownLatch(1);
        // Serves HTML where lyric JSON is expected and counts down once served.
        web.createContext("/bad", ex -> {
            byte[] body = "<html>no</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
            served.countDown();
        });
        try {
            connectSpeaker();
            MusicActivity a = open();
            StandInSpeakerWorld.deliverRender("t1", "Song", "Singer", base + "/art.png", base + "/bad", 215000, false);
            idle();
            assertTrue(served.await(10, TimeUnit.SECONDS));
            // Short wait so the fetch thread can parse the answer and end before the check.
            Thread.sleep(300);
            idle();
            assertTrue(uncaught.toString(), uncaught.isEmpty());
            // The lyric view falls back to its single placeholder row.
            assertEquals(Arrays.asList("暂无歌词"), drawn((LrcView) a.findViewById(R.id.lrcview)));

            // "no-url" cannot be fetched at all; the check is only that no thread dies.
            StandInSpeakerWorld.deliverRender("t2", "Song", "Singer", base + "/art.png", "no-url", 215000, false);
            idle();
            Thread.sleep(300);
            idle();
            assertTrue(uncaught.toString(), uncaught.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    /** LRC rules: several time tags on a line, fractions, info tags and untimed lines skipped, timed blank rows kept, sorted. */
    @Test
    public void lrcParsing() {
        // Two lines are appended: "[01:02.5]" gives 62 s plus 0.5 s, 62500 ms, and "[00:03.250]"
        // gives 3250 ms, so a fraction is read as part of a second whatever its digit count; the
        // last line has no newline and is still read.
        List<LrcRow> rows = DefaultLrcParser.getIstance().getLrcRows(LRC + "[01:02.5]half\n[00:03.250]ms");
        // Rows come back sorted by time, so "ms" at 3250 ms falls between the sample's Line A and
        // Line B.
        assertEquals(Arrays.asList("Line A", "ms", "Line B", "", "Line A", "half"),
                rows.stream().map(LrcRow::getContent).collect(Collectors.toList()));
        assertEquals(Arrays.asList(1000L, 3250L, 10000L, 15000L, 20500L, 62500L),
                rows.stream().map(LrcRow::getTime).collect(Collectors.toList()));
    }

    private static void idle() {
        // Runs everything queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
