package com.galnetra.topfunnyringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() {
		// A device knows its files' media info; Robolectric's MediaPlayer needs it given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void startShowsTheBannerAndElevenPlayRingRowsAllClickedThroughTheActivity() {
		assertNotNull((AdView) activity.findViewById(R.id.adView));
		for (int n = 1; n <= 11; n++) {
			for (String kind : new String[] { "play", "ring" }) {
				int id = activity.getResources().getIdentifier(kind + n, "id", activity.getPackageName());
				View view = activity.findViewById(id);
				assertSame(kind + n, activity, shadowOf(view).getOnClickListener());
			}
		}
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void aSecondPreviewReleasesTheFirstAndPlaysItsOwnSound() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		activity.findViewById(R.id.play1).performClick();
		activity.findViewById(R.id.play2).performClick();
		assertEquals(2, players.size());
		assertEquals(R.raw.answerme, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(R.raw.breakingstory, players.get(1).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
	}
}
