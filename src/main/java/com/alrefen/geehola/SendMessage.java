/*
 * Shows one stored message and its memo, and lets the user edit, favourite, delete or copy it, or
 * play its text as sound. onCreate reads a serial number from preferences and builds a
 * where-clause from it. It saves that clause under "message_delete" and loads the matching row.
 * The favourite toggle, SaveChange and DeleteMessage later read the same saved clause to update or
 * remove that row. The isSave flag decides what the send button does: tapping either text field
 * unlocks both fields and relabels the button "Save". Sending encodes the text, opens
 * ImageTransfer with an estimated duration and plays the audio on a separate thread.
 */
package com.alrefen.geehola;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioFormat;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrefen.database.DataBase;
import com.alrefen.database.DataBaseField;
import com.alrefen.objects.MyMessage;
import com.alrefen.sdk.AudioData;
import com.alrefen.sdk.Common;
import com.alrefen.sdk.DataOverAudio;
import com.alrefen.sdk.PlayAudio;

public class SendMessage extends Activity {

	EditText edtSendMsg;
	EditText edtSendMemo;
	LinearLayout layoutDelete;
	LinearLayout laycharcount;
	Geehola gv = (Geehola) getApplication();
	LinearLayout layoutCopy;
	LinearLayout layoutMessage, layoutFavourite, layoutMore;
	DataBase db = new DataBase(this);

	MyMessage message;
	/**
	 * Estimated playback length in seconds, computed by the send button and passed to
	 * ImageTransfer. Being public and static, it is shared by all instances and readable from
	 * other classes.
	 */
	public  static int seconds = 0;
	TextView txtcount;
	ImageButton btnsetFavourite;
	ImageButton btnEditMsg;
	Button btnSendMsg, btnBack;
	ImageView btnMessage, btnFavourite, btnMore;

	boolean isEdit = false;
	boolean isFavourite = false;
	/**
	 * Set to true once a deletion is confirmed and cleared by the dialog's No button. A tap on the
	 * delete layout opens the dialog only while this is false; a tap while it is true just clears
	 * it.
	 */
	boolean isDelete = false;
	/**
	 * True while both fields are unlocked for editing; it turns the next press of the send button
	 * into SaveChange instead of a transmission.
	 */
	boolean isSave = false;
	/**
	 * Holds the text last loaded or saved; SaveChange refreshes both values.
	 */
	String TempMsg = "";
	String TempMemo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_send);

		edtSendMsg = (EditText) findViewById(R.id.editSendMsg);
		edtSendMemo = (EditText) findViewById(R.id.editSendMemo);

		btnsetFavourite = (ImageButton) findViewById(R.id.btntitlefavourite);
		 layoutDelete = (LinearLayout) findViewById(R.id.btnclickdelete);

		btnSendMsg = (Button) findViewById(R.id.btnmsgsend);
		txtcount = (TextView) findViewById(R.id.txtcount);
		layoutCopy = (LinearLayout) findViewById(R.id.copytoclip);
		laycharcount = (LinearLayout) findViewById(R.id.laychangecount);
		btnBack = (Button) findViewById(R.id.btnsendmsgback);

		layoutMessage = (LinearLayout) findViewById(R.id.layoutmessage);
		layoutFavourite = (LinearLayout) findViewById(R.id.layoutfavourite);
		layoutMore = (LinearLayout) findViewById(R.id.layoutmore);

		btnMessage = (ImageView) findViewById(R.id.btnmessage);
		btnFavourite = (ImageView) findViewById(R.id.btnfavourite);
		btnMore = (ImageView) findViewById(R.id.btnmore);

		// The "button_click" preference picks which bottom tab is highlighted. The first
		// comparison ignores case, the other two need an exact match.
		String btnselected = Utils.getPref(getApplicationContext(),
				"button_click", "");
		if (btnselected.equalsIgnoreCase(getString(R.string.messages))) {
			layoutMessage.setBackgroundResource(R.drawable.selected_menu_back);
			btnMessage.setBackgroundResource(R.drawable.messages_selected);
		} else if (btnselected.equals(getString(R.string.favourites))) {
			layoutFavourite.setBackgroundResource(R.drawable.selected_menu_back);
			btnFavourite.setBackgroundResource(R.drawable.favorites_selected);
		} else if (btnselected.equals(getString(R.string.more))) {
			layoutMore.setBackgroundResource(R.drawable.selected_menu_back);
			btnMore.setBackgroundResource(R.drawable.more_selected);
		}

		// msgid is only logged; the row is actually found by the serial number stored under
		// "message_timemill".
		int msgid = Utils.getPref(getApplicationContext(), "message_id", Integer.valueOf(0));
		String Msg_srno = Utils.getPref(getApplicationContext(),
				"message_timemill", "");
		Log.e("Send Msg Id", Integer.toString(msgid));
		// The serial number is quoted as a string literal, so a stored value "abc" gives the
		// clause SR_NO='abc' with the column name taken from DataBaseField.
		String datafield = DataBaseField.SR_NO + "=" + "'" + Msg_srno + "'";
		// Saved so that the listeners, SaveChange and DeleteMessage all reuse this exact clause
		// after onCreate returns.
		Utils.setPref(getApplicationContext(), "message_delete", datafield);
		Log.e("Send Msg Id_NO_Field", datafield);

		// The database is opened just around each use and closed straight after, the same pattern
		// used by every write below.
		db.open();
		Cursor cur = db.fetch("messsage", datafield);
		if (cur != null) {
			Log.e("Database Total Msg",
					Integer.toString(cur.getCount() + 1));

			// Every matching row overwrites message, so the fields shown below come from the last
			// row read. isFavourite is only ever set to true here, never cleared.
			if (cur.moveToFirst()) {
				do {
					try {
						message = new MyMessage();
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

						if (message.favourite == 1) {
							isFavourite = true;
							btnsetFavourite
									.setBackgroundResource(R.drawable.btn_setfavorite_on);
						}

					} catch (Exception e) {
						// A failure on one row is printed and the loop moves on to the next row,
						// so message may keep fields set before the failure.
						e.printStackTrace();
					}
				} while (cur.moveToNext());
			}
			cur.close();
		}
		db.close();
		// No row matches the stored serial number, so there is no message to show.
		if (message == null) {
			finish();
			return;
		}
		TempMsg = message.messagedata;
		TempMemo = message.memodata;
		edtSendMsg.setText(message.messagedata);
		edtSendMemo.setText(message.memodata);
		// The counter shows 50 minus the message length; a 12-character message shows 38.
		txtcount.setText(Integer.toString(50 - message.messagedata.length()));
		// The counter stays hidden until editing starts.
		laycharcount.setVisibility(View.INVISIBLE);

		/* FOCUS's OF EDITTEXT */

		edtSendMemo.setFocusable(false);
		edtSendMemo.setClickable(false);
		edtSendMemo.setFocusableInTouchMode(false);

		// Both fields start locked, so their text can't be typed into until a tap on either one
		// unlocks them.
		edtSendMsg.setFocusable(false);
		edtSendMsg.setClickable(false);
		edtSendMsg.setFocusableInTouchMode(false);

		// Returns to ListMessageActivity with CLEAR_TOP, so an existing list screen is brought
		// back instead of a new one being stacked; onBackPressed does the same.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SendMessage.this,
						ListMessageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		edtSendMsg.addTextChangedListener(new TextWatcher() {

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
				// Recomputed after every change, so typing a 51st character shows -1.
				txtcount.setText(Integer.toString(50 - s.length()));
			}
		});

		edtSendMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first tap while locked unlocks the fields; later taps are ordinary
				// editing.
				if (!isSave) {

					/* FOCUS PROPERTY OF EDITTEXT */

					edtSendMsg.setFocusable(true);
					edtSendMsg.setClickable(true);
					edtSendMsg.setFocusableInTouchMode(true);

					edtSendMemo.setFocusable(true);
					edtSendMemo.setClickable(true);
					edtSendMemo.setFocusableInTouchMode(true);

					laycharcount.setVisibility(View.VISIBLE);
					btnSendMsg.setText("Save");
					// From here the send button saves instead of sending, until SaveChange or
					// SaveMessage's No branch clears isSave.
					isSave = true;
					isEdit = true;
					edtSendMsg.requestFocus();
				}
			}
		});

		// Same unlock as the message field, except that focus goes to the memo.
		edtSendMemo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isSave) {
					Log.e("Message", "Edit call True");

					edtSendMsg.setFocusable(true);
					edtSendMsg.setClickable(true);
					edtSendMsg.setFocusableInTouchMode(true);

					edtSendMemo.setFocusable(true);
					edtSendMemo.setClickable(true);
					edtSendMemo.setFocusableInTouchMode(true);

					laycharcount.setVisibility(View.VISIBLE);
					btnSendMsg.setText("Save");
					isSave = true;
					isEdit = true;
					edtSendMemo.requestFocus();
				}
			}
		});

		layoutDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDelete) {
					DeleteMessage();
				} else {
					isDelete = false;
				}
			}
		});

		btnsetFavourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes isfavourite 1 or 0 to the row matched by the saved clause, then flips the
				// icon and the flag. The update's result is only logged, so the icon changes even
				// when no row was updated.
				if (!isFavourite) {
					Log.e("Message", "Favourite call True");
					String datafavourite = Utils.getPref(
							getApplicationContext(), "message_delete", "");
					db.open();
					ContentValues cv = new ContentValues();
					cv.put("isfavourite", 1);
					Log.e("Message Favourite Status", Boolean.toString(db
							.update("messsage", datafavourite, cv)));
					db.close();
					btnsetFavourite
							.setBackgroundResource(R.drawable.btn_setfavorite_on);
					isFavourite = true;

				} else {
					Log.e("Message", "Favourite call False");
					String datafavourite = Utils.getPref(
							getApplicationContext(), "message_delete", "");
					db.open();
					ContentValues cv = new ContentValues();
					cv.put("isfavourite", 0);
					Log.e("Message Favourite Status", Boolean.toString(db
							.update("messsage", datafavourite, cv)));
					db.close();
					btnsetFavourite
							.setBackgroundResource(R.drawable.btn_setfavorite_off);
					isFavourite = false;
				}
			}
		});

		btnSendMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isSave) {

					 // Encode once up front to work out the transfer duration
					 String strMsg = edtSendMsg.getText().toString();
					 // On Android, getBytes uses UTF-8 by default, so nCount counts bytes, not
					 // characters: "héllo" gives 6.
					 byte[] strUTF8 = strMsg.getBytes();
					 int nCount = strUTF8.length;
					 AudioData ad = new AudioData(strUTF8, nCount);
					 int nType = ad.CheckType(); 
					 // Text starting with "in." is sent as a tag and never gets FEC. The first two
					 // letters may be either case but the dot must be exact. Other text gets FEC
					 // only when CheckType returns AD_TYPE_NUMBER or AD_TYPE_BYTE.
					 if ( nCount >= 3 &&
							 ( strUTF8[0] == 'i' || strUTF8[0] == 'I' ) &&
							 ( strUTF8[1] == 'n' || strUTF8[1] == 'N' ) &&
							 strUTF8[2] == '.' ) {
						 ad.SetType(Common.AD_TYPE_TAG);
					 } else if ( nType == Common.AD_TYPE_NUMBER ||
							 nType == Common.AD_TYPE_BYTE ) {
						 ad.EnableFEC();
					 }
					 ad.Encode();
					 int nLength = ad.GetLength();
					 // Integer arithmetic rounds down and then adds one. For example, nLength 60
					 // gives 2400 / 1000 = 2, plus 1 = 3 seconds, and nLength 0 still gives 1.
					 seconds = nLength * 40 / 1000 + 1;

		           	// ImageTransfer is started before playback begins and receives the duration as
		           	// the "seconds" extra.
		           	Intent intent = new Intent(SendMessage.this, ImageTransfer.class);
		           	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		           	intent.putExtra("seconds", seconds);
		           	startActivity(intent);

					// Playback runs off the UI thread. It rebuilds the AudioData from the field's
					// current text with the same tag and FEC choice as above.
					Thread playThread = new Thread() {

						@Override
						public void run() {
							try {
								Log.e("Message", "SendMsg call ");

								 
								 String strMsg = edtSendMsg.getText().toString();
								 byte[] strUTF8 = strMsg.getBytes();
								 int nCount = strUTF8.length;
								 AudioData ad = new AudioData(strUTF8, nCount);
								 int nType = ad.CheckType(); 
								 if ( nCount >= 3 &&
										 ( strUTF8[0] == 'i' || strUTF8[0] == 'I' ) &&
										 ( strUTF8[1] == 'n' || strUTF8[1] == 'N' ) &&
										 strUTF8[2] == '.' ) {
									 ad.SetType(Common.AD_TYPE_TAG);
								 } else if ( nType == Common.AD_TYPE_NUMBER ||
										 nType == Common.AD_TYPE_BYTE ) {
									 ad.EnableFEC();
								 }
								 ad.Encode();
								 int nLength = ad.GetLength();
								 byte[] data = ad.GetData();
																	 				 
								 DataOverAudio dataover = new DataOverAudio();
								 // A one-element array passed so that MakeAudioBuffer can hand
								 // back a count; its value after the call is the length given to
								 // playAudioTrack.
								 int []totalBytes = new int[1];
						
								 short []pSignalBuffer = dataover.MakeAudioBuffer(data, nLength, totalBytes);
								
								 // Convert 16-bit samples to little-endian PCM bytes
								 byte[] BufferData = new byte[pSignalBuffer.length * 2];
				                // Low byte first: sample 0x1234 gives 0x34 then 0x12, and -2
				                // (0xFFFE) gives 0xFE then 0xFF, because the byte cast keeps only
				                // the low 8 bits.
				                for (int i = 0; i < pSignalBuffer.length; i++)
				                {
				                    short  x = pSignalBuffer[i];
				                    BufferData[i * 2 + 0] = (byte) (x >>> 0);
				                    BufferData[i * 2 + 1] = (byte) (x >>> 8);
				                }
								 
								
				                // A 44100 Hz mono 16-bit player matches the sample format built
				                // above. It is initialised, used once and then released.
				                PlayAudio player = new PlayAudio( 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
								player.init();		
								player.playAudioTrack( BufferData, 0, totalBytes[0] );
								player.release();	

							} catch (Exception e) {

							}

						};
					};
					playThread.start();
					
				}
				 else {
					SaveChange();
				}
			}
		});

		layoutCopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("Message", "ClipboardManager");
				// Copies the field's current text, which may include unsaved edits, not the stored
				// row, and confirms with a toast.
				ClipboardManager ClipMan = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				String data = edtSendMsg.getText().toString();
				ClipMan.setText(data);
				Log.e("Clip board text", ClipMan.getText().toString());
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_copied), Toast.LENGTH_LONG)
						.show();
			}
		});

		// Taps on the three bottom tabs do nothing on this screen.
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
	 * Asks for confirmation in a dialog that only its buttons can dismiss. Yes deletes the rows
	 * matched by the saved clause, sets isDelete and returns to the list with CLEAR_TOP. No just
	 * clears isDelete.
	 */
	public void DeleteMessage() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.messages));
		alertDialogBuilder.setMessage(getString(R.string.msg_delete))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogedityes,
									int id) {

								/* FUNCTION TO DELETE PARTICULAR MESSAGE */

								db.open();
								String Msg_delete = Utils.getPref(
										getApplicationContext(),
										"message_delete", "");
								db.delete("messsage", Msg_delete);
								db.close();
								isDelete = true;
								Intent intent = new Intent(SendMessage.this,
										ListMessageActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();

							}
						})
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogeditno,
									int id) {

								isDelete = false;
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Asks whether to save. Yes runs SaveChange. No locks both fields again, hides the counter,
	 * restores the send label and clears the flags without writing, but the edited text stays in
	 * the fields.
	 */
	public void SaveMessage() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.messages));
		alertDialogBuilder.setMessage(getString(R.string.save))

		.setCancelable(false)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogsaveyes,
									int id) {
								SaveChange();
							}
						}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogsaveno, int id) {

						edtSendMsg.setFocusable(false);
						edtSendMsg.setClickable(false);
						edtSendMsg.setFocusableInTouchMode(false);

						edtSendMemo.setFocusable(false);
						edtSendMemo.setClickable(false);
						edtSendMemo.setFocusableInTouchMode(false);
						laycharcount.setVisibility(View.INVISIBLE);

						btnEditMsg.setBackgroundResource(R.drawable.btn_edit_off);
						btnSendMsg.setText(getString(R.string.send));
						isSave = false;
						isEdit = false;

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Writes both fields to the row matched by the saved clause. Only when the update reports
	 * success does it drop focus, hide the counter and switch the button back to "Send". TempMsg
	 * and TempMemo are updated either way.
	 */
	public void SaveChange() {

		String CrtMsg = edtSendMsg.getText().toString();
		String CrtMemo = edtSendMemo.getText().toString();
		String datafavourite = Utils.getPref(getApplicationContext(),
				"message_delete", "");
		db.open();
		ContentValues cv = new ContentValues();
		cv.put("message", CrtMsg);
		cv.put("message_memo", CrtMemo);
		boolean dataupdate = db.update("messsage", datafavourite, cv);
		db.close();

		if (dataupdate) {
			edtSendMsg.setFocusable(false);

			edtSendMemo.setFocusable(false);
			laycharcount.setVisibility(View.INVISIBLE);
			btnSendMsg.setText("Send");
			isSave = false;
			isEdit = false;

		}

		TempMsg = CrtMsg;
		TempMemo = CrtMemo;
	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent(SendMessage.this,ListMessageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
