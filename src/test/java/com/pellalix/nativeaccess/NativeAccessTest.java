/*
 * Tests the native helpers under Robolectric: audio recording and playback, and the image pick
 * from camera or gallery, through the crop, to two scaled avatar files. The test acts as the
 * outside apps itself, reading each intent the activity started and answering it with
 * receiveResult. It then idles the main looper so that results posted there run. In these tests
 * each pick ends in one listener call on the main thread, with both paths or both nulls. Camera
 * and storage permissions are granted at launch, except in the permission test, which denies them
 * to see the request.
 */
package com.pellalix.nativeaccess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.pellalix.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAccessTest {
    /**
     * Each listener call is logged as "big small"; a cancelled or failed pick shows as "null
     * null".
     */
    private final List<String> picks = new ArrayList<>();
    private final ImagePickListener listener = new ImagePickListener() {
        @Override
        public void onPick(String pickedImagePath, String pickedIconPath) {
            // Results must reach the listener on the main thread.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            picks.add(pickedImagePath + " " + pickedIconPath);
        }
    };
    private ShadowActivity activity;
    private String cacheDir;
    /**
     * The permissions a pick must ask for, in the order the request lists them.
     */
    private static final String[] CAMERA_AND_STORAGE = {"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /** A microphone that fails while failing is set: start throws as when busy, stop as with no data yet. */
    @Implements(MediaRecorder.class)
    public static class FailingMicrophone extends ShadowMediaRecorder {
        /**
         * Static, because Robolectric creates the shadow and the tests only flip this switch; each
         * failure case sets it back to false.
         */
        static boolean failing;

        @Implementation
        protected void start() {
            // Throws from start as MediaRecorder does when the device is busy; stop below throws
            // as with no data yet.
            if (failing) throw new IllegalStateException("microphone busy");
            super.start();
        }

        @Implementation
        protected void stop() {
            if (failing) throw new RuntimeException("stop failed");
            super.stop();
        }
    }

    @Before
    public void launch() {
        MainActivity.SetMainActivity(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = shadowOf(main);
        // Built like FileUtil.externalCacheDir: absolute path plus a trailing separator, so file
        // names can be appended.
        cacheDir = main.getExternalCacheDir().getAbsolutePath() + "/";
        // Granted up front so picks go straight to the camera or gallery without a permission
        // request.
        shadowOf(main.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
    }

    private Intent nextStarted() {
        // Takes the next activity started for result; each call moves on to the following one.
        return activity.getNextStartedActivityForResult().intent;
    }

    private void deliver() {
        // Runs everything queued on the main looper, which is where listener results are posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the crop app: writes a 512x384 image where the crop intent asks for it, then returns OK. */
    private void crop(Intent cropIntent) throws IOException {
        // The crop must write imagepicker.jpg in the camera folder under the cache, and it must
        // ask for width 256, the big size passed to the pick.
        Uri output = cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(cacheDir + "camera/imagepicker.jpg", output.getPath());
        assertEquals(256, cropIntent.getIntExtra("outputX", 0));
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // The 512x384 image keeps its 4:3 shape when scaled: 256 wide gives 256x192, and 128
            // wide gives 128x96, as assertAvatars checks.
            Bitmap.createBitmap(512, 384, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.receiveResult(cropIntent, Activity.RESULT_OK, null);
        deliver();
    }

    private void assertAvatars() {
        // Expects one listener call carrying both avatar paths in the cache folder.
        assertEquals(Arrays.asList(cacheDir + "avatar_big.jpg " + cacheDir + "avatar_small.jpg"), picks);
        Bitmap big = BitmapFactory.decodeFile(cacheDir + "avatar_big.jpg");
        Bitmap small = BitmapFactory.decodeFile(cacheDir + "avatar_small.jpg");
        assertEquals(Arrays.asList(256, 192, 128, 96),
                Arrays.asList(big.getWidth(), big.getHeight(), small.getWidth(), small.getHeight()));
        // The camera work folder must be gone once the avatars are written.
        assertFalse(new File(cacheDir + "camera").exists());
    }

    @Test
    @Config(shadows = FailingMicrophone.class)
    public void audioRecordsOnceToTheCacheAndPlaysWhatOpens() {
        // Only one recording at a time: a second start fails while the first runs.
        assertTrue(AudioRecorder.start());
        assertFalse(AudioRecorder.start());
        // stop returns the path of record.amr in the cache, and a stop with nothing recording
        // returns "".
        assertEquals(cacheDir + "record.amr", AudioRecorder.stop());
        assertEquals("", AudioRecorder.stop());

        FailingMicrophone.failing = true;
        // A start that throws returns false and must not leave the recorder held, or the next
        // start would fail.
        assertFalse(AudioRecorder.start());
        FailingMicrophone.failing = false;
        assertTrue("a failed start frees the recorder", AudioRecorder.start());
        FailingMicrophone.failing = true;
        // A stop that throws returns "" and also frees the recorder.
        assertEquals("", AudioRecorder.stop());
        FailingMicrophone.failing = false;
        assertTrue("a failed stop frees the recorder", AudioRecorder.start());
        AudioRecorder.stop();

        String playable = cacheDir + "record.amr";
        // The playable file gets media info and the missing one throws IOException on load, so
        // playRecord returns true and then false.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playable), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(cacheDir + "missing.amr"), new IOException("missing"));
        assertTrue(AudioRecorder.playRecord(playable));
        assertFalse(AudioRecorder.playRecord(cacheDir + "missing.amr"));
        AudioRecorder.stopPlayRecord();
    }

    @Test
    public void cameraPhotoIsCroppedAndScaledForTheListener() throws IOException {
        // 256 and 128 are the big and small avatar widths.
        ImagePicker.pickFromCamera(256, 128, listener);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must write its photo into the camera folder under the cache.
        assertTrue(photo.getPath().startsWith(cacheDir + "camera/"));

        activity.receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropIntent = nextStarted();
        // The crop must open the same photo uri that the camera was given.
        assertEquals(photo, cropIntent.getData());
        crop(cropIntent);
        assertAvatars();
    }

    @Test
    public void cancelASecondPickOrAFailedCropGivesNulls() throws IOException {
        List<String> second = new ArrayList<>();
        ImagePicker.pickFromCamera(256, 128, listener);
        // A second pick while one is running is refused at once, with nulls to its own listener;
        // the first pick keeps going.
        ImagePicker.pickFromCamera(256, 128, (big, small) -> second.add(big + " " + small));
        deliver();
        assertEquals(Arrays.asList("null null"), second);
        assertTrue(picks.isEmpty());

        // Cancelling the camera ends the first pick with nulls.
        activity.receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        deliver();
        assertEquals(Arrays.asList("null null"), picks);

        ImagePicker.pickFromPhoto(256, 128, listener);
        activity.receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // A gallery pick followed by a cancelled crop also ends in nulls.
        activity.receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        deliver();
        assertEquals(Arrays.asList("null null", "null null"), picks);

        ImagePicker.pickFromCamera(256, 128, listener);
        activity.receiveResult(nextStarted(), Activity.RESULT_OK, null);
        // A folder at the path of avatar_big.jpg makes the avatar write fail, so even a good crop
        // ends in nulls.
        assertTrue(new File(cacheDir + "avatar_big.jpg").mkdirs()); // so the avatar can't be written
        crop(nextStarted());
        assertEquals(Arrays.asList("null null", "null null", "null null"), picks);
    }

    @Test
    public void galleryPickIsCroppedAndScaledForTheListener() throws IOException {
        ImagePicker.pickFromPhoto(256, 128, listener);
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        Uri chosen = Uri.parse("content://media/external/images/media/5");
        activity.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent cropIntent = nextStarted();
        assertEquals(chosen, cropIntent.getData());
        crop(cropIntent);
        assertAvatars();
    }

    @Test
    public void permissionResultsGoOnWhenAllAreGrantedAndEndThePickOnADenial() {
        MainActivity main = (MainActivity) MainActivity.Get();
        String[] permissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // Denied here so the pick must ask for permissions first.
        shadowOf(main.getApplication()).denyPermissions(CAMERA_AND_STORAGE);
        ImagePicker.pickFromCamera(256, 128, listener);
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        // The camera pick asks with request code 0xbf for all three permissions, and Robolectric
        // shows the request as a started ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(0xbf, asked.requestCode);
        assertArrayEquals(CAMERA_AND_STORAGE, asked.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());

        // All granted under 0xbf opens the camera; under 0xc0 the gallery opens instead.
        main.onRequestPermissionsResult(0xbf, permissions, new int[] {granted, granted});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());
        main.onRequestPermissionsResult(0xc0, permissions, new int[] {granted, granted});
        assertEquals(Intent.ACTION_PICK, nextStarted().getAction());

        // A single denial shows the toast and ends the pick with nulls, under either code.
        main.onRequestPermissionsResult(0xc0, permissions, new int[] {granted, denied});
        deliver();
        assertEquals("Please open permission", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("null null"), picks);

        ImagePicker.pickFromCamera(256, 128, listener);
        main.onRequestPermissionsResult(0xbf, permissions, new int[] {denied, granted});
        deliver();
        assertEquals(Arrays.asList("null null", "null null"), picks);
    }
}
