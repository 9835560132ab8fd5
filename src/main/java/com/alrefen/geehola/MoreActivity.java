/*
 * Builds the "More" tab: a three-row list of support, feedback and home links that open in a
 * browser, and bottom-bar entries that switch to the message or favourites screens after saving
 * the chosen tab in the "button_click" preference. Between onResume and onPause, a RecordAudio
 * task kept on the Geehola application object sends sample chunks to recordPart. Each chunk is
 * passed to onPaint with the canvas of a 512x60 bitmap that imageView shows. The new-message
 * button opens CreateMessageActivity, and an OK result closes this screen as well.
 */
package com.alrefen.geehola;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alrefen.adapter.MoreAdapter;
import com.alrefen.fragments.BaseActivity;
import com.alrefen.objects.MyMore;
import com.telrovik.sound.RecordAudio;
import com.telrovik.sound.RecordAudioListener;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity implements RecordAudioListener {
	Button btnCrtMsg;
	LinearLayout layoutMessage;
	LinearLayout layoutFavourite;
	LinearLayout layoutMore;
	ListView listView;
	ImageView btnMore;
	ImageView imageView;
	Canvas canvas;
	Paint paint;
	Bitmap bitmap;
	
	ArrayList<MyMore> data = new ArrayList<MyMore>();
	String[] values;
	MoreAdapter adapter;
	/**
	 * Matches values index for index: row i shows values[i] with the icon valuesid[i]. The loop at
	 * onCreate runs over values.length (3), so this array needs at least three entries.
	 */
	Integer[] valuesid = { R.drawable.img_help,R.drawable.img_feedback2,R.drawable.img_home };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_main);
		initAd(R.id.adLayout);
		
		
		values = new String[3];
		values[0] = getString(R.string.menu_support);
		values[1] = getString(R.string.menu_feedback);
		values[2] = getString(R.string.menu_home);
		
		imageView = (ImageView)this.findViewById(R.id.imageView1);
        // imageView shows this same bitmap, and canvas draws into it, so recordPart's drawing ends
        // up in what imageView displays.
        bitmap = Bitmap.createBitmap(512, 60, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		paint = new Paint();
		paint.setColor(Color.RED);
		imageView.setImageBitmap(bitmap);
		
		btnCrtMsg = (Button)findViewById(R.id.btnnewmessage);
		layoutMessage = (LinearLayout)findViewById(R.id.layoutmessage);
		layoutFavourite = (LinearLayout)findViewById(R.id.layoutfavourite);
		layoutMore = (LinearLayout)findViewById(R.id.layoutmore);
		btnMore= (ImageView)findViewById(R.id.btnmore);
		
		layoutMore.setBackgroundResource(R.drawable.selected_menu_back);
		btnMore.setBackgroundResource(R.drawable.more_selected);
		
		// Saves the More tab as the selected one.
		Utils.setPref(getApplicationContext(), "button_click", getString(R.string.more));
		
		for (int i = 0; i < values.length; ++i) {
			MyMore item = new MyMore();
			item.imageid = valuesid[i];
			item.imagemessage = values[i];
			Log.e("ImageMessage", item.imagemessage);
			Log.e("ImageId", Integer.toString(item.imageid));
			data.add(item);
		}
		
		listView = (ListView)findViewById(R.id.mainlist);
		adapter = new MoreAdapter(getApplicationContext());
		listView.setAdapter(adapter);
		adapter.addAll(data);
		listView.setOnItemClickListener (mItemClickListener);
		
		btnCrtMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this,CreateMessageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Request code 99 is the only one onActivityResult checks.
				startActivityForResult(intent,99);
			}
		});
		layoutMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.setPref(getApplicationContext(), "button_click", getString(R.string.messages));
				Intent intent = new Intent(MoreActivity.this,ListMessageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
				// Passing zero for both animations, with NO_ANIMATION on the intent, makes the tab
				// switch happen without a transition.
				overridePendingTransition(0, 0);
			} });
		layoutFavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.setPref(getApplicationContext(), "button_click", getString(R.string.favourites));
				Intent intent = new Intent(MoreActivity.this,FavouriteActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			} });
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 99)
		{
			// Only RESULT_OK closes this screen; any other result leaves it open.
			if(resultCode == RESULT_OK){
				finish();
			}
		}
	}
	// OnItemClickListener for listView item click
		AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				String url;
				// Maps row to link: 0 opens the support URL, 1 the feedback URL, and any other
				// position (here 2, "home") the main URL.
				if(position == 0)
					url=getString(R.string.url_support);
				else if(position == 1)
					url=getString(R.string.url_feedback);
				else
					url=getString(R.string.url);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				// values[position] stays within bounds because the list holds the same three items
				// as values.
				Toast.makeText(getApplicationContext(),values[position] + " selected", Toast.LENGTH_LONG).show();
			}
		};

	@Override
	public void recordPart(short[]... toTransform) {
		// Each chunk is drawn onto the shared canvas, so it only works after onCreate has set up
		// imageView and canvas.
		onPaint(imageView, canvas, toTransform);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Geehola gv = (Geehola)getApplication();
		// A new recorder is made on every resume. onPause stops it and sets the field to null, so
		// a resume and the pause after it always act on the same recorder.
		gv.myRecorder = new RecordAudio(this);
		gv.myRecorder.execute();
		gv.myRecorder.addRecordAudioListener(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Geehola gv = (Geehola)getApplication();
		gv.myRecorder.stopRecording();
		gv.myRecorder = null;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
}
