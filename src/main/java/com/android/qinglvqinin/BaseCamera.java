/*
 * Abstract activity that gets one picture by camera, gallery or crop, saves it compressed to
 * imgpath and can upload it. cameraGet and albumGet start the pickers, and onActivityResult turns
 * each result into the field b. It then writes b as JPEG to imgpath and calls
 * onActivityResultCamera and then selPicCallback. doSubmit shows a progress dialog and runs
 * UploadPic, which posts the saved file or files with the values map to uploadUrl. It stores the
 * response in result, then dismisses the dialog and calls submitFinishCallback.
 */
package com.android.qinglvqinin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseCamera extends BaseActivity {
	Bitmap b;
	ProgressDialog progressDialog;
	protected String result = "";
	String uploadUrl;
	private String imageUrl;
	public static final int TAKE_PICTURE = 6;// 拍照
	public static final int ALBUM_PICTURE = 7;// 从相册选择
	public static final int CUT_PICTURE = 8;// 剪切
	protected Map<String, String> values = new HashMap<String, String>();
	String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
	String PREFIX = "--", LINEND = "\r\n";
	String MULTIPART_FROM_DATA = "multipart/form-data";
	String CHARSET = "UTF-8";
	/**
	 * Shared target file: the camera writes here, every accepted pick is re-saved here, and
	 * single-picture uploads read it.
	 */
	public String imgpath = "/mnt/sdcard/upload.jpg"; // 路径
	protected boolean isNeedCut = false;// 是否需要裁剪

	/**
	 * Above 1, uploads switch from imgpath to the numbered files upload1.jpg to uploadN.jpg in the
	 * same folder.
	 */
	private int picnum = 1;// 图片个数
	
	public int getPicnum() {
		return picnum;
	}

	public void setPicnum(int picnum) {
		this.picnum = picnum;
	}

	public boolean isNeedCut() {
		return isNeedCut;
	}

	public void setNeedCut(boolean isNeedCut) {
		this.isNeedCut = isNeedCut;
	}


	public class UploadPic extends AsyncTask<Void, Void, String> {
		Bitmap mBitmap;
		Camera mCamera;

		int requestCode;
		String type;

		public UploadPic(int requestCode, String type) {
			this.requestCode = requestCode;
			this.type = type;
		}

		public void takePicture() {
		}

		/**
		 * 提交作品到相应的模块
		 */
		protected String doInBackground(Void... params) {
			// Without an upload URL nothing is posted, but the task still reports completion.
			if (uploadUrl != null) {
				File fl = null;
				Map<String, File> files = null;
				try {
					if (picnum > 1) {
						// Keeps the folder with its trailing slash, e.g. "/mnt/sdcard/upload.jpg"
						// gives "/mnt/sdcard/", so picnum 3 checks "/mnt/sdcard/upload1.jpg" to
						// "/mnt/sdcard/upload3.jpg". Missing numbers are skipped and the rest keep
						// their order.
						String path = imgpath.substring(0, imgpath.lastIndexOf("/") + 1);
						files = new LinkedHashMap<String, File>();
						for (int i = 0; i < picnum; i++) {
							fl = new File(path + "upload" + (i + 1) + ".jpg");
							if (fl.exists()) {
								files.put("upload" + (i + 1) + ".jpg", fl);
							}
						}
					} else {
						fl = new File(imgpath);
						if (fl.exists()) {
							files = new HashMap<String, File>();
							// The key keeps the leading slash, so the default path gives the key
							// "/upload.jpg". If the file is absent, files stays null.
							files.put(imgpath.substring(imgpath.lastIndexOf("/")), fl);
						}
					}
					result = NetUtil.postMultiParams(BaseCamera.this, uploadUrl, values, files, "uploadfile");
					Log.v("result", result);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Error", e.toString());
				}
			}
			// Always returns "1", whether the post worked or failed. Callers read the server reply
			// through getResult, not through this value.
			return "1";
		}

		protected void onPostExecute(String result) {
			if (progressDialog != null)
				progressDialog.dismiss();
			if (result != null) {
				if (result.equals("1")) {
					System.out.println(result);
					submitFinishCallback(requestCode);
				}
			}
			super.onPostExecute(result);
		}
	}

	// 保存图片
	public String SaveStream(Bitmap b, String fileName) {
		// Always compresses, so a saved Bitmap is written as JPEG at quality 50.
		return SaveStream(toStream(b, true), fileName);
	}

	public String SaveStream(byte[] by, String fileName) {
		if (by != null)
			try (FileOutputStream fout = new FileOutputStream(fileName)) {
				fout.write(by);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// Returns imgpath whatever fileName was, and returns it even when by is null or the write
		// failed.
		return imgpath;
	}

	/**
	 * Both branches give the same bytes, since Bitmap2Bytes also writes JPEG at quality 50.
	 */
	public byte[] toStream(Bitmap b, boolean isCompress) {
		byte[] bs;
		if (isCompress) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			bs = baos.toByteArray();
		} else {
			bs = Bitmap2Bytes(b);
		}
		return bs;
	}

	/**
	 * 用户选择完成后回调函数
	 */
	public abstract void selPicCallback();

	protected void onActivityResultCamera(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		// Set only when b holds a finished picture. It makes the code below save b and fire both
		// callbacks.
		boolean hasimgcallback = false;
		switch (requestCode) {
		case TAKE_PICTURE:// 拍照
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes at a quarter of each side, e.g. 2000x1600 becomes 500x400, to keep memory
			// low.
			opts.inSampleSize = 4;
			b = BitmapFactory.decodeFile(imgpath, opts);
			// Fallback for cameras that ignore EXTRA_OUTPUT. The newest file in that DCIM folder
			// is copied through Tools.copyFile and imgpath is decoded again. Any failure, such as
			// a missing or empty folder, leaves b null.
			if (b == null) {
				try {
					File dir = new File("/sdcard/DCIM/100ANDRO/");
					File[] files = dir.listFiles();
					File latestFile = files[0];
					for (File file : files) {
						if (file.lastModified() > latestFile.lastModified()) {
							latestFile = file;
						}
					}
					Tools.copyFile(latestFile.getAbsolutePath(), "qinqin", "upload.jpg");
					b = BitmapFactory.decodeFile(imgpath, opts);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (b != null) {
				// When cropping is on, a crop activity is started and the callback waits for its
				// CUT_PICTURE result. Then the bitmap is replaced by the cropped one.
				if (isNeedCut) {
					File mFile;
					Intent intent;
					try {
						mFile = new File(imgpath);
						intent = new Intent("com.android.camera.action.CROP"); // 剪切
					} catch (Exception e) {
						hasimgcallback = true;
						e.printStackTrace();
						break;
					}
					// 依次尝试各厂商的裁剪界面
					try {
						toCut(intent, mFile, "com.cooliris.media", "com.cooliris.media.CropImage");
					} catch (Exception e) {
						// Once the first crop target fails, the uncropped bitmap is saved and the
						// callbacks fire now, even if a later target starts a crop that will
						// return under CUT_PICTURE.
						hasimgcallback = true;
						try {
							toCut(intent, mFile, "com.android.gallery", "com.android.gallery.ui.CropImage");
						} catch (Exception e1) {
							try {
								toCut(intent, mFile, "com.google.android.gallery3d", "com.cooliris.media.CropImage");
							} catch (Exception e2) {
								try {
									toCut(intent, mFile, "com.htc.album", "com.htc.album.TabPluginDevice.CropImage");
								} catch (Exception e3) {

								}
							}
						}

					}
				} else {
					hasimgcallback = true;
				}
			}
			break;
		case ALBUM_PICTURE:// 相册选择
			if (data != null) {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the content Uri to a file path through the DATA column, then decodes at
				// half size.
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				b = BitmapFactory.decodeFile(path, opts);
				hasimgcallback = b != null;
			}
			break;
		case CUT_PICTURE:// 裁剪
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop result arrives as a Bitmap in the "data" extra, because toCut asks
					// for return-data.
					if (extras.get("data") != null) {
						b = (Bitmap) extras.get("data");
						hasimgcallback = true;
					}
				}
			}
			break;
		default:
			break;
		}
		if (hasimgcallback) {
			// The picked bitmap is written to imgpath before the hooks run, so upload code that
			// reads imgpath sees this picture.
			byte[] by = toStream(b, true);// 压缩
			SaveStream(by, imgpath);
			onActivityResultCamera(requestCode, responseCode, data);
			selPicCallback();
		}
	}

	/**
	 * Requests a 1:1 crop scaled to 350x350 pixels. startActivityForResult throws
	 * ActivityNotFoundException when the named component is missing, and the fallback chain
	 * depends on that.
	 */
	private void toCut(Intent intent, File file, String packname, String classname) {
		intent.setClassName(packname, classname);
		intent.setData(Uri.fromFile(file));
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT_PICTURE);
	}

	public abstract void submitFinishCallback(int requestCode);

	/**
	 * 上传图片到服务器
	 */
	protected void doSubmit(int requestCode, String type) {
		// The dialog is dismissed in UploadPic.onPostExecute. Calling this again replaces the
		// field, so only the latest dialog is dismissed.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgress(0);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage("正在提交中...");
		progressDialog.show();
		new UploadPic(requestCode, type).execute((Void) null, null, null);
	}

	public void cameraGet() {
		Tools.delFile(imgpath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Asks the camera to write the full image to imgpath, which the TAKE_PICTURE branch
		// decodes.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgpath)));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	public void albumGet() {
		Tools.delFile(imgpath);
		Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
		mIntent.addCategory(Intent.CATEGORY_OPENABLE);
		mIntent.setType("image/*");
		startActivityForResult(mIntent, ALBUM_PICTURE);
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * JPEG at quality 50, the same encoding as toStream's compressing branch.
	 */
	protected byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		return baos.toByteArray();

	}

	public Bitmap getB() {
		return b;
	}

	public String getResult() {
		return result;
	}

}
