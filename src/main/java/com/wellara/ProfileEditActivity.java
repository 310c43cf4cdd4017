/*
 * Lets the signed-in user edit their stored profile, with an optional new photo, and posts the
 * result to the server. onCreate fills the form from the first user saved in Store_pref and wires
 * up the date picker, the photo chooser and the confirm button. A photo can come from the camera
 * helper callback or from the storage picker handled in onActivityResult; both paths set mFile and
 * show the image. On confirm the fields are checked in order, and then serviceCallEditProfile
 * reads the form on the UI thread, sends a multipart request in the background, and on success
 * saves the returned user list and closes the screen.
 */
package com.wellara;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wellara.cam.BitmapHelper;
import com.wellara.cam.CameraIntentHelper;
import com.wellara.cam.CameraIntentHelperCallback;
import com.wellara.result.User;
import com.wellara.result.UserSignUpResult;
import com.wellara.utils.Constants;
import com.wellara.utils.FileUtils;
import com.wellara.utils.Store_pref;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ProfileEditActivity extends ActionBarActivity {
	EditText edtName;
	EditText edtDOB;
	EditText edtAddress;
	EditText edtPhoneNumber;
	EditText edtBusinessOccupation;
	EditText edtNameOfJob;
	EditText edtBusinessAddress;
	EditText edtBusinessPhoneNumber;
	EditText edtBusinessEmail;
	Button btnConfirm;
	/**
	 * calendar is shared with the date listener, which overwrites it with each picked date. year,
	 * month and day keep today's values from onCreate and seed the dialog, with month 0-based as
	 * Calendar returns it.
	 */
	private Calendar calendar;
	private int year;
	private int month;
	private int day;
	// date last picked in the date dialog (month is 1-based)
	private int pickedYear;
	private int pickedMonth;
	private int pickedDay;
	ProgressDialog progress;
	CameraIntentHelper mCameraIntentHelper;
	private Handler handler = new Handler();
	private Thread thread;
	ImageView imgUserPhoto;
	/**
	 * Request code that onActivityResult checks for the storage picker. The camera flow is handed
	 * each result separately through the helper.
	 */
	public static final int REQUEST_CODE_SELECT_FILE_FROM_STORAGE = 0x0000;
	/**
	 * Chosen photo file. It stays null until a photo is picked, and that decides whether the
	 * upload sends a file part or the current image name.
	 */
	File mFile = null;
	Gson mGson;
	Store_pref pref;

	private Intent intent;
	User mUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_profile_activity);
		mGson = new Gson();
		pref = new Store_pref(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.profile_update));
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		imgUserPhoto = (ImageView) findViewById(R.id.imgUserPhoto);
		edtName = (EditText) findViewById(R.id.edtName);
		edtDOB = (EditText) findViewById(R.id.edtDOB);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);
		edtBusinessOccupation = (EditText) findViewById(R.id.edtBusinessOccupation);
		edtNameOfJob = (EditText) findViewById(R.id.edtNameOfJob);
		edtBusinessAddress = (EditText) findViewById(R.id.edtBusinessAddress);
		edtBusinessPhoneNumber = (EditText) findViewById(R.id.edtBusinessPhoneNumber);
		edtBusinessEmail = (EditText) findViewById(R.id.edtBusinessEmail);

		// Shows the first entry of the saved user list, so a user must already be stored; get(0)
		// on an empty list throws.
		mUser = pref.get_User().get(0);
		// The image URL is the server prefix joined with the stored image name. If loading fails,
		// the placeholder drawable is shown.
		Glide.with(ProfileEditActivity.this)
				.load(Constants.PRE_IMAGE_URL + mUser.getUser_image())
				.error(R.drawable.nophoto_user_thumb_profile)
				.into(imgUserPhoto);
		edtName.setText(mUser.getName());
		edtDOB.setText(mUser.getDateofbirth());
		edtAddress.setText(mUser.getAddress());
		edtPhoneNumber.setText(mUser.getContactnumber());
		edtBusinessOccupation.setText(mUser.getBusiness_occupation());
		edtNameOfJob.setText(mUser.getName_of_firm());
		edtBusinessAddress.setText(mUser.getBusiness_address());
		edtBusinessPhoneNumber.setText(mUser.getBusiness_contact_number());
		edtBusinessEmail.setText(mUser.getBusiness_email());

		// Touching the date field opens dialog 999 from onCreateDialog. Returning false lets the
		// normal touch handling carry on.
		edtDOB.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				showDialog(999);
				return false;
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Checks run top to bottom and stop at the first failure, so only one toast
				// appears. length() counts untrimmed characters, so a field holding only spaces
				// passes here but is sent as an empty string after the trim in onPreExecute.
				if (edtName.length() < 1) {
					Toast.makeText(ProfileEditActivity.this,
							"Please enter name", Toast.LENGTH_SHORT).show();

				} else if (edtDOB.length() < 1) {
					Toast.makeText(ProfileEditActivity.this,
							"Please enter date of birth", Toast.LENGTH_SHORT)
							.show();

				} else if (edtAddress.length() < 1) {
					Toast.makeText(ProfileEditActivity.this,
							"Please enter address", Toast.LENGTH_SHORT).show();

				} else if (edtPhoneNumber.length() < 1) {
					Toast.makeText(ProfileEditActivity.this,
							"Please enter contact number", Toast.LENGTH_SHORT)
							.show();

				}

				else if (edtBusinessOccupation.length() < 1) {
					Toast.makeText(ProfileEditActivity.this,
							"Please enter business occupation",
							Toast.LENGTH_SHORT).show();

				} else if (edtNameOfJob.length() < 1) {
					Toast.makeText(ProfileEditActivity.this,
							"Please enter name of job/firm", Toast.LENGTH_SHORT)
							.show();

				}

				else if (edtBusinessAddress.length() < 1) {
					Toast.makeText(ProfileEditActivity.this,
							"Please enter business address", Toast.LENGTH_SHORT)
							.show();

				}

				else if (edtBusinessPhoneNumber.length() < 1) {
					Toast.makeText(ProfileEditActivity.this,
							"Please enter business contact number",
							Toast.LENGTH_SHORT).show();

				} else if (edtBusinessEmail.length() < 1) {
					Toast.makeText(ProfileEditActivity.this,
							"Please enter business email", Toast.LENGTH_SHORT)
							.show();

				} else if (isValidEmail(edtBusinessEmail.getText().toString()) == false) {

					Toast.makeText(ProfileEditActivity.this,
							"Please enter valid business email",
							Toast.LENGTH_SHORT).show();

				} else {

					// A fresh task is created on each confirm because an AsyncTask instance can
					// run only once.
					new serviceCallEditProfile().execute();

				}

			}
		});

		// Sets the same kind of listener again. A view holds one touch listener, so this one
		// replaces the listener set above.
		edtDOB.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				showDialog(999);
				return false;
			}
		});
		// Keeps the soft keyboard hidden when the screen opens, so it does not cover the prefilled
		// form.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The helper must exist before a photo tap can start the camera; selectImage also checks
		// it for null.
		this.setupCameraIntentHelper();
		imgUserPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectImage();				
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Uses the older managed-dialog API. Android caches the dialog after the first call, so
		// later showings keep the picker's last state instead of reading year, month and day
		// again.
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow in the action bar is handled like back. Other items go to the superclass,
		// and its result is returned.
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			// Formats the pick with zero padding. For example, selectedMonth 2 (March, since the
			// picker is 0-based) with day 5 prints as "-03-05", and pickedMonth becomes 3.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			// Only the date fields change, and the time of day carried by calendar is kept. The
			// field text is what gets sent, not the picked fields.
			calendar.set(selectedYear, selectedMonth, selectedDay);

			String formattedDate = df.format(calendar.getTime());

			edtDOB.setText(formattedDate);
			pickedYear = selectedYear;
			pickedMonth = selectedMonth + 1;
			pickedDay = selectedDay;
		}
	};

	/**
	 * Null gives false. Otherwise matches() requires the whole text to fit Android's email
	 * pattern, not just a part of it.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}

	}

	private void selectImage() {
		// The labels also serve as keys, because the click handler compares the chosen label to
		// pick its action.
		final CharSequence[] items = { "Take Photo", "Select From Library" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Upload File!");

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					if (mCameraIntentHelper != null) {
						mCameraIntentHelper.startCameraIntent();
					}
				} else if (items[item].equals("Select From Library")) {
					Intent intent = new Intent();
					// On KitKat and later this opens the document picker, limited to local
					// openable files of any type. Older versions use GET_CONTENT with a file type.
					// The returned URI is turned into a File in onActivityResult.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
						intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
						intent.setType("*/*");
					} else {
						intent.setAction(Intent.ACTION_GET_CONTENT);
						intent.setType("file/*");
					}
					startActivityForResult(intent,
							REQUEST_CODE_SELECT_FILE_FROM_STORAGE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
					finish();
				}
			}
		});
		builder.show();
	}

	private void setupCameraIntentHelper() {
		mCameraIntentHelper = new CameraIntentHelper(this,
				new CameraIntentHelperCallback() {
					@Override
					public void onPhotoUriFound(Date dateCameraIntentStarted,
							Uri photoUri, int rotateXDegrees) {

						try {
							// Converts the camera URI into a File for upload. If anything throws,
							// mFile keeps its previous value and the preview does not change.
							mFile = FileUtils.getFile(ProfileEditActivity.this,
									photoUri);
							Glide.with(ProfileEditActivity.this).load(mFile)
									.error(R.drawable.nophoto_user_thumb_profile)
									.into(imgUserPhoto);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void deletePhotoWithUri(Uri photoUri) {
						BitmapHelper
								.deleteImageWithUriIfExists(photoUri, ProfileEditActivity.this);
					}

					@Override
					public void onSdCardNotMounted() {
						Toast.makeText(getApplicationContext(),
								"sd not mount", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCouldNotTakePhoto() {

					}

					@Override
					public void onPhotoUriNotFound() {

					}

					@Override
					public void logException(Exception e) {
						// Logs under the name of the anonymous callback class, and an empty-string
						// prefix keeps a null message printable.
						Log.d(getClass().getName(), "" + e.getMessage());
					}

					@Override
					public void onCanceled() {

					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Each result is passed to the camera helper first, which is how the camera flow receives
		// its photo. The switch below then handles only the storage picker.
		mCameraIntentHelper.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case REQUEST_CODE_SELECT_FILE_FROM_STORAGE:
			if (resultCode == RESULT_OK) {
				// The picked document's URI is converted to a File and previewed the same way as a
				// camera photo.
				Uri selectedFileUri = intent.getData();
				mFile = FileUtils.getFile(ProfileEditActivity.this,
						selectedFileUri);
				Glide.with(ProfileEditActivity.this).load(mFile)
						.error(R.drawable.nophoto_user_thumb_profile)
						.into(imgUserPhoto);
			}
			break;
		}
	}

	/**
	 * Sends the profile update. onPreExecute collects the values, doInBackground posts them and
	 * returns the raw body, and onPostExecute parses that body and applies it.
	 */
	public class serviceCallEditProfile extends AsyncTask<Void, Void, String> {
		String name, dateofbirth, address, contactnumber, username, userid,
				email, password, business_occupation, name_of_firm,
				business_address, business_contact_number, business_email;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog cannot be cancelled, so the form stays blocked until
			// onPostExecute dismisses it.
			progress = ProgressDialog
					.show(ProfileEditActivity.this, "", "Please wait...");
			progress.setCancelable(false);
			// All values are read here on the UI thread, because views must not be touched from
			// doInBackground. The user id, username, email and password come from the stored user,
			// not the form, and a null from any of these getters would throw on trim().
			userid = mUser.getId().trim();
			name = edtName.getText().toString().trim();
			dateofbirth = edtDOB.getText().toString().trim();
			address = edtAddress.getText().toString().trim();
			contactnumber = edtPhoneNumber.getText().toString().trim();
			username = mUser.getUsername().trim();
			email = mUser.getEmail().trim();
			password = mUser.getPassword().trim();
			business_occupation = edtBusinessOccupation.getText().toString()
					.trim();
			name_of_firm = edtNameOfJob.getText().toString().trim();
			business_address = edtBusinessAddress.getText().toString().trim();
			business_contact_number = edtBusinessPhoneNumber.getText()
					.toString().trim();
			business_email = edtBusinessEmail.getText().toString().trim();

		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays empty if building or sending the request fails, and onPostExecute turns that
			// into the error toast.
			String response = "";
			try {
				Log.i("doInBackground", "ok");
				Log.i("userid", "" + userid);
				MultipartEntity mp = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				mp.addPart("userid", new StringBody(userid));
				mp.addPart("name", new StringBody(name));
				mp.addPart("dateofbirth", new StringBody(dateofbirth));
				mp.addPart("address", new StringBody(address));
				mp.addPart("contactnumber", new StringBody(contactnumber));
				mp.addPart("username", new StringBody(username));
				mp.addPart("email", new StringBody(email));
				mp.addPart("password", new StringBody(password));
				mp.addPart("business_occupation", new StringBody(
						business_occupation));
				mp.addPart("name_of_firm", new StringBody(name_of_firm));
				mp.addPart("business_address", new StringBody(business_address));
				mp.addPart("business_contact_number", new StringBody(
						business_contact_number));
				mp.addPart("business_email", new StringBody(business_email));
				// With a new photo the file is sent as user_image. Otherwise the current image
				// name is sent as text, and the "" + turns a null name into "null".
				if (mFile != null) {
					FileBody imageBody = new FileBody(mFile);
					mp.addPart("user_image", imageBody);
				}
				else {
					mp.addPart("user_image",  new StringBody(""+mUser.getUser_image()));
				}
				HttpClient httpclient = new DefaultHttpClient();
				// The inner try logs request and response errors, and finally shuts the client's
				// connection manager down on every path. The outer catch covers exceptions from
				// building the parts.
				try {
					HttpPost httppost = new HttpPost(Constants.EDIT);
					httppost.setEntity(mp);
					HttpResponse httpResponse = httpclient.execute(httppost);

					HttpEntity resEntity = httpResponse.getEntity();
					response = EntityUtils.toString(resEntity, HTTP.UTF_8);
					Log.i("RESPONSE-->", response);
				} catch (Exception e) {
					Log.i("ERROR-->", e.getMessage());
					e.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing so the spinner closes on every outcome, including the early
			// return below.
			progress.dismiss();
			Log.e("result ", "" + result);

			UserSignUpResult mUserSignUpResult = null;
			try {
				mUserSignUpResult = mGson.fromJson(result,
						UserSignUpResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// empty response when the request failed, or a body that is not JSON, such as an
			// error page
			if (mUserSignUpResult == null) {
				Toast.makeText(ProfileEditActivity.this,
						"Something went wrong, please try again later.",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// matches() treats "success" as a regex that must cover the whole status. On success
			// the saved id and user list are replaced with the server's copy and the screen
			// closes. Otherwise the server's message is shown and the form stays open for another
			// try.
			if (mUserSignUpResult.getStatus().matches("success")) {
				pref.setUserId(mUserSignUpResult.getUser().get(0).getId());
				pref.set_User(mUserSignUpResult.getUser());
				finish();

			} else {
				Toast.makeText(ProfileEditActivity.this,
						mUserSignUpResult.getMessage().toString(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Interrupts the worker thread, if one is set, before the activity is torn down.
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
