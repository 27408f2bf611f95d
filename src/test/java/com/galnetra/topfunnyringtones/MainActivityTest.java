/*
 * Drives MainActivity under Robolectric and checks how it handles its sound rows. The tests check
 * that every play and ring view sends clicks to the activity, that a second preview replaces the
 * first, and that saving a sound copies it to /sdcard/media/audio, tells the media scanner and
 * points a system setting at the sound's media-store row. start() runs before each test and
 * prepares media info and the provider. fresh() clears the target file and pick() opens a ring
 * view's dialog and chooses a setting.
 */
package com.galnetra.topfunnyringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() {
		// A device knows its files' media info; Robolectric's MediaPlayer needs it given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Registered before the activity is built, so every content-resolver call the tests
		// trigger reaches this MediaProvider's rows.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	/** Clicks a ring view and picks the dialog's item at the position: 0 ringtone, 1 notification, 2 alarm. */
	private AlertDialog pick(int ringId, int position) {
		activity.findViewById(ringId).performClick();
		// The click on the ring view is expected to have shown this dialog, so the latest one is
		// the one to use.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.findViewById(R.id.listView1);
		// No row view is passed, and the position doubles as the item id.
		list.performItemClick(null, position, position);
		return dialog;
	}

	private static File fresh(String name) {
		File file = new File("/sdcard/media/audio/" + name);
		// Creates the directory so a copy into it can succeed.
		file.getParentFile().mkdirs();
		// Deleting any leftover file makes a sound without an earlier write count as not yet
		// saved, so the first save takes the copy path.
		file.delete();
		return file;
	}

	@Test
	public void startShowsTheBannerAndElevenPlayRingRowsAllClickedThroughTheActivity() {
		assertNotNull((AdView) activity.findViewById(R.id.adView));
		for (int n = 1; n <= 11; n++) {
			for (String kind : new String[] { "play", "ring" }) {
				// Looks the ids up by name, play1 to play11 and ring1 to ring11, which covers 22
				// views in all.
				int id = activity.getResources().getIdentifier(kind + n, "id", activity.getPackageName());
				View view = activity.findViewById(id);
				// The listener must be the activity itself, so every click reaches one handler.
				assertSame(kind + n, activity, shadowOf(view).getOnClickListener());
			}
		}
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void aSecondPreviewReleasesTheFirstAndPlaysItsOwnSound() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects each player's shadow in creation order, so index 0 is the first preview.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		activity.findViewById(R.id.play1).performClick();
		activity.findViewById(R.id.play2).performClick();
		assertEquals(2, players.size());
		assertEquals(R.raw.answerme, players.get(0).getSourceResId());
		// END means the first player was released, not just paused.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(R.raw.breakingstory, players.get(1).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
	}

	@Test
	public void firstSaveAsRingtoneCopiesTheSoundAndSetsTheInsertedRow() throws Exception {
		File file = fresh("AnswerMe.mp3");
		AlertDialog dialog = pick(R.id.ring1, 0);

		assertFalse(dialog.isShowing());
		try (InputStream sound = activity.getResources().openRawResource(R.raw.answerme)) {
			assertArrayEquals(sound.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		// The scan request is expected to be the first broadcast the activity sent.
		Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(file), scan.getData());
		ContentResolver resolver = activity.getContentResolver();
		try (Cursor row = resolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.Audio.Media.IS_RINGTONE },
				null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("Answer Me", row.getString(1));
			assertEquals("true", row.getString(2));
			assertEquals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/" + row.getLong(0),
					Settings.System.getString(resolver, Settings.System.RINGTONE));
		}
		assertEquals("Set as Ringtone complete", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savingTheSameSoundAgainLooksItsRowUpByTitle() {
		fresh("AnswerMe.mp3");
		pick(R.id.ring1, 0);
		pick(R.id.ring1, 2);

		// MediaProvider numbers rows from 1 and the first save inserted one row, so an alarm on id
		// 1 shows the second save found that row by title rather than inserting a second row with
		// id 2.
		assertEquals("content://media/internal/audio/media/1",
				Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT));
		assertEquals("Set as Alarm complete", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSavedSoundRegisteredOnTheCardIsSetByItsCardUri() throws Exception {
		// A one-byte file makes the sound count as already saved, so the row is looked up rather
		// than inserted.
		Files.write(fresh("AnswerMe.mp3").toPath(), new byte[] { 1 });
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.TITLE, "Answer Me");
		Uri saved = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
		pick(R.id.ring1, 0);

		assertEquals(saved.toString(), Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
	}

	@Test
	public void anExistingFileWithNoRowOfItsTitleFailsAndLeavesTheDefault() throws Exception {
		// The file exists but no row has its title, so the lookup finds nothing.
		Files.write(fresh("BreakingStory.mp3").toPath(), new byte[] { 1 });
		ContentResolver resolver = activity.getContentResolver();
		String before = Settings.System.getString(resolver, Settings.System.NOTIFICATION_SOUND);
		pick(R.id.ring2, 1);

		assertEquals("Set as Notification fail", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Settings.System.getString(resolver, Settings.System.NOTIFICATION_SOUND));
	}
}
