/*
 * Shows eleven bundled sounds, each with a preview button and a set-as button, under a banner ad.
 * onCreate binds the 22 image views to this activity as one click listener. onClick maps the
 * clicked view id to a raw sound resource and either plays it through the single shared
 * MediaPlayer or opens a dialog offering ringtone, notification or alarm. The chosen option calls
 * SaveAsRingtone, which copies the resource to a file on external storage. It then registers that
 * file in the media store, or finds its existing entry by title if the file is already there, and
 * makes it the system default for the chosen type.
 */
package com.galnetra.topfunnyringtones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity implements View.OnClickListener{
	/**
	 * Single player shared by every preview click; null until the first preview and again after
	 * onDestroy.
	 */
	private MediaPlayer mPlayer;
	/**
	 * Slots 0 to 10 hold the play buttons and 11 to 21 the ring buttons, in the order onCreate
	 * assigns them; the length must match the number of assignments, or the listener loop reaches
	 * a null slot.
	 */
	private final ImageView[] imgView = new ImageView[22];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		imgView[0] = (ImageView)findViewById(R.id.play1);
		imgView[1] = (ImageView)findViewById(R.id.play2);
		imgView[2] = (ImageView)findViewById(R.id.play3);
		imgView[3] = (ImageView)findViewById(R.id.play4);
		imgView[4] = (ImageView)findViewById(R.id.play5);
		imgView[5] = (ImageView)findViewById(R.id.play6);
		imgView[6] = (ImageView)findViewById(R.id.play7);
		imgView[7] = (ImageView)findViewById(R.id.play8);
		imgView[8] = (ImageView)findViewById(R.id.play9);
		imgView[9] = (ImageView)findViewById(R.id.play10);
		imgView[10] = (ImageView)findViewById(R.id.play11);
		imgView[11] = (ImageView)findViewById(R.id.ring1);
		imgView[12] = (ImageView)findViewById(R.id.ring2);
		imgView[13] = (ImageView)findViewById(R.id.ring3);
		imgView[14] = (ImageView)findViewById(R.id.ring4);
		imgView[15] = (ImageView)findViewById(R.id.ring5);
		imgView[16] = (ImageView)findViewById(R.id.ring6);
		imgView[17] = (ImageView)findViewById(R.id.ring7);
		imgView[18] = (ImageView)findViewById(R.id.ring8);
		imgView[19] = (ImageView)findViewById(R.id.ring9);
		imgView[20] = (ImageView)findViewById(R.id.ring10);
		imgView[21] = (ImageView)findViewById(R.id.ring11);
		// Every button gets the same listener, so onClick has to tell them apart by view id alone.
		for (int i = 0; i < imgView.length; i++) {
			imgView[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id;
		// Each play case previews a sound, and each ring case opens the option dialog for the same
		// raw resource paired with a display name from the string resources; any other id falls to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.play1:
			id = R.raw.answerme;
			playSound(id);
			break;
		case R.id.ring1:
			id = R.raw.answerme ;		 
			String name = getResources().getString(R.string.name1);
			getOption(id, name);
			break;
		case R.id.play2:
			id = R.raw.breakingstory;
			playSound(id);			
			break;
		case R.id.ring2:
			id = R.raw.breakingstory ;			
			String name2 = getResources().getString(R.string.name2);
			getOption(id, name2);
			break;
		

		case R.id.play3:
			id = R.raw.dalekruderingtone;
			playSound(id);
			break;
		case R.id.ring3:
			id = R.raw.dalekruderingtone ;			
			String name3 = getResources().getString(R.string.name3);
			getOption(id, name3);
			break;
		
		case R.id.play4:
			id = R.raw.funnyanswerphone;
			playSound(id);
			break;
		case R.id.ring4:
			id = R.raw.funnyanswerphone ;			
			String name4 = getResources().getString(R.string.name4);
			getOption(id, name4);
			break;
		
		case R.id.play5:
			id = R.raw.idiotcalling;
			playSound(id);
			break;
		case R.id.ring5:
			id = R.raw.idiotcalling ;			
			String name5 = getResources().getString(R.string.name5);
			getOption(id, name5);
			break;
		
		
		case R.id.play6:
			id = R.raw.indianadvisor;
			playSound(id);
			break;
		case R.id.ring6:
			id = R.raw.indianadvisor ;			
			String name6 = getResources().getString(R.string.name6);
			getOption(id, name6);
			break;
		
		
		case R.id.play7:
			id = R.raw.indianoutraged;
			playSound(id);
			break;
		case R.id.ring7:
			id = R.raw.indianoutraged;
			String name7 = getResources().getString(R.string.name7);
			getOption(id, name7);
			break;
		
		case R.id.play8:
			id = R.raw.message;
			playSound(id);
			break;
		case R.id.ring8:
			id = R.raw.message;
			String name8 = getResources().getString(R.string.name8);
			getOption(id, name8);
			break;
		case R.id.play9:
			id = R.raw.ringring;
			playSound(id);
			break;
		case R.id.ring9:
			id = R.raw.ringring;
			String name9 = getResources().getString(R.string.name9);
			getOption(id, name9);
			break;
		case R.id.play10:
			id = R.raw.saw;
			playSound(id);
			break;
		case R.id.ring10:
			id = R.raw.saw;
			String name10 = getResources().getString(R.string.name10);
			getOption(id, name10);
			break;
		case R.id.play11:
			id = R.raw.stewardresscensored;
			playSound(id);
			break;
		case R.id.ring11:
			id = R.raw.stewardresscensored;
			String name11 = getResources().getString(R.string.name11);
			getOption(id, name11);
			break;
		default:
			break;
		}

	}

	/**
	 * Stops and releases the previous player before creating the next one, so only one preview
	 * sounds at a time and earlier players are not left holding resources.
	 */
	public void playSound(int id) {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
		mPlayer = MediaPlayer.create(this, id);
		mPlayer.start();
	}

	@Override
	protected void onDestroy() {
		// Releases the player and clears the field so no native player outlives the activity.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	/**
	 * Returns false only when reading the resource or writing the file throws; a failed write is
	 * also reported by a fail toast. Every other outcome, including a failed lookup or insert,
	 * returns true and reports the result through a toast.
	 */
	public boolean SaveAsRingtone(int ressound, String title,  int type) {

		// Reads the whole resource into memory in one read sized by available(); the buffer is
		// only written out below when the target file does not exist yet.
		InputStream fIn = getBaseContext().getResources()
				.openRawResource(ressound);
		byte[] buffer = null;

		try {
			int size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e) {
			return false;
		}
		// All saved sounds share this fixed directory, which is created on first use.
		String path = "/sdcard/media/audio/";
		// The file name is the title with all whitespace removed plus ".mp3", so a title such as
		// "Answer Me" becomes "AnswerMe.mp3"; the same expression is repeated at the existence
		// check, the scan broadcast and soundFile, so all four must change together.
		String filelink = path
				+ title.replaceAll("\\s", "") + ".mp3";

		if (!new File(path).exists())
			new File(path).mkdirs();
		
		String showText;
		// Any type other than ringtone or notification is labelled Alarm; the label only appears
		// in the toasts.
		if(type == RingtoneManager.TYPE_RINGTONE)showText = "Ringtone";
		else if (type == RingtoneManager.TYPE_NOTIFICATION ) showText = "Notification";
		else showText ="Alarm";
		
		
		boolean isFileExists = new File(path
				+ title.replaceAll("\\s", "") + ".mp3").exists();

		if (isFileExists) {
			// File already saved: look up the existing ringtone entry by title
			String showTextFeedBack;
			Uri finalUri = null;
			int id = -1;
			RingtoneManager ringtoneMgr = new RingtoneManager(getApplicationContext());
			Cursor cursor = ringtoneMgr.getCursor();
			// Walks the RingtoneManager cursor and compares each row's title with the unstripped
			// title, ignoring case; the first match supplies the row id, and the loop stops there.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (title.compareToIgnoreCase(cursor.getString(cursor
						.getColumnIndex(MediaStore.MediaColumns.TITLE))) == 0) {
					id = cursor.getInt(cursor
							.getColumnIndex(MediaStore.MediaColumns._ID));
					// The row's own content URI, internal or external, comes from the URI column.
					finalUri = Uri.withAppendedPath(Uri.parse(cursor
							.getString(RingtoneManager.URI_COLUMN_INDEX)), id + "");
					break;
				}
				cursor.moveToNext();
			}
			cursor.close();
			
			// If no row matched, the user sees a fail toast, but the method still returns true.
			if (finalUri != null) {
				RingtoneManager.setActualDefaultRingtoneUri(this, type, finalUri);
				
				showTextFeedBack = "Set as " +showText+" complete";
				Toast.makeText(this, showTextFeedBack, Toast.LENGTH_SHORT).show();
			}
			else{
				showTextFeedBack = "Set as " +showText+" fail";
				Toast.makeText(this, showTextFeedBack, Toast.LENGTH_SHORT).show();
			}
			

			return true;
		}
		
		// try-with-resources closes the stream on both paths; an open or write failure shows the
		// fail toast and returns false before anything is registered.
		try (FileOutputStream save = new FileOutputStream(filelink)) {
			save.write(buffer);
			save.flush();
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "Set as " + showText + " fail", Toast.LENGTH_SHORT).show();
			return false;
		} catch (IOException e) {
			Toast.makeText(this, "Set as " + showText + " fail", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// Asks the media scanner to index the new file; the row for it is inserted directly just
		// below.
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
						.parse("file://"
								+ path
								+ title.replaceAll("\\s", "") + ".mp3")));
		
		File soundFile = new File(path, title.replaceAll("\\s", "") + ".mp3");
		String showTextFeedBack;
		// The file is flagged as ringtone, notification and alarm at once, whatever the requested
		// type, and explicitly not as music.
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, title);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.ARTIST, "cssounds ");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// Chooses the internal or external audio table from the file's path.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile
				.getAbsolutePath());

		// A null result means the insert failed and only a fail toast follows; otherwise the new
		// row becomes the system default for the requested type.
		Uri newUri = this.getContentResolver().insert(uri, values);
		if (newUri != null) { 

			RingtoneManager.setActualDefaultRingtoneUri(this,
					type, newUri);
			showTextFeedBack = "Set as " +showText+" complete";
			Toast.makeText(this, showTextFeedBack, Toast.LENGTH_SHORT).show();

		} else {
				showTextFeedBack = "Set as " +showText+" fail";

			Toast.makeText(this, showTextFeedBack, Toast.LENGTH_SHORT).show();
		}
		return true;
	}
	/**
	 * Builds an option dialog for one sound; the captured resource id and name are passed
	 * unchanged to SaveAsRingtone.
	 */
	public void getOption(final int resId, final String resName) {
		String[] names = { "Set as Ringtone", "Set as Notification",
				"Set as Alarm" };

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		LayoutInflater inflater = getLayoutInflater();
		final View convertView = inflater.inflate(R.layout.listview,
				null);
		alertDialog.setView(convertView);
		alertDialog.setTitle("Select Option");

		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
	
		// List positions 0, 1 and 2 follow the order of the names array, so reordering either one
		// changes which type gets set; each branch dismisses the dialog after its save attempt,
		// whatever the outcome.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					SaveAsRingtone(resId, resName,
							RingtoneManager.TYPE_RINGTONE);
					alertDialog.dismiss();
				} else if (position == 1) {
					SaveAsRingtone(resId, resName,
							RingtoneManager.TYPE_NOTIFICATION);
					alertDialog.dismiss();
				} else if (position == 2) {
					SaveAsRingtone(resId, resName,
							RingtoneManager.TYPE_ALARM);
					alertDialog.dismiss();
				}
			}
		});
		
		// The adapter is set after the click listener; both are in place before show() makes the
		// list usable.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		lv.setAdapter(adapter);

		alertDialog.show();
	}
}
