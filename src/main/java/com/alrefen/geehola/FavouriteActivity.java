/*
 * Shows only the messages whose isfavourite column is 1, with a button to compose a message and
 * bottom-menu tabs that switch to the message list or the more screen. Every resume reloads the
 * list from the "messsage" table and starts a new RecordAudio, kept in the shared
 * Geehola.myRecorder with this screen registered as its listener. Every pause stops that recorder
 * and clears the field, so it runs only while this screen is in front. Recorded blocks arrive in
 * recordPart and are drawn onto a 512x60 bitmap by the base class's onPaint.
 */
package com.alrefen.geehola;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrefen.adapter.FavouriteAdapter;
import com.alrefen.database.DataBase;
import com.alrefen.database.DataBaseField;
import com.alrefen.fragments.BaseActivity;
import com.alrefen.objects.MyMessage;
import com.telrovik.sound.RecordAudio;
import com.telrovik.sound.RecordAudioListener;

import java.util.ArrayList;

public class FavouriteActivity extends BaseActivity implements
		RecordAudioListener {

	DataBase db = new DataBase(this);
	/**
	 * Rebuilt on every load, and the list positions passed to clicks index into it.
	 */
	ArrayList<MyMessage> data = new ArrayList<MyMessage>();

	Bitmap bitmap;
	Canvas canvas;
	Paint paint;

	ImageView imageView;
	int count;

	ListView listView;
	FavouriteAdapter adapter;

	Button btnCrtMsg;

	LinearLayout layoutMessage;
	LinearLayout layoutFavourite;
	LinearLayout layoutMore;

	ImageView btnFavourite;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_main);

		initAd(R.id.adLayout);

		imageView = (ImageView) this.findViewById(R.id.imageView1);
		bitmap = Bitmap.createBitmap(512, 60, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		paint = new Paint();
		paint.setColor(Color.RED);
		imageView.setImageBitmap(bitmap);

		btnCrtMsg = (Button) findViewById(R.id.btnnewmessage);
		layoutMessage = (LinearLayout) findViewById(R.id.layoutmessage);
		layoutFavourite = (LinearLayout) findViewById(R.id.layoutfavourite);
		layoutMore = (LinearLayout) findViewById(R.id.layoutmore);
		btnFavourite = (ImageView) findViewById(R.id.btnfavourite);

		layoutFavourite.setBackgroundResource(R.drawable.selected_menu_back);
		btnFavourite.setBackgroundResource(R.drawable.favorites_selected);

		// Records favourites as the selected tab so that CreateMessageActivity highlights the same
		// tab when it is opened from here.
		Utils.setPref(getApplicationContext(), "button_click",
				getString(R.string.favourites));

		btnCrtMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FavouriteActivity.this,
						CreateMessageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Request code 99 is shared with item clicks, so a RESULT_OK from either child
				// screen finishes this one in onActivityResult.
				startActivityForResult(intent, 99);
			}
		});

		layoutMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.setPref(getApplicationContext(), "button_click",
						getString(R.string.messages));
				Intent intent = new Intent(FavouriteActivity.this,
						ListMessageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
				// Called after finish() with zero animations so that, together with NO_ANIMATION
				// on the new screen, the tab switch happens without a transition.
				overridePendingTransition(0, 0);
			}
		});

		layoutMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.setPref(getApplicationContext(), "button_click",
						getString(R.string.more));
				Intent intent = new Intent(FavouriteActivity.this,
						MoreActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 99) {
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		}
	}

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Log.e("position", Integer.toString(position + 1));
			Log.e("position id", Long.toString(id + 1));
			// The stored id is the 1-based position within the filtered favourites list, not
			// within the table: tapping the third favourite stores 3 even if it is the tenth row.
			// The row itself is identified by the serial number stored next.
			Utils.setPref(getApplicationContext(), "message_id", position + 1);
			Utils.setPref(getApplicationContext(), "message_timemill",
					data.get(position).msg_srno);
			Intent intent = new Intent(FavouriteActivity.this, SendMessage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 99);
		}
	};

	public void loadfavouritedata() {
		data.clear();
		db.open();
		Cursor cur = db.fetchAll("messsage");
		if (cur != null) {
			Log.e("Database Total Msg", Integer.toString(cur.getCount() + 1));
		}
		// moveToFirst returns false on an empty result, so data stays empty and the adapter
		// receives no items.
		if (cur != null && cur.moveToFirst()) {
			do {
				MyMessage message = new MyMessage();
				message.messagedata = cur.getString(cur
						.getColumnIndex("message"));
				message.memodata = cur.getString(cur
						.getColumnIndex("message_memo"));
				message.timedata = cur.getString(cur
						.getColumnIndex("timestamp"));
				message.msg_srno = cur.getString(cur
						.getColumnIndex(DataBaseField.SR_NO));
				message.favourite = cur.getInt(cur
						.getColumnIndex("isfavourite"));

				// only favourite messages are listed
				if (message.favourite == 1)
					data.add(message);

			} while (cur.moveToNext());
		}

		listView = (ListView) findViewById(R.id.mainlist);
		// A new adapter is made on each load and given the freshly cleared list, so repeated
		// resumes do not duplicate rows.
		adapter = new FavouriteAdapter(getApplicationContext());
		listView.setAdapter(adapter);
		adapter.addAll(data);

		cur.close();
		listView.setOnItemClickListener(mItemClickListener);
		db.close();
	}

	protected void onResume() {
		super.onResume();
		Utils.setPref(getApplicationContext(), "button_isfavourite", true);
		loadfavouritedata();
		Geehola gv = ((Geehola) getApplication());
		// Each resume replaces the shared reference with a new recorder, and the listener is
		// attached right after execute().
		gv.myRecorder = new RecordAudio(this);
		gv.myRecorder.execute();
		gv.myRecorder.addRecordAudioListener(this);
	}

	protected void onPause() {
		super.onPause();
		Geehola gv = ((Geehola) getApplication());
		// Relies on onResume having stored a recorder. Clearing the field lets the next screen's
		// onResume install its own.
		gv.myRecorder.stopRecording();
		gv.myRecorder = null;
	}

	@Override
	public void recordPart(short[]... toTransform) {
		// The sample arrays are passed through unchanged, together with the image view and canvas
		// made in onCreate.
		onPaint(imageView, canvas, toTransform);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
