/*
 * Offers a bottom popup for picking an avatar from the gallery or the camera, plus helpers for the
 * later crop, decode and save steps. Each choice starts an activity for result on the host
 * activity with REQUEST_PICK_IMAGE or REQUEST_CAMERA, so the host's onActivityResult must route
 * the results. cropImage answers with REQUEST_CROP in the same way. The camera writes to the
 * shared static tempUri, and saveBitmap always writes the same head.png under saveDirPath, so each
 * capture or save overwrites the last one.
 */
package com.letv.loginsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.loginsdk.R;
import com.letv.loginsdk.utils.LogInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelectHeadPicPopwindow extends PopupWindow implements View.OnClickListener {

	private View contentView;
	private Activity activity;
	private TextView selectFromImageTv;
	private TextView selectFromCameraTv;
	private TextView cancelTv;

	/**
	 * Request codes the host activity compares in onActivityResult to tell the three kinds of
	 * result apart.
	 */
	public static final int REQUEST_PICK_IMAGE = 3;// 选择图片功能的请求码
	public static final int REQUEST_CAMERA = 4;// 拍照功能的请求码
	public static final int REQUEST_CROP = 5;// 剪裁功能的请求码

	public static final String TEMP_PATH_STRING = "file:///sdcard/temp.jpg";
	/**
	 * Static, so it is shared by every instance. The camera intent writes its full-size photo to
	 * this uri.
	 */
	public static Uri tempUri = Uri.parse(TEMP_PATH_STRING); // 暂存图片uri.
	/**
	 * Computed once, when the class loads, from the external storage root.
	 */
	public static final String saveDirPath = Environment.getExternalStorageDirectory() + "/LetvLoginSdk/";// 保存头像图片的目录

	public SelectHeadPicPopwindow(Activity activity){
		super();
		this.activity = activity;
		LayoutInflater infalter = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = infalter.inflate(R.layout.select_head_pic_popwindow,null);
		setContentView(contentView);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// A fully transparent background is set so a touch outside the popup can dismiss it while
		// nothing is drawn behind the content.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.popwindow_anim_style);
		initViews();
	}

	private void initViews() {
		selectFromImageTv = (TextView) contentView.findViewById(R.id.select_from_image_tv);
		selectFromCameraTv = (TextView) contentView.findViewById(R.id.select_from_camera_tv);
		cancelTv = (TextView) contentView.findViewById(R.id.cancle_tv);
		selectFromImageTv.setOnClickListener(this);
		selectFromCameraTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
	}
	
	/**
	 * Shows the popup at the bottom of the anchor's window, or closes it if it is already showing,
	 * so one button can both open and close it.
	 */
	public void togglePopup(View anchor) {
		if (!this.isShowing()) {
			this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}

	}
	
	/**
	 * 调用系统剪切工具（剪切后的图片通过onActivityResult传出）<br>
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 剪切的宽高比为1：1
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);// 输出图片的宽和高
		intent.putExtra("outputY", 150);
		
		// With return-data the crop tool puts the 150x150 result bitmap in the result intent's
		// extras instead of writing a file.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}
	
	
	/**
	 * 保存头像图片到SD卡目录
	 * @return 返回图片路径
	 */
	public String saveBitmap(Bitmap bmp){

		File headDir = new File(saveDirPath);
		if (!headDir.exists()) {
			headDir.mkdir();
		}
		// The fixed name means each save replaces the previous avatar file.
		File headFile = new File(saveDirPath + "head.png");
		if(!headFile.exists()){
			try {
				headFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		FileOutputStream output = null;
		try {
			LogInfo.log("XYZ", "file read = "+headFile.canRead()+"file write = "+headFile.canWrite()+"file execute = "+headFile.canExecute());
			output = new FileOutputStream(headFile);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Errors above are only printed, so this fixed path is returned whether or not the write
		// succeeded.
		return saveDirPath+"head.png";
	}
	
	/**
	 * 从uri读取图片，读取失败时返回null
	 */
	public Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bm = null;
		try {
			// Any exception, such as a missing or unreadable uri, is logged and becomes a null
			// return.
			bm = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
		} catch (Exception e) {
			LogInfo.log("[Android]", e.getMessage());
			LogInfo.log("[Android]", "目录为：" + uri);
			e.printStackTrace();
		}
		return bm;
	}

	@Override
	public void onClick(View view) {
		if (view == selectFromImageTv) {
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
			intentFromGallery.setType("image/*"); // 设置文件类型
			activity.startActivityForResult(intentFromGallery, REQUEST_PICK_IMAGE);
			this.dismiss();
		} else if (view == selectFromCameraTv) {
			String status = Environment.getExternalStorageState();
			// The camera is only launched when external storage is mounted, because the photo goes
			// to tempUri on the sdcard.
			if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
				LogInfo.log("QRS 拍照 " + intentFromCapture + "==*==" + REQUEST_CAMERA);
				activity.startActivityForResult(intentFromCapture, REQUEST_CAMERA);
			} else {
				Toast.makeText(activity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
			}
			// Runs in both branches, so the popup closes even when only the toast is shown.
			this.dismiss();
		} else if (view == cancelTv) {
			this.dismiss();
		}
	}
}
