/*
 * Shows the signed-in user's profile settings screen and lets the user change the avatar,
 * nickname, email and phone number. Text fields are edited in UserSetupEditActivity, started for a
 * result; updateFlag records which field is open so onActivityResult can write the returned text
 * into the view and the cached UserBean. For the avatar, the bottom sheet (phone_frame_rel) leads
 * to a gallery pick or a camera capture, then a 1:1 crop to 256x256. The cropped bitmap is saved
 * under PHOTO_DIR, and the upload starts when runnable is posted to handlerSubmit; updateHandler
 * then stores the returned URL. Tapping the head-image row creates PHOTO_DIR and handlerSubmit
 * before any photo action, and onSaveInstanceState keeps the directory and camera file if the page
 * is recreated.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.CircularImage;
import com.welmetor.ksvolunteer.util.FileUtil;
import com.welmetor.ksvolunteer.util.ImageUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置
 */
public class UserSetupActivity extends Activity implements IBaseActivity,
		View.OnClickListener {
	private Context context;
	private TextView tvTitle;// 标题
	private FrameLayout flreturn;// 返回键

	private LinearLayout llSetUserHeadImage;// 设置用户头像1
	private CircularImage ivSetupHeadImage;// 用户头像
	private RelativeLayout phone_frame_rel;// 外边框
	private LinearLayout phone_top_lin;// 顶部透明图
	private LinearLayout llSetUserName;// 设置用户名称2
	private TextView tvUserName;// 用户名称
	private LinearLayout llupdatePassWord;// 修改用户密码3
	private LinearLayout llSetUserEmail;// 设置用户邮箱4
	private TextView tvUserEmail;// 邮箱
	private LinearLayout llSetUserPhoneNumber;// 设置用户电话5
	private TextView tvUserPhoneNumber;// 电话
	private LinearLayout llShowUsersPhotoBig;// 显示用户大头像6
	private LinearLayout lltopShow;// 顶部透明图
	private ImageView ivShowUsersPhotoBig;// 显示用户大头像
	private TextView show_text;//显示大头像按钮
	private TextView album_text;//从相册按钮
	private TextView cream_text;//拍一张按钮
	private TextView cancel_text;//取消按钮
	/**
	 * Request codes for startActivityForResult. PHOTO_PICKED_WITH_DATA is reused for the crop step
	 * as well as the gallery pick, so a crop result re-enters the same branch of onActivityResult.
	 */
	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	public static final int CAMERA_WITH_DATA = 3023;
	private EditText etContent; // 修改内容
	private CustomProgressDialog cPd;
	private UserBean userBean;
	/**
	 * Reset to -1 once onActivityResult has applied a returned value, so a later result is not
	 * routed to a stale field.
	 */
	private int updateFlag = -1;//@updateFlag 0修改用户名称，1修改用户邮箱，2修改电话
	/**
	 * Created on the UI thread, so runnable posted from a worker thread still runs on that thread.
	 */
	private Handler handlerSubmit = null;
	private File PHOTO_DIR;
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * Path of the cropped image that runnable uploads; set just before the upload thread starts.
	 */
	private String UPLOADIMAGE_PARTH;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Cropped avatar saved locally; updateHandler deletes it after the server accepts the upload.
	 */
	private File photoFile;
	/**
	 * 进行图片提交的任务
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			BusinessHelper.getUpDateData(updateHandler, SharedPrefUtil.getUserAccountInfo(context).getUserId(), "", 0,
					UPLOADIMAGE_PARTH, null, null);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setup);
		context = this;
		// Read once here; later edits change this in-memory copy, and only some paths write it
		// back to SharedPrefUtil.
		userBean = SharedPrefUtil.getUserAccountInfo(context);
		if (savedInstanceState != null) {
			// 拍照或选图时本页被系统回收后重建：取回照片目录、照片文件和上传用的 handler
			PHOTO_DIR = (File) savedInstanceState.getSerializable("photo_dir");
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photo_file");
			// handlerSubmit is otherwise created only when the head-image row is tapped, so a page
			// rebuilt during a camera or gallery round trip needs a new one before the crop result
			// posts the upload.
			handlerSubmit = new Handler();
		}
		findView();
		fillData();
		// Shared by onResume and the large-image view: shows the default avatar for an empty URI
		// or a failed load, and caches on disk and in memory.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.per_menu_default)
				.showImageOnFail(R.drawable.per_menu_default)
				.resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		llSetUserHeadImage = (LinearLayout) findViewById(R.id.llSetUserHeadImage);
		llSetUserName = (LinearLayout) findViewById(R.id.llSetUserNIckName);
		llupdatePassWord = (LinearLayout) findViewById(R.id.llupdatePassWord);
		llSetUserEmail = (LinearLayout) findViewById(R.id.llSetUserEmail);
		llSetUserPhoneNumber = (LinearLayout) findViewById(R.id.llSetUserPhoneNumber);
		ivSetupHeadImage = (CircularImage) findViewById(R.id.ivSetupHeadImage);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvUserEmail = (TextView) findViewById(R.id.tvUserEmail);
		tvUserPhoneNumber = (TextView) findViewById(R.id.tvUserPhoneNumber);
		phone_frame_rel=(RelativeLayout) findViewById(R.id.rel_phone_frame);
		phone_top_lin=(LinearLayout) findViewById(R.id.lin_phone_top);
		lltopShow=(LinearLayout) findViewById(R.id.lltopShow);
		show_text=(TextView) findViewById(R.id.tv_phone_show);
		album_text=(TextView) findViewById(R.id.tv_phone_album);
		cream_text=(TextView) findViewById(R.id.tv_phone_cream);
		cancel_text=(TextView) findViewById(R.id.tv_phone_cancel);
		etContent = (EditText) findViewById(R.id.etContent);
		llShowUsersPhotoBig = (LinearLayout) findViewById(R.id.llShowUsersPhotoBig);
		ivShowUsersPhotoBig = (ImageView) findViewById(R.id.ivShowUsersPhotoBig);
		// Taps on the large image come back to onClick, but its id has no case there.
		ivShowUsersPhotoBig.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		tvTitle.setText(R.string.persion_setup);
		flreturn.setOnClickListener(this);
		llSetUserHeadImage.setOnClickListener(this);
		llShowUsersPhotoBig.setOnClickListener(this);
		llSetUserName.setOnClickListener(this);
		llupdatePassWord.setOnClickListener(this);
		llSetUserEmail.setOnClickListener(this);
		llSetUserPhoneNumber.setOnClickListener(this);
		// The labels start from the cached account; later edits update them from onActivityResult.
		tvUserName.setText(userBean.getUserNickName());
		tvUserEmail.setText(userBean.getUserEmail());
		tvUserPhoneNumber.setText(userBean.getUserPhoneNumber());
		phone_top_lin.setOnClickListener(this);
		show_text.setOnClickListener(this);
		album_text.setOnClickListener(this);
		cream_text.setOnClickListener(this);
		cancel_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Intent intentSetNickName;
		Intent intentUpdatePassWord;
		Intent intentSetEmail;
		Intent intentSetPhoneNumber;
		switch (v.getId()) {
		// Tapping the transparent area above the sheet closes it, the same as the cancel button.
		case R.id.lin_phone_top:
			phone_frame_rel.setVisibility(View.GONE);
			break;
		
		case R.id.tv_phone_show:
			// An empty photo URL shows the default drawable in the large view instead of starting
			// a download.
			if (!userBean.getUserPhotoUrl().equals("")) {
				ImageUtil.showBigImage(imageLoader, options, userBean
						.getUserPhotoUrl(), context, this);
			} else {
				ivShowUsersPhotoBig
						.setImageResource(R.drawable.per_menu_default);
			}
			break;
		
		case R.id.tv_phone_album:
			// The crop extras ask the picker for a 1:1 image of 256x256 returned as the "data"
			// extra. If the picker returns only a Uri, onActivityResult sends it to the crop
			// intent instead.
			intent= new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 256);
			intent.putExtra("outputY", 256); 
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			break;
			
		case R.id.tv_phone_cream:
			// The camera writes into PHOTO_DIR on external storage, so it is only started while
			// storage is mounted.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				doTakePhoto();
			} else {
				Toast.makeText(context, "请检查SD卡是否正常", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.tv_phone_cancel:
			phone_frame_rel.setVisibility(View.GONE);
			break;
			
		case R.id.llSetUserHeadImage:
			// The directory and handler used by both photo paths are prepared before the sheet
			// appears.
			createPhotoDir();
			handlerSubmit = new Handler();
			phone_frame_rel.setVisibility(View.VISIBLE);
			break;
			
		case R.id.llSetUserNIckName:
			// Nickname and email use request code 1 and phone uses 2, but onActivityResult chooses
			// the field from updateFlag, not from the request code.
			updateFlag = 0;
			intentSetNickName = new Intent();
			intentSetNickName.putExtra("updateFlag", updateFlag);
			intentSetNickName
					.putExtra("value", tvUserName.getText().toString());
			intentSetNickName.setClass(context, UserSetupEditActivity.class);
			startActivityForResult(intentSetNickName, 1);
			break;
			
		case R.id.llupdatePassWord:
			intentUpdatePassWord = new Intent();
			intentUpdatePassWord.setClass(context,
					UpdatePassWordActivity.class);
			startActivity(intentUpdatePassWord);
			break;
			
		case R.id.llSetUserEmail:
			updateFlag = 1;
			intentSetEmail = new Intent();
			intentSetEmail.putExtra("updateFlag", updateFlag);
			intentSetEmail.putExtra("value", tvUserEmail.getText().toString());
			intentSetEmail.setClass(context, UserSetupEditActivity.class);
			startActivityForResult(intentSetEmail, 1);
			break;
			
		case R.id.llSetUserPhoneNumber:
			updateFlag = 2;
			intentSetPhoneNumber = new Intent();
			intentSetPhoneNumber.putExtra("updateFlag", updateFlag);
			intentSetPhoneNumber.putExtra("value", tvUserPhoneNumber.getText()
					.toString());
			intentSetPhoneNumber.setClass(context, UserSetupEditActivity.class);
			startActivityForResult(intentSetPhoneNumber, 2);
			break;
			
		case R.id.flleft:
			finish();
			break;
		}
	}

	/**
	 * Both File objects are Serializable, so the camera output path survives if the system
	 * destroys this page while the camera is open.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photo_dir", PHOTO_DIR);
		outState.putSerializable("photo_file", mCurrentPhotoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * updateFlag = 0;//修改用户名称 updateFlag = 1;//修改用户邮箱 updateFlag = 2;//修改电话
		 */
		if (resultCode == 1) {
			String resultValue = data.getStringExtra("resultValue");
			switch (updateFlag) {
			case 0:
				tvUserName.setText(resultValue);
				userBean.setUserNickName(resultValue);
				// Only the nickname is persisted here; the edit screen already saves email and
				// phone to SharedPrefUtil before sending them.
				SharedPrefUtil.setUserAccountInfo(context, userBean);
				updateFlag = -1;
				break;
			case 1:
				tvUserEmail.setText(resultValue);
				userBean.setUserEmail(resultValue);
				updateFlag = -1;
				break;
			case 2:
				tvUserPhoneNumber.setText(resultValue);
				userBean.setUserPhoneNumber(resultValue);
				updateFlag = -1;
				break;
			}
		}
		// Cancelled picker, camera or crop results (and text-edit results) stop here.
		if (resultCode != Activity.RESULT_OK)
			return;
		Bitmap cbitmap;
		switch (requestCode) {
		// 图库选择图片返回
		case PHOTO_PICKED_WITH_DATA:
			// A crop returns the bitmap inline as "data". When it is null, the image is sent
			// through the crop intent and comes back to this case.
			cbitmap = data.getParcelableExtra("data");
			if (cbitmap == null) {
				Uri uri = data.getData();
				Intent intent = getCropImageIntent(uri);
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			} else {
				try {
					photoFile = new File(PHOTO_DIR, getPhotoFileName());
					// Names repeat within the same second, so an existing file with that name is
					// removed before writing.
					if(photoFile!=null&&photoFile.exists()){
						photoFile.delete();
					}
					FileOutputStream out = new FileOutputStream(photoFile, false);
					// Quality 100 has no effect for PNG, even though the file name ends in .jpg.
					if (cbitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
						out.flush();
					}
					out.close();
					// The camera original is removed once the cropped copy has been written.
					if (mCurrentPhotoFile.exists()) {
						mCurrentPhotoFile.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				UPLOADIMAGE_PARTH = photoFile.getPath();
				// The worker thread only posts runnable back onto handlerSubmit, so the upload
				// call itself is made on the handler's thread.
				Thread thread = new Thread() {
					@Override
					public void run() {
						super.run();
						handlerSubmit.post(runnable);
					}
				};
				thread.start();
			}
			break;
		case CAMERA_WITH_DATA:
			// The camera returns no data extra; the picture is in mCurrentPhotoFile, which is sent
			// to the crop activity, whose result arrives as PHOTO_PICKED_WITH_DATA.
			doCropPhoto(mCurrentPhotoFile);
			break;
		}
	}

	/**
	 * 创建存储图片的文件夹，即如果你没有这个文件夹的话，即刻自动生成
	 */
	private void createPhotoDir() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// If storage is not mounted, PHOTO_DIR keeps its previous value, which may still be
			// null.
			PHOTO_DIR = new File(FileUtil.getCameraDir());
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
		} else {
			Toast.makeText(context, "请检查SD卡是否正常", Toast.LENGTH_SHORT).show();
		}

	}

	// 裁剪照片
	protected void doCropPhoto(File f) {
		try {
			// 启动gallery去剪辑这个照片
			final Intent intent = getCropImageIntent(Uri.fromFile(f));
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			// Any failure to start the crop, such as no activity for the crop action, ends with
			// this toast.
			Toast.makeText(context, "照片裁剪出错", Toast.LENGTH_LONG).show();
		}
	}

	public static Intent getCropImageIntent(Uri photoUri) {
		// Same 1:1, 256x256 request as the gallery pick, with the result returned inline as
		// "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 256);
		intent.putExtra("outputY", 256);
		intent.putExtra("return-data", true);
		return intent;
	}

	// 直接拍照
	protected void doTakePhoto() {
		try {
			// The camera writes to the EXTRA_OUTPUT file set by getTakePickIntent, so the path
			// must be kept in mCurrentPhotoFile for the crop step.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			final Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "拍照出错", Toast.LENGTH_LONG).show();
		}
	}

	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 用当前日期作为照片名称 String
	 */
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// "sss" pads seconds to three digits, so 7 seconds becomes "007"; the name has second
		// resolution only.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmsss");
		return "userPhoto_" + dateFormat.format(date) + ".jpg";
	}

	/**
	 * 修改头像上传图片提交
	 */
	JsonHttpResponseHandler updateHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			// The dialog is created on the first upload and reused for later ones.
			if (cPd == null) {
				cPd = CustomProgressDialog.createDialog(context);
				cPd.setMessage(UserSetupActivity.this.getResources().getString(
						R.string.loding));
			}
			cPd.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			if (cPd != null) {
				cPd.dismiss();
			}
			try {
				// Flag "2000" marks success. The new URL under result.userImg replaces the cached
				// one, and the local cropped file is deleted.
				if (response.getString("flag").equals("2000")) {
					String photoUrl = response.getJSONObject("result").getString("userImg");
					userBean.setUserPhotoUrl(photoUrl);
					SharedPrefUtil.setUserAccountInfo(context, userBean);
					if(photoFile!=null&&photoFile.exists()){
						photoFile.delete();
					}
					Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
					// Calling onResume redraws the avatar from the new URL and hides the sheet.
					UserSetupActivity.this.onResume();
				} else {
					// On other flags, the server's message is shown and the cached URL is left
					// unchanged.
					Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_data_analysis,
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onFailure(int statusCode, Throwable e, JSONArray errorResponse) {
			if (cPd != null) {
				cPd.dismiss();
			}
			Toast.makeText(context, "上传失败！", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onResume() {
		// The avatar is loaded from the cached URL only while logged in; otherwise the default
		// drawable is shown.
		if (SharedPrefUtil.getIsLogined(context)) {
			imageLoader.displayImage(userBean.getUserPhotoUrl(),ivSetupHeadImage, options);
		} else {
			ivSetupHeadImage.setImageResource(R.drawable.per_menu_default);
		}
		// The sheet is hidden on every resume, including the return from the camera or gallery.
		phone_frame_rel.setVisibility(View.GONE);
		super.onResume();
	}

	/*
	 * 监听返回键
	 */
	@Override
	public void onBackPressed() {
		// Back first closes the large-image overlay; a second press leaves the page.
		if(llShowUsersPhotoBig.getVisibility()==View.VISIBLE){
			llShowUsersPhotoBig.setVisibility(View.GONE);
		}else{
			this.finish();
		}
	}
}
