package ai.velsavia.reverse.alarm.character;

import static ai.velsavia.reverse.home.alarmlist.AlarmListFragmentTest.click;
import static ai.velsavia.reverse.home.alarmlist.AlarmListFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velsavia.reverse.*;
import ai.velsavia.reverse.alarm.preview.AlarmPreviewActivity;
import ai.velsavia.reverse.dialog.DownloadDialog;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

/** Job 12: picking an owned character, downloading it on the way, and previewing it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmCharacterActivityTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private AlarmCharacterActivity activity;

    /** Taps the character; it is downloaded and unpacked, then preview and select work. */
    private View pick(int position) {
        row(activity, R.id.character_recyclerview, position).findViewById(R.id.main_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        AppHost.idleUntil(() -> activity.findViewById(R.id.bottom_layout).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View item = row(activity, R.id.character_recyclerview, position);
        assertEquals(View.GONE, item.findViewById(R.id.download_layout).getVisibility());
        return item;
    }

    private AlarmPreviewActivity preview() {
        players.clear();
        click(activity, R.string.btn_preview);
        AlarmPreviewActivity preview = AppHost.launchNext(AlarmPreviewActivity.class);
        assertTrue(players.get(0).isPlaying());
        return preview;
    }

    @Test
    public void charactersAreDownloadedPreviewedAndSelected() throws Exception {
        AppHost.server();
        AppHost.signUp("character" + System.nanoTime() + "@example.com");
        AppHost.buy("p1", "reverse_p1");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = Robolectric.buildActivity(AlarmCharacterActivity.class,
                new Intent(AppHost.context(), AlarmCharacterActivity.class).putExtra("characterId", "c1")).setup().get();
        View first = row(activity, R.id.character_recyclerview, 0);
        assertTrue(first.findViewById(R.id.main_layout).isActivated());
        assertEquals(View.VISIBLE, first.findViewById(R.id.download_layout).getVisibility());
        assertEquals(View.VISIBLE, row(activity, R.id.character_recyclerview, 1).findViewById(R.id.download_layout).getVisibility());
        assertFalse(activity.findViewById(R.id.bottom_layout).isEnabled());

        assertTrue(pick(0).findViewById(R.id.main_layout).isSelected());
        AlarmPreviewActivity preview = preview();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.voice_photo_imageview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.video_layout).getVisibility());
        click(preview, R.string.btn_stop);
        assertTrue(preview.isFinishing());
        assertFalse(players.get(0).isPlaying());

        pick(1);
        preview = preview();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.video_photo_imageview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.video_playerview).getVisibility());
        preview.findViewById(R.id.video_talk_imageview).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.video_playerview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.bottom_layout).getVisibility());
        assertFalse(players.get(0).isPlaying());
        preview.findViewById(R.id.video_talk_imageview).performClick();
        assertTrue(preview.isFinishing());

        click(activity, R.string.btn_select);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("c2", shadowOf(activity).getResultIntent().getStringExtra("characterId"));
    }
}
