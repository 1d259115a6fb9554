/*
 * Drives SignUpDetailActivity under Robolectric through three ways of opening it: a new email
 * sign-up with email and password extras, a signed-in user finishing a profile passed as a
 * ModelUser Parcelable, and profile editing with a fromEdit flag and the user as JSON. Each test
 * fills form fields, clicks the save button and idles the main looper. It then checks the current
 * FirebaseAuth user, the users/<uid> record, the next started activity, any dialog and whether the
 * screen is finishing.
 */
package com.miralia.cities2018.Login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.miralia.cities2018.Models.ModelUser;
import com.miralia.cities2018.R;
import com.miralia.cities2018.TabsMainActivity;
import com.miralia.cities2018.Utils.ColorDataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SignUpDetailActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept in the order of the grant-result arrays passed to onRequestPermissionsResult, so index
     * 1 in those arrays is the write permission.
     */
    private final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * setClass fills in the component, so callers pass intents that hold only extras. setup()
     * takes the activity through create, start and resume, and the returned controller lets a test
     * pause, stop or destroy it later.
     */
    private ActivityController<SignUpDetailActivity> launch(Intent intent) {
        return Robolectric.buildActivity(SignUpDetailActivity.class, intent.setClass(app, SignUpDetailActivity.class)).setup();
    }

    private ActivityController<SignUpDetailActivity> signUp(String email) {
        return launch(new Intent().putExtra("signUpEmail", email).putExtra("signUpPassword", "secret"));
    }

    /**
     * Registers the account and makes it the current user. getResult throws if the email already
     * has an account, so each call uses a fresh email.
     */
    private FirebaseUser signIn(String email) {
        return FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret").getResult().getUser();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills exactly the three fields the screen requires; the first test shows the profession
     * field is stored as role.
     */
    private static void fillRequired(Activity activity) {
        type(activity, R.id.signUpDetailUserName, "Ana");
        type(activity, R.id.signUpDetailCompany, "Acme");
        type(activity, R.id.signUpDetailProfession, "Engineer");
    }

    /**
     * Idling the main looper runs the work the click posted, such as dialogs and completion
     * callbacks, before the test reads any result.
     */
    private static void save(Activity activity) {
        activity.findViewById(R.id.signUpDetailBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The one-element array lets the anonymous listener pass its result out. The value is read
     * right after the listener is registered, so a snapshot that arrives later gives null, and so
     * does a missing record; tests use the null to check deletion.
     */
    private static ModelUser stored(String uid) {
        final ModelUser[] user = new ModelUser[1];
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                user[0] = snapshot.getValue(ModelUser.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        return user[0];
    }

    /**
     * Later checks on width and height show whether the screen rotated or scaled this blank JPEG.
     */
    private static File image(String name, int width, int height) throws Exception {
        File file = File.createTempFile(name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static ModelUser profile(String name, String role, File photo) {
        ModelUser user = new ModelUser();
        user.name = name;
        user.company = "Acme";
        user.role = role;
        user.imageUrl = photo == null ? null : Uri.fromFile(photo).toString();
        return user;
    }

    private static Bitmap photo(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.signUpDetailUserPhoto)).getDrawable()).getBitmap();
    }

    /**
     * Polls up to 200 times, 10 ms apart, idling the looper each round so that a bitmap posted
     * from another thread can land. After the limit it returns whatever is shown, so a timeout
     * appears as a failed size assertion.
     */
    private static Bitmap awaitPhoto(Activity activity, int width) throws InterruptedException {
        for (int i = 0; i < 200 && photo(activity).getWidth() != width; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return photo(activity);
    }

    /** Picks a 40x20 JPEG whose EXIF says "rotate 90" through the gallery. */
    private void pickRotatedPhoto(SignUpDetailActivity activity) throws Exception {
        // With the permissions granted first, the click opens the source chooser instead of a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        activity.findViewById(R.id.signUpDetailUserPhoto).performClick();
        File file = image("picked", 40, 20);
        ExifInterface exif = new ExifInterface(file.getPath());
        // EXIF orientation 6 means rotate 90 degrees clockwise, so an upright display of this
        // 40x20 file is 20 wide and 40 high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // Item 1 is the gallery entry, as the ACTION_GET_CONTENT check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void emailSignUpCreatesAccountWritesProfileAndOpensTabs() throws Exception {
        SignUpDetailActivity activity = signUp("ana@example.com").get();
        fillRequired(activity);
        type(activity, R.id.signUpDetailPhone, "555");
        save(activity);
        // Saving created the account for the intent's email and signed it in.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("ana@example.com", user.getEmail());
        ModelUser stored = stored(user.getUid());
        assertEquals("Ana", stored.name);
        assertEquals("Engineer", stored.role);
        assertEquals("555", stored.phone);
        assertEquals(TabsMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // ShadowLog captures the sign_up event under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("sign_up"));

        SignUpDetailActivity withPhoto = signUp("pia@example.com").get();
        pickRotatedPhoto(withPhoto);
        fillRequired(withPhoto);
        save(withPhoto);
        assertEquals(TabsMainActivity.class.getName(), shadowOf(withPhoto).getNextStartedActivity().getComponent().getClassName());
        // The tabs screen must start exactly once, even when a photo is uploaded.
        assertNull(shadowOf(withPhoto).getNextStartedActivity());
    }

    @Test
    public void failedSignUpShowsErrorAndOkClosesAndSignsOut() {
        // Registering the email first makes the screen's own account creation fail.
        signIn("taken@example.com");
        SignUpDetailActivity activity = signUp("taken@example.com").get();
        fillRequired(activity);
        save(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("already in use"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // OK must both close the screen and sign out the user registered above.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signedInUserIsPrefilledAndSaved() throws Exception {
        FirebaseUser user = signIn("bob@example.com");
        ModelUser known = profile("Bob", "Chef", image("known", 30, 10));
        // A ModelUser extra prefills the form for a user who is already signed in.
        SignUpDetailActivity activity = launch(new Intent().putExtra("signUpUser", known)).get();
        assertEquals("Chef", ((EditText) activity.findViewById(R.id.signUpDetailProfession)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.signUpDetailEditPhoto).getVisibility());
        // Waits for the 30-wide file to load; a height of 10 shows it is drawn without rotation or
        // scaling.
        assertEquals(10, awaitPhoto(activity, 30).getHeight());
        activity.findViewById(R.id.signUpDetailUserPhoto).performClick();
        // Robolectric resets its shadows between tests, so null means tapping the photo showed no
        // dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        save(activity);
        assertEquals("Bob", stored(user.getUid()).name);
        assertEquals(TabsMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editProfileOverwritesRecordKeepingPhoto() throws Exception {
        FirebaseUser user = signIn("eve@example.com");
        ModelUser old = profile("Eve", "Spy", image("eve", 12, 8));
        old.site = "eve.example.com";
        // Seeding the record shows that saving replaces an existing record instead of skipping it.
        FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid()).setValue(old);
        SignUpDetailActivity activity = launch(new Intent().putExtra("fromEdit", true).putExtra("user", new Gson().toJson(old))).get();
        assertEquals("eve.example.com", ((EditText) activity.findViewById(R.id.signUpDetailSite)).getText().toString());
        assertEquals(8, awaitPhoto(activity, 12).getHeight());
        type(activity, R.id.signUpDetailUserName, "Eve Moneypenny");
        type(activity, R.id.signUpDetailSite, "");
        save(activity);
        ModelUser stored = stored(user.getUid());
        assertEquals("Eve Moneypenny", stored.name);
        // A cleared field is stored as an empty string, neither dropped nor left at its old value.
        assertEquals("", stored.site);
        // With no new photo picked, the old image URL is kept.
        assertEquals(old.imageUrl, stored.imageUrl);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankRequiredFieldsShowErrorsAndSaveNothing() {
        SignUpDetailActivity activity = signUp("blank@example.com").get();
        // Name is left empty and profession holds only spaces; both must count as blank.
        type(activity, R.id.signUpDetailCompany, "Acme");
        type(activity, R.id.signUpDetailProfession, "   ");
        save(activity);
        String required = activity.getString(R.string.required_field);
        assertEquals(required, ((EditText) activity.findViewById(R.id.signUpDetailUserName)).getError());
        assertNull(((EditText) activity.findViewById(R.id.signUpDetailCompany)).getError());
        assertEquals(required, ((EditText) activity.findViewById(R.id.signUpDetailProfession)).getError());
        // Creating the same email succeeds, which shows the failed save created no account.
        assertNull(FirebaseAuth.getInstance().createUserWithEmailAndPassword("blank@example.com", "x").getException());
    }

    @Test
    public void photoNeedsPermissionsAndIsShownUpright() throws Exception {
        SignUpDetailActivity activity = signUp("pic@example.com").get();
        activity.findViewById(R.id.signUpDetailEditPhoto).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // Write access is denied here, so no chooser may appear; the next call grants all three.
        activity.onRequestPermissionsResult(1, permissions, new int[]{granted, denied, granted});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onRequestPermissionsResult(1, permissions, new int[]{granted, granted, granted});
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        pickRotatedPhoto(activity);
        // The 40x20 pick is shown 20 wide and 40 high, so the EXIF rotation was applied.
        assertEquals(20, photo(activity).getWidth());
        assertEquals(40, photo(activity).getHeight());
    }

    @Test
    public void newPhotoIsUploadedAndItsUrlSaved() throws Exception {
        FirebaseUser user = signIn("up@example.com");
        SignUpDetailActivity activity = launch(new Intent().putExtra("fromEdit", true).putExtra("user", "{}")).get();
        pickRotatedPhoto(activity);
        fillRequired(activity);
        // A directory at the path the upload is expected to write makes the first save fail.
        File blocked = new File(System.getProperty("java.io.tmpdir"), "firebase-storage/usersPhoto/" + user.getUid() + ".jpg");
        blocked.mkdirs();
        save(activity);
        // The failure shows a dialog, stores nothing and keeps the screen open so the user can
        // retry.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(stored(user.getUid()));
        assertFalse(activity.isFinishing());
        blocked.delete();
        save(activity);
        ModelUser stored = stored(user.getUid());
        assertEquals("Ana", stored.name);
        assertTrue(stored.imageUrl.endsWith("usersPhoto/" + user.getUid() + ".jpg"));
        Bitmap uploaded = BitmapFactory.decodeFile(Uri.parse(stored.imageUrl).getPath());
        // A width of 20 shows that the rotated picture was uploaded, not the original 40x20 file.
        assertEquals(20, uploaded.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventColoursAreAppliedAndReappliedOnBroadcast() {
        SignUpDetailActivity activity = signUp("col@example.com").get();
        // ColorDataHolder is a process-wide singleton, so changing its fields changes what the
        // screen reads on its next colour update.
        ColorDataHolder colors = ColorDataHolder.getInstance(activity);
        assertEquals(colors.primaryColor, activity.getWindow().getStatusBarColor());
        colors.primaryColor = 0xFF00FF00;
        colors.backgroundColor = 0xFF0000FF;
        activity.sendBroadcast(new Intent("INTENT_COLOR_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(0xFF0000FF, ((ColorDrawable) activity.findViewById(R.id.activity_sign_up_detail).getBackground()).getColor());
        assertEquals(0xFF00FF00, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void backgroundTapHidesKeyboardAndHomeCloses() {
        SignUpDetailActivity activity = signUp("nav@example.com").get();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.findViewById(R.id.signUpDetailUserName), 0);
        // Tapping the root layout outside the fields hides the soft keyboard.
        activity.findViewById(R.id.activity_sign_up_detail).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void abandonedSignUpIsRemovedAndCompleteOneKept() throws Exception {
        FirebaseUser quitter = signIn("quit@example.com");
        // Role is null, so this record lacks one of the three required fields.
        ModelUser half = profile("Quinn", null, null);
        FirebaseDatabase.getInstance().getReference().child("users").child(quitter.getUid()).setValue(half);
        // Destroying the screen without saving an incomplete profile must delete the record,
        // delete the account and sign the user out.
        launch(new Intent().putExtra("signUpUser", half)).destroy();
        assertNull(stored(quitter.getUid()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Success here shows that the account for this email was removed.
        assertNull(FirebaseAuth.getInstance().createUserWithEmailAndPassword("quit@example.com", "x").getException());

        FirebaseUser done = signIn("done@example.com");
        ActivityController<SignUpDetailActivity> controller = launch(new Intent().putExtra("signUpUser", half));
        fillRequired(controller.get());
        save(controller.get());
        controller.destroy();
        assertEquals("Ana", stored(done.getUid()).name);
        assertEquals(done, FirebaseAuth.getInstance().getCurrentUser());

        FirebaseUser pictured = signIn("pictured@example.com");
        controller = launch(new Intent().putExtra("signUpUser", half));
        pickRotatedPhoto(controller.get());
        fillRequired(controller.get());
        // The click is not followed by an idle: with a photo, the save finishes only after the
        // looper runs.
        controller.get().findViewById(R.id.signUpDetailBtn).performClick();
        assertFalse(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals("Ana", stored(pictured.getUid()).name);
        assertEquals(pictured, FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void appIndexViewStartsAndEndsWithTheScreen() {
        // log lives on the shared AppIndexApi instance, so it is emptied first.
        AppIndex.AppIndexApi.log.clear();
        signUp("idx@example.com").pause().stop();
        assertEquals(2, AppIndex.AppIndexApi.log.size());
        // An entry holds the action type, then the indexed item's name and URL, then the status.
        assertTrue(AppIndex.AppIndexApi.log.get(0).startsWith("start http://schema.org/ViewAction SignUpDetail Page"));
        // Dropping the 6-character start prefix and the 4-character end prefix compares the two
        // action texts, so both calls used the same action.
        assertEquals(AppIndex.AppIndexApi.log.get(0).substring(6), AppIndex.AppIndexApi.log.get(1).substring(4));
    }
}
