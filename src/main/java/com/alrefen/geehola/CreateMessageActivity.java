/*
 * Lets the user compose a message with an optional memo and save it as a new row of the "messsage"
 * table. An incoming "Msg" extra pre-fills the message field, and a counter shows how many of 50
 * characters remain, kept current by a text watcher. The highlighted bottom-menu tab follows the
 * "button_click" preference written by the list screens. A successful save shows a confirmation
 * dialog whose OK returns to ListMessageActivity and finishes this screen, as the back button and
 * the back key also do.
 */
package com.alrefen.geehola;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrefen.database.DataBase;
import com.alrefen.database.DataBaseField;

import java.util.Calendar;

public class CreateMessageActivity extends Activity {

	EditText edtCrtMsg;
	EditText edtCrtMemo;
	TextView txtcount;
	Button btnSave;
	Button btnBack;

	LinearLayout layoutMessage;
	LinearLayout layoutFavourite;
	LinearLayout layoutMore;

	ImageView btnMessage;
	ImageView btnFavourite;
	ImageView btnMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_createmsg);

		edtCrtMsg = (EditText) findViewById(R.id.editCreateMsg);
		edtCrtMemo = (EditText) findViewById(R.id.editCreateMemo);
		txtcount = (TextView) findViewById(R.id.txtcount);
		btnSave = (Button) findViewById(R.id.btnmsgsave);
		btnBack = (Button) findViewById(R.id.btncrtmsgback);

		layoutMessage = (LinearLayout) findViewById(R.id.layoutmessage);
		layoutFavourite = (LinearLayout) findViewById(R.id.layoutfavourite);
		layoutMore = (LinearLayout) findViewById(R.id.layoutmore);

		btnMessage = (ImageView) findViewById(R.id.btnmessage);
		btnFavourite = (ImageView) findViewById(R.id.btnfavourite);
		btnMore = (ImageView) findViewById(R.id.btnmore);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String strMsg = extras.getString("Msg");
			final int MaxLength = 50;
			// Longer text is cut to its first 50 characters: a 60-character message keeps
			// characters 0 to 49 and the counter shows 0, while a 20-character one is kept whole
			// and shows 30.
			if (strMsg.length() > MaxLength)
				strMsg = strMsg.substring(0, MaxLength);
			Log.e("Detected New Msg", strMsg);
			edtCrtMsg.setText(strMsg);
			int Count = strMsg.length();
			txtcount.setText(Integer.toString(MaxLength - Count));
		}

		String btnselected = Utils.getPref(getApplicationContext(),
				"button_click", "");
		// Only the messages label is compared ignoring case. If the stored value matches none of
		// the three labels, no tab is highlighted.
		if (btnselected.equalsIgnoreCase(getString(R.string.messages))) {
			layoutMessage.setBackgroundResource(R.drawable.selected_menu_back);
			btnMessage.setBackgroundResource(R.drawable.messages_selected);
		} else if (btnselected.equals(getString(R.string.favourites))) {
			layoutFavourite
					.setBackgroundResource(R.drawable.selected_menu_back);
			btnFavourite.setBackgroundResource(R.drawable.favorites_selected);
		} else if (btnselected.equals(getString(R.string.more))) {
			layoutMore.setBackgroundResource(R.drawable.selected_menu_back);
			btnMore.setBackgroundResource(R.drawable.more_selected);
		}

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateMessageActivity.this,
						ListMessageActivity.class);
				// CLEAR_TOP removes any activities above an existing list screen in the task
				// instead of stacking another copy, and finish() drops this screen as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		edtCrtMsg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count is recomputed from the whole text after every edit, so pastes and
				// deletions are covered. It is not clamped, so text longer than 50 characters
				// shows a negative number.
				txtcount.setText(Integer.toString(50 - s.length()));
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String CrtMsg = edtCrtMsg.getText().toString();
				String CrtMemo = edtCrtMemo.getText().toString();
				Calendar cal = Calendar.getInstance();
				// The title has minute resolution, so two saves within one minute get the same
				// title; the serial number set in addMsg still tells the rows apart.
				String Title = Utils.format(cal.getTimeInMillis(),
						"yyyy-MM-dd HH:mm");
				// Nothing is saved only when both fields are empty, so a message without a memo,
				// or a memo alone, is still stored.
				if (CrtMsg.equals("") && CrtMemo.equals(""))
					return;
				addMsg(CrtMsg, CrtMemo, Title);
			}
		});

		layoutMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		layoutFavourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		layoutMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Opens its own DataBase connection and closes it before any dialog is shown. The serial
	 * number is the current time in milliseconds, which the list screens read back as msg_srno and
	 * store under "message_timemill".
	 */
	private void addMsg(String Msg, String Memo, String Title) {
		DataBase db = new DataBase(this);
		db.open();
		ContentValues cv = new ContentValues();
		cv.put(DataBaseField.SR_NO, System.currentTimeMillis());
		cv.put("message", Msg);
		cv.put("message_memo", Memo);
		cv.put("timestamp", "" + Title);
		long id = db.insert("messsage", cv);
		Log.e("database", Long.toString(id));
		db.close();
		// An id of -1 counts as a failed insert: only a log line is written, and the screen stays
		// open with its text.
		if (id != -1) {
			Log.e("Database", " inserted");
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.messages));
			alertDialog.setMessage(getString(R.string.msg_saved));
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									CreateMessageActivity.this,
									ListMessageActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					});
			alertDialog.show();
		} else {
			Log.e("Database", " failed to insert");
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, ListMessageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

}
