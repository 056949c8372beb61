/*
 * A uni-app module callable from page scripts. It answers a connectivity ping, saves a base64
 * image into the device gallery, and checks or requests one runtime permission. Replies use
 * {"code":"200"} plus an optional "data" field, and a failed save reports "500". A permission
 * request takes two steps: requestPermisson stores the callback, and onRequestPermissionsResult
 * answers it once PermissionCode comes back.
 */
package com.quaravia.quantity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.IOException;
import java.io.OutputStream;

public class NativePlugin extends UniModule {

  private static Boolean isFirst = true;

  /**
   * Only the latest requester is kept, so overlapping requests answer only the last callback.
   */
  private UniJSCallback requestPermissionCallback = null;

  private static final int PermissionCode = 100;

  private static final String TAG = "NativePlugin:";

  /**
   * Echo used as a liveness check; invokeAndKeepAlive leaves the callback usable for later calls.
   */
  @UniJSMethod(uiThread = true)
  public void connectionNative(JSONObject options, UniJSCallback callback) {
        Log.d("NativeModel ==", options.toString());
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", "200");
            callback.invokeAndKeepAlive(data);
        }
    }

  /**
   * Base64.decode throws on malformed text, and decodeByteArray returns null if the bytes are not
   * an image.
   */
  public Bitmap base64ToBitmap(String base64Data) {
    byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

  /**
   * Inserts a gallery row and then writes the pixels as a quality-100 JPEG. From Android Q the row
   * goes under Pictures by relative path; earlier versions use an absolute path, so name "a.jpg"
   * becomes <external storage>/Pictures/a.jpg. If insert returns null, it returns without invoking
   * the callback.
   */
  public void saveBitmapToAlbum(Context context, Bitmap bitmap, String name, UniJSCallback callback) {
    final ContentValues contentValues = new ContentValues();
    contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
    contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
    } else {
      contentValues.put(MediaStore.Images.ImageColumns.DATA, Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_PICTURES + "/" + name);
    }
    final ContentResolver resolver = context.getContentResolver();
    final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

    if (uri != null) {
      try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
        if (outputStream != null) {
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
          // Flushing and closing before reporting "200" ensures the bytes are written when success
          // is announced; try-with-resources closes again harmlessly.
          outputStream.flush();
          outputStream.close();
          if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", "200");
            callback.invokeAndKeepAlive(data);
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
        // The half-written row is removed so no broken entry stays in the gallery.
        resolver.delete(uri, null, null);
        if (callback != null) {
          JSONObject data = new JSONObject();
          data.put("code", "500");
          callback.invokeAndKeepAlive(data);
        }
      }
    }
  }


  /**
   * src must be a data URL: "data:image/png;base64,iVBOR..." splits to "iVBOR...". Without the
   * "base64," marker, index 1 throws. The image is stored as JPEG whatever its source format.
   */
  @UniJSMethod(uiThread = true)
  public void saveToPhoto(JSONObject options, UniJSCallback callback) {
    Log.d("NativeModel ==", options.toString());
    String src = options.getString("src");
    String name = options.getString("name");
    Bitmap bitmap = base64ToBitmap(src.split("base64,")[1]);
    saveBitmapToAlbum(mUniSDKInstance.getContext(), bitmap, name, callback);
  }

  @UniJSMethod(uiThread = true)
  public void resChceck(JSONObject options, UniJSCallback callback) {
  }

  /**
   * Always replies code "200", with data true or false for the named permission.
   */
  @UniJSMethod(uiThread = true)
  public void checkPermisson(JSONObject options, UniJSCallback callback) {
        Log.d("checkPermisson ==", options.toString());
        String permission = options.getString("permission");
        JSONObject data = new JSONObject();
        if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            data.put("code", "200");
            data.put("data", false);
        } else {
            if (callback != null) {
                data.put("code", "200");
                data.put("data", true);
            }
        }
        callback.invoke(data);
    }

  /**
   * Only PermissionCode is handled here; data is true only if the first requested permission was
   * granted, and an empty grantResults, as on a cancelled dialog, gives false.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == PermissionCode) {
      JSONObject result = new JSONObject();
      result.put("code", "200");
      result.put("data", grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
      requestPermissionCallback.invoke(result);
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * The result arrives later on the main thread, so storing the callback just after the request
   * still precedes the reply.
   */
  @UniJSMethod(uiThread = true)
    public void requestPermisson(JSONObject options, UniJSCallback callback) {
        String permission = options.getString("permission");
        ActivityCompat.requestPermissions((Activity) mUniSDKInstance.getContext(), new String[]{permission}, PermissionCode);
        requestPermissionCallback = callback;
    }

}
