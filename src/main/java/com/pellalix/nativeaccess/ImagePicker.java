/*
 * Lets the app take an image from the camera or the gallery, crop it to a square, save two scaled
 * JPEG copies and report their paths to a listener. A public pick method stores the listener and
 * sizes in static fields, checks runtime permissions on API 23 and up, and then either requests
 * them or starts the capture or pick activity. Results come back through the listener registered
 * with MainActivity in the static block. They then flow to cropImage, the crop activity and
 * onCropImage, which scales, saves and calls InvokeListener. A non-null pickListener means a pick
 * is in progress, and the failure paths handled here end it with onPick(null, null).
 */
package com.pellalix.nativeaccess;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.pellalix.IActivityListener;
import com.pellalix.MainActivity;
import com.pellalix.utility.Debugger;
import com.pellalix.utility.Scheduler;

import java.io.File;
import java.io.FileOutputStream;

public final class ImagePicker {

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult switch on to tell which
     * step a result belongs to, so they must stay distinct.
     */
    private static final int ACTIVITY_REQ_PHOTO = 0xb5;//181
    private static final int ACTIVITY_REQ_CAMERA = 0xb6;//182
    private static final int ACTIVITY_REQ_CROP_PHOTO = 0xb7;//183
    private static final int CAMERA_PERMISSION_REQUEST = 0xbf;
    private static final int PHOTO_PICK_PERMISSION_REQUEST = 0xc0;

    static {
        // Runs once, when the class is first initialized, so results reach this class only after
        // ImagePicker has been used. Both callbacks just forward to the static handlers below.
        MainActivity.ListenActivityEvents(new IActivityListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                ImagePicker.onActivityResult(requestCode, resultCode, data);
            }
            public void onRequestPermissionsResult(
                    int requestCode,
                    String[] permissions,
                    int[] grantResults) {
                ImagePicker.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        });
    }

    /**
     * Pick state shared across the asynchronous steps: imagePickSize is both the crop output size
     * and the width of the big image, and imageScaleSize is the width of the small one. cameraUri
     * is the capture target, and cropImagePath is the crop output file that onCropImage reads.
     */
    private static int imagePickSize;
    private static int imageScaleSize;
    private static ImagePickListener pickListener;
    private static Uri cameraUri;
    private static String cropImagePath;

    public static void pickFromCamera(int pickSize , int scaleSize , ImagePickListener pickListener) {
        assert  pickListener != null;
        // While a pick is in progress the new caller is refused with onPick(null, null) through
        // Scheduler.runOnMainThread, and the pending pick keeps its listener and sizes.
        if(ImagePicker.pickListener != null) {
            final ImagePickListener listener = pickListener;
            Scheduler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onPick(null, null);
                }
            });
            return;
        }
        ImagePicker.pickListener = pickListener;
        imagePickSize = pickSize;
        imageScaleSize = scaleSize;

        //校验是否已具有相机和存储权限
        if (Build.VERSION.SDK_INT >= 23) {
            Activity activity = MainActivity.Get();
            try{
                Debugger.LogI("ContextCompat has checkSelfPermission");
                // The reflective lookup throws if the support library's ContextCompat lacks
                // checkSelfPermission. The catch then skips the permission check and launches the
                // camera directly.
                Class clazz = Class.forName("android.support.v4.content.ContextCompat");
                clazz.getDeclaredMethod("checkSelfPermission", Context.class, String.class);
                int permissionCamera = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA);
                int permissionWrite = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionRead = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                // If any of the three permissions is missing, all three are requested, and the
                // pick resumes in onRequestPermissionsResult under CAMERA_PERMISSION_REQUEST.
                if (permissionCamera != PackageManager.PERMISSION_GRANTED || permissionWrite != PackageManager.PERMISSION_GRANTED || permissionRead != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                            CAMERA_PERMISSION_REQUEST);
                } else {
                    pickFromCameraInternal(imagePickSize, imageScaleSize, ImagePicker.pickListener);
                }
            }catch (Exception e){
                Debugger.LogI("ContextCompat Does not have checkSelfPermission");
                pickFromCameraInternal(imagePickSize, imageScaleSize, ImagePicker.pickListener);
            }
        } else {
            Debugger.LogI("222222222 Build version sdk_INI = " + Build.VERSION.SDK_INT);
            pickFromCameraInternal(imagePickSize, imageScaleSize, ImagePicker.pickListener);
        }

    }

    private static void pickFromCameraInternal(int pickSize , int scaleSize , ImagePickListener pickListener) {
        Activity activity = MainActivity.Get();
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                StrictMode.VmPolicy.Builder  builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
            ImagePicker.mkDir();
            String  exportDir = FileUtil.externalCacheDir() + "camera" + "/";
            // Each capture gets a name from the current time in milliseconds inside the camera
            // subdirectory. cameraUri is kept because onPickFromCamera crops this file rather than
            // reading the result intent.
            String filename = exportDir + System.currentTimeMillis() + ".jpg";
            File file = new File(filename);
            cameraUri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(intent, ACTIVITY_REQ_CAMERA);
        } catch (Exception ex) {
            // Any failure to start the camera ends the pick with onPick(null, null).
            Log.e("ImagePicker", ex.getMessage());
            InvokeListener(null , null);
        }
    }

    public static void onRequestPermissionsResult(
            int requestCode ,
            String[] permissions ,
            int[] grantResults){
        boolean isGranted = true;
        switch (requestCode){
            case CAMERA_PERMISSION_REQUEST:
                int index = 0;
                // permissions and grantResults are parallel arrays, so index names the refused
                // permission. An empty grantResults leaves isGranted true, and the pick goes
                // ahead.
                for (int result:grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Log.e("ImagePicker", "onRequestPermissionsResult Dont Granted in CAMERA_PERMISSION_REQUEST permission=" + permissions[index]);
                        isGranted = false;
                    }
                    index++;
                }
                if (isGranted) {
                    pickFromCameraInternal(imagePickSize, imageScaleSize, pickListener);
                } else {
                    Toast.makeText(MainActivity.Get(), "Please open permission", Toast.LENGTH_SHORT).show();
                    InvokeListener(null, null);
                }
                break;
            case PHOTO_PICK_PERMISSION_REQUEST:
                int indexPhoto = 0;
                for (int result:grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Log.e("ImagePicker", "onRequestPermissionsResult Dont Granted in PHOTO_PICK_PERMISSION_REQUEST permission=" + permissions[indexPhoto]);
                        isGranted = false;
                    }
                    indexPhoto++;
                }
                if (isGranted) {
                    pickFromPhotoInternal();
                } else {
                    Toast.makeText(MainActivity.Get(), "Please open permission", Toast.LENGTH_SHORT).show();
                    InvokeListener(null, null);
                }
                break;
            default:
                break;
        }
    }

    public static void pickFromPhoto(int pickSize , int scaleSize , ImagePickListener pickListener) {

        assert pickListener != null;
        // Unlike pickFromCamera, the refusal here calls onPick directly on the caller's thread.
        if (ImagePicker.pickListener != null) {
            pickListener.onPick(null, null);
            return;
        }

        ImagePicker.pickListener = pickListener;
        imagePickSize = pickSize;
        imageScaleSize = scaleSize;

        //校验是否已具有存储权限
        if (Build.VERSION.SDK_INT >= 23) {
            Activity activity = MainActivity.Get();
            try{
                Debugger.LogI("ContextCompat has checkSelfPermission");
                // This is the same reflective check as in pickFromCamera; if it fails, the gallery
                // opens without asking for storage permissions.
                Class clazz = Class.forName("android.support.v4.content.ContextCompat");
                clazz.getDeclaredMethod("checkSelfPermission", Context.class, String.class);
                int permissionWrite = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionRead = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionWrite != PackageManager.PERMISSION_GRANTED || permissionRead != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            PHOTO_PICK_PERMISSION_REQUEST);
                } else {
                    pickFromPhotoInternal();
                }
            }catch (Exception e){
                Debugger.LogI("ContextCompat Does not have checkSelfPermission");
                pickFromPhotoInternal();
            }
        } else {
            pickFromPhotoInternal();
        }
    }

    private static void pickFromPhotoInternal() {
        //兼容android7.0使用共享文件的方式
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                StrictMode.VmPolicy.Builder  builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
            Activity activity = MainActivity.Get();
            // ACTION_PICK over the external images collection; the chosen item's Uri comes back as
            // the result data and goes to cropImage.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, ACTIVITY_REQ_PHOTO);
        } catch (Exception ex) {
            Log.e("ImagePicker ERROR", ex.getMessage());
            InvokeListener(null , null);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("ImagePicker", "onActivityResult, requestCode= " + requestCode + ",resultCode=" + resultCode);
        // Request codes not listed here are ignored, which leaves any pending pick untouched.
        switch (requestCode) {
            case ACTIVITY_REQ_PHOTO:
                // Exceptions are only printed here; one from the crop step also ends the pick with
                // onPick(null, null).
                try {
                    onPickFromPhoto(resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTIVITY_REQ_CAMERA:
                try {
                    onPickFromCamera(resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTIVITY_REQ_CROP_PHOTO:
                try {
                    onCropImage(resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    InvokeListener(null, null);
                }
                break;
        }
    }

    private static void onPickFromPhoto(int resultCode , Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            Log.e("ImagePicker" , "ACTIVITY_REQ_PHOTO not completion: " + resultCode);
            InvokeListener(null, null);
            return;
        }
        // Cropping works on the Uri the gallery returned, without copying the image first.
        Uri photoURI = data.getData();
        cropImage(photoURI);
    }

    private static void onPickFromCamera(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            Log.e("ImagePicker" , "ACTIVITY_REQ_CAMERA not completion: " + resultCode);
            InvokeListener(null, null);
            return;
        }
        cropImage(cameraUri);
    }

    private static void mkDir() {
        String  exportDir = FileUtil.externalCacheDir() + "camera" + "/";
        File fileDir = new File(exportDir);
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }
    }

    private static void cropImage(Uri imageURI) {
        try {
            // These extras are read by the crop activity: a 1:1 aspect, an imagePickSize square
            // output, and the result written to cropImagePath instead of returned in the intent.
            // That is why onCropImage decodes that file.
            Intent cropQuery = new Intent("com.android.camera.action.CROP");
            cropQuery.setType("image/*");
            Activity activity = MainActivity.Get();
            ImagePicker.mkDir();
            // The name is fixed, so each crop overwrites the previous one in the camera
            // subdirectory.
            cropImagePath  = FileUtil.externalCacheDir() + "camera" + "/imagepicker.jpg";
            Uri cropImageUri = Uri.fromFile(new File(cropImagePath));
            cropQuery.setDataAndType(imageURI, "image/*");
            cropQuery.putExtra("crop", "true");
            cropQuery.putExtra("aspectX", 1);
            cropQuery.putExtra("aspectY", 1);
            cropQuery.putExtra("outputX", imagePickSize);
            cropQuery.putExtra("outputY", imagePickSize);
            cropQuery.putExtra("scale", true);

            cropQuery.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
            cropQuery.putExtra("return-data", false);
            cropQuery.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropQuery.putExtra("noFaceDetection", true);
            activity.startActivityForResult(cropQuery, ACTIVITY_REQ_CROP_PHOTO);
        } catch (Exception e) {
            Log.e("ImagePicker" , "cropImage:" + e.getMessage());
            InvokeListener(null ,null );
        }
    }

    private static void onCropImage(int resultCode , Intent data) throws Exception {
        if (Activity.RESULT_OK != resultCode) {
            Log.e("ImagePicker" , "ACTIVITY_REQ_CROP_PHOTO failed with code: " + resultCode);
            InvokeListener(null , null);
            return;
        }

        // If the file cannot be decoded, decodeFile returns null and scaleAndSaveImage throws on
        // getWidth. onActivityResult catches that and ends the pick with onPick(null, null).
        Bitmap bitmap = BitmapFactory.decodeFile(cropImagePath);
        String externalCacheDir = FileUtil.externalCacheDir();
        final String path_big = externalCacheDir + "avatar_big.jpg";
        final String path_small = externalCacheDir + "avatar_small.jpg";
        // Both copies come from the same cropped bitmap: for example, pickSize 300 and scaleSize
        // 100 give a 300-wide big image and a 100-wide small one.
        scaleAndSaveImage(bitmap, imagePickSize, path_big);
        scaleAndSaveImage(bitmap , imageScaleSize , path_small);
        InvokeListener(path_big, path_small);
        // The avatar files sit outside the camera subdirectory, so this delete removes the capture
        // and crop files but not the reported paths.
        FileUtil.delDirectory(externalCacheDir + "camera" + "/");
    }

    private static void InvokeListener(String pickedImagePath, String pickedIconPath) {
        assert pickListener != null;
        // The listener is copied and the field cleared before posting, so a new pick can start
        // once this returns.
        final ImagePickListener listener = pickListener;
        pickListener = null;
        if (listener != null) {
            Scheduler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onPick(pickedImagePath, pickedIconPath);
                }
            });
        }
    }

    private static void scaleAndSaveImage(Bitmap sourceBitmap, int scaleSize, String savePath) throws Exception {
        // The width sets a single factor that is applied to both axes, so the aspect ratio is
        // kept. A 600x600 crop with scaleSize 150 gives 0.25 and a 150x150 result. The integer
        // size is cast to float first so the division is not truncated.
        float scale = (float) scaleSize / sourceBitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        File file = new File(savePath);
        File parentDir = file.getParentFile();
        // Missing parent directories are created. createNewFile leaves an existing file in place,
        // and FileOutputStream then truncates it.
        parentDir.mkdirs();
        file.createNewFile();
        FileOutputStream outStream = new FileOutputStream(file);
        // The image is written as JPEG at quality 80; exceptions here propagate through
        // onCropImage to onActivityResult.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        outStream.flush();
        outStream.close();
    }

}
