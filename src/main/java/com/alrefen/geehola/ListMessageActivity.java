/*
 * Main message list showing every row of the "messsage" table, favourite or not, with a compose
 * button and bottom-menu tabs leading to the favourites and more screens. It marks messages as the
 * selected tab, both on screen and in the "button_click" preference. Each resume reloads the rows
 * and starts a new RecordAudio in the shared Geehola.myRecorder with this screen as its listener,
 * and each pause stops and clears it. Recorded blocks are drawn onto a 512x60 bitmap by the base
 * class's onPaint.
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

import com.alrefen.adapter.MessageAdapter;
import com.alrefen.database.DataBase;
import com.alrefen.database.DataBaseField;
import com.alrefen.fragments.BaseActivity;
import com.alrefen.objects.MyMessage;
import com.telrovik.sound.RecordAudio;
import com.telrovik.sound.RecordAudioListener;

import java.util.ArrayList;

public class ListMessageActivity extends BaseActivity implements
		RecordAudioListener {

	DataBase db = new DataBase(this);
	ArrayList<MyMessage> data = new ArrayList<MyMessage>();

	Bitmap bitmap;
	Canvas canvas;
	Paint paint;

	ImageView imageView;
	int count;

	ListView listView;
	MessageAdapter adapter;

	Button btnCrtMsg;

	LinearLayout layoutMessage;
	LinearLayout layoutFavourite;
	LinearLayout layoutMore;

	ImageView btnMessage;
	ImageView btnFavourite;
	ImageView btnMore;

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
		btnMessage = (ImageView) findViewById(R.id.btnmessage);
		btnFavourite = (ImageView) findViewById(R.id.btnfavourite);
		btnMore = (ImageView) findViewById(R.id.btnmore);

		layoutMessage.setBackgroundResource(R.drawable.selected_menu_back);
		btnMessage.setBackgroundResource(R.drawable.messages_selected);

		Utils.setPref(getApplicationContext(), "button_click",
				getString(R.string.messages));

		btnCrtMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ListMessageActivity.this,
						CreateMessageActivity.class);
				// Unlike the favourites screen, no NO_ANIMATION flag is set here. Request code 99
				// lets onActivityResult finish this screen when the child returns RESULT_OK.
				startActivityForResult(intent, 99);
			}
		});

		layoutFavourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These tab handlers do not write button_click; FavouriteActivity writes its own
				// value in its onCreate.
				Intent intent = new Intent(ListMessageActivity.this,
						FavouriteActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		layoutMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ListMessageActivity.this,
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
			// Position is 0-based, so the first row stores 1. Because this list holds every row in
			// cursor order, the stored id matches the row's place in the query result.
			Utils.setPref(getApplicationContext(), "message_id", position + 1);
			Utils.setPref(getApplicationContext(), "message_timemill",
					data.get(position).msg_srno);
			Intent intent = new Intent(ListMessageActivity.this, SendMessage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 99);
		}
	};

	public void loaddata() {
		data.clear();
		db.open();
		Cursor cur = db.fetchAll("messsage");
		if (cur != null) {
			Log.e("Database Total Msg", Integer.toString(cur.getCount() + 1));
		}
		// moveToFirst returns false on an empty result, so data stays empty and the list shows no
		// items.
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
				Log.e("Favourite", Integer.toString(message.favourite));
				// Every row is added here; the favourite flag is only carried along for the
				// adapter and logged.
				data.add(message);
			} while (cur.moveToNext());
		}
		listView = (ListView) findViewById(R.id.mainlist);
		// A new adapter is given the freshly cleared list on every load, so resuming repeatedly
		// does not duplicate rows.
		adapter = new MessageAdapter(getApplicationContext());
		listView.setAdapter(adapter);
		adapter.addAll(data);
		// The cursor is closed only after all of its rows have been copied into data.
		cur.close();
		listView.setOnItemClickListener(mItemClickListener);
		db.close();
	}

	protected void onResume() {
		super.onResume();
		loaddata();
		Geehola gv = ((Geehola) getApplication());
		// Each resume replaces the shared reference with a new recorder, and this screen is
		// registered as its listener right after execute().
		gv.myRecorder = new RecordAudio(this);
		gv.myRecorder.execute();
		gv.myRecorder.addRecordAudioListener(this);
	}

	protected void onPause() {
		super.onPause();
		Geehola gv = ((Geehola) getApplication());
		// Relies on onResume having stored a recorder. Clearing the field lets whichever screen
		// resumes next install its own.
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
