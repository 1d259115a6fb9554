/*
 * Collects a user's profile (name, company, profession, phone, LinkedIn, site, bio and an optional
 * photo) and stores it as one ModelUser object under users/<uid> in Firebase Realtime Database.
 * onCreate picks one of three modes from the intent: editing a profile passed as Gson JSON,
 * completing an account that is already signed in (SIGN_UP_USER), or creating an email and
 * password account. doSignUp validates the required fields and then either creates the account,
 * whose listener continues the flow, or goes straight to configureProfile, which writes at once or
 * hands off to saveImage when a new photo was picked. Whichever step finishes the flow dismisses
 * the shared spinner and navigates. onDestroy removes a new account whose stored profile is not
 * complete.
 */
package com.miralia.cities2018.Login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.miralia.cities2018.FirebaseUtils.FBAnalytics;
import com.miralia.cities2018.Managers.UserManager;
import com.miralia.cities2018.Models.ModelUser;
import com.miralia.cities2018.R;
import com.miralia.cities2018.TabsMainActivity;
import com.miralia.cities2018.Utils.ColorDataHolder;
import com.miralia.cities2018.Utils.DialogUtils;
import com.miralia.cities2018.Utils.FieldValidator;
import com.miralia.cities2018.Utils.ImageLoaderAS;
import com.miralia.cities2018.Utils.Utils;
import com.miralia.cities2018.ViewControllers.Activities.BaseActivity;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SignUpDetailActivity extends BaseActivity implements IPickResult {

    public static final String TAG = SignUpActivity.class.getSimpleName();
    /**
     * Keys for intent extras; of these, onCreate reads only SIGN_UP_EMAIL, SIGN_UP_PASSWORD and
     * SIGN_UP_USER.
     */
    public static final String SIGN_UP_EMAIL = "signUpEmail";
    public static final String SIGN_UP_PASSWORD = "signUpPassword";
    public static final String SIGN_UP_USER = "signUpUser";
    public static final String SIGN_UP_ROLE = "signUpRole";
    public static final String SIGN_UP_PHOTO = "signUpPhoto";
    public static final String SIGN_UP_COMPANY = "signUpCompany";

    /**
     * Both point at this activity so the anonymous listeners below can pass it to dialogs, intents
     * and the permission dispatcher.
     */
    AppCompatActivity activity = this;
    SignUpDetailActivity signUpDetailActivity = this;

    /**
     * Set from the "fromEdit" extra; it decides the edit branch in doSignUp, whether saveImage
     * closes the screen or opens the tabs, and whether onDestroy checks for an unfinished sign-up.
     */
    boolean fromEdit;
    private KProgressHUD loading;

    ScrollView detailActivityScrollView;
    LinearLayout activityContainer;
    TextView description;
    ImageView userPhoto, editPhoto;
    EditText nameEdt, companyEdt, professionEdt, phoneEdt, linkedinEdt, siteEdt, aboutEdt;
    TextView signUpDetailBtn;

    /**
     * Bitmap chosen in onPickResult after EXIF rotation; while it is non-null, configureProfile
     * hands the whole save to saveImage, and the callers leave the spinner and navigation to it.
     */
    Bitmap newFoto;
    /**
     * URL of a photo the user already had, taken from the intent; configureProfile copies it into
     * dbUser when no new photo was picked.
     */
    String imageUrl;
    /**
     * Set only on the email sign-up path and passed to createUserWithEmailAndPassword.
     */
    private String email, password;
    /**
     * When false, tapping userPhoto opens the picker and setColors tints the placeholder; when
     * true, only editPhoto opens it.
     */
    boolean hasPhoto = false;

    Toolbar toolbar;
    TextView toolbarTitle;
    /**
     * Signed-in Firebase user; set in onCreate on the SIGN_UP_USER path and again by
     * configureProfile, read by saveImage and onDestroy, and still null on the email path until
     * the account exists and configureProfile runs.
     */
    FirebaseUser user;

    private DatabaseReference mDatabase;
    private FirebaseAuth mAuth;

    /**
     * Single profile object filled step by step by the sign-in listener, configureProfile and
     * saveImage, then written whole with setValue, which replaces everything stored at
     * users/<uid>.
     */
    ModelUser dbUser = new ModelUser();
    UserManager userManager = new UserManager();

    /**
     * Formulario para registrar un usuario nuevo en Firebase, pide foto, profesion, compañia, email, etc
     *
     * Metodos a tener en cuenta:
     * saveImage: Se cargan TODOS los datos del usuario y se envian a firebase como un objeto.
     * onPickResult: Toma la imagen, la coloca en el ImageView y actualiza la variable newFoto(se usa en saveImage)
     * configureProfile: En caso de NO tener foto, se llama a este metodo que realiza lo mismo que hace "saveImage"
     */


    private OnCompleteListener<AuthResult> onFirebaseSignInListener = new OnCompleteListener<AuthResult>() {
        // Handles the result of creating the email account. On success it seeds dbUser from the
        // new auth user and asks UserManager to create the record if missing; then
        // configureProfile, or saveImage after the upload, overwrites the name and form fields
        // from the screen. On failure the Firebase message is shown, and pressing OK closes the
        // screen and signs out.
        @Override
        public void onComplete(@NonNull Task<AuthResult> task) {
            Log.d(TAG, "signInWithEmail:onComplete:" + task.isSuccessful());

            if (task.isSuccessful()) {
                FirebaseUser user = task.getResult().getUser();

                dbUser.email = user.getEmail();
                dbUser.name = user.getDisplayName();
                if (user.getPhotoUrl() != null) {
                    dbUser.imageUrl = user.getPhotoUrl().toString();
                }
                userManager.createUserIfNotExist(task.getResult().getUser().getUid(), dbUser);
                configureProfile();

                // With a new photo, saveImage goes on once the upload is done.
                if (newFoto == null) {
                    loading.dismiss();
                    FBAnalytics.sendSignupEvent(activity);
                    startActivity(new Intent(activity, TabsMainActivity.class));
                }

            } else {
                loading.dismiss();
                // The exception is set whenever the task did not succeed, so its message is what
                // the dialog shows.
                DialogUtils.showFromFirebase(activity, task.getException().getMessage(), new DialogUtils.DialogCallback() {
                    @Override
                    public void onClickOk() {
                        activity.finish();
                        mAuth.signOut();
                    }
                });
            }
        }
    };
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_detail);

        loading = KProgressHUD.create(this).setDimAmount(0.5f).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        mDatabase = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();

        getViews();

        toolbarTitle.setText(getResources().getString(R.string.edit_profile));

        //Verificamos si estamos editando los datos o creando un nuevo usuario
        fromEdit = getIntent().getBooleanExtra("fromEdit", false);
        if (fromEdit) {
            //Estamos editando el usuario
            ModelUser user = new Gson().fromJson(getIntent().getStringExtra("user"), ModelUser.class);

            nameEdt.setText(user.name);
            companyEdt.setText(user.company);
            // A null URL and an empty URL both count as having no photo.
            if (user.imageUrl != null && !user.imageUrl.equals("")) {
                imageUrl = user.imageUrl;
                hasPhoto = true;
                ImageLoaderAS.getInstance().displayImage(user.imageUrl, userPhoto);
            } else {
                hasPhoto = false;
            }
            professionEdt.setText(user.role);
            phoneEdt.setText(user.phone);
            linkedinEdt.setText(user.linkedin);
            siteEdt.setText(user.site);
            aboutEdt.setText(user.bio);

        } else {

            if (getIntent().hasExtra(SIGN_UP_USER)) {
                //El usuario ya esta autenticado, completamos los campos necesarios
                user = FirebaseAuth.getInstance().getCurrentUser();

                // This local ModelUser shadows the FirebaseUser field assigned just above; the
                // field keeps the auth user for configureProfile, saveImage and onDestroy.
                ModelUser user = getIntent().getParcelableExtra(SIGN_UP_USER);
                nameEdt.setText(user.name);
                companyEdt.setText(user.company);
                professionEdt.setText(user.role);
                if (user.imageUrl != null && !user.imageUrl.equals("")) {
                    imageUrl = user.imageUrl;
                    hasPhoto = true;
                    ImageLoaderAS.getInstance().displayImage(user.imageUrl, userPhoto);
                    // editPhoto is hidden when the account already has a photo; with hasPhoto
                    // true, userPhoto taps are ignored as well.
                    editPhoto.setVisibility(View.INVISIBLE);
                } else {
                    hasPhoto = false;
                }

            } else {
                //Creamos el usuario con Email directamente
                hasPhoto = false;
                email = getIntent().getStringExtra(SIGN_UP_EMAIL);
                password = getIntent().getStringExtra(SIGN_UP_PASSWORD);
            }
        }

        // Runs after hasPhoto is decided because setColors tints userPhoto only when there is no
        // photo.
        setColors();

        aboutEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Tells the parent ScrollView not to intercept this touch so the multi-line bio
                // field can scroll its own text; returning false lets the EditText still handle
                // the event.
                activityContainer.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a photo is shown, a tap on it no longer opens the picker; editPhoto still
                // does.
                if (!hasPhoto) {
                    // Goes through the dispatcher so the storage and camera permissions are
                    // checked or requested before the picker opens.
                    SignUpDetailActivityPermissionsDispatcher.openCameraWithPermissionCheck(signUpDetailActivity);
                }
            }
        });
        editPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpDetailActivityPermissionsDispatcher.openCameraWithPermissionCheck(signUpDetailActivity);
            }
        });
        signUpDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSignUp();
            }
        });
        signUpDetailBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of Enter submits, so the matching key-up does not call doSignUp a
                // second time; returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    doSignUp();
                    return true;
                }
                return false;
            }
        });
        activityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboard(view, activity);
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(Utils.changeDrawableColor(this, R.drawable.ic_arrow_back, ColorDataHolder.getInstance(activity).navbarFontColor));
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(v, activity);
            }
        });
        // App indexing client; onStart connects it and starts the view action, and onStop ends the
        // action and disconnects.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Reached only through the dispatcher once all three permissions are held; the picked image
     * comes back in onPickResult.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void openCamera() {
        PickSetup setup = new PickSetup();
        PickImageDialog.build(setup).show(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, which opens the picker if the camera request
        // was granted.
        SignUpDetailActivityPermissionsDispatcher.onRequestPermissionsResult(signUpDetailActivity, requestCode, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow hides the keyboard and closes the screen without saving
            // anything.
            case android.R.id.home:
                Utils.hideKeyboard(toolbar, activity);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing happens beyond the field errors unless requiredFields passes. Database writes are
     * not awaited; only account creation and the photo upload hold the spinner open.
     */
    private void doSignUp() {
        if (requiredFields()) {
            loading.show();

            if (!fromEdit) {
                //Es un nuevo usuario
                //Con usuario ya autenticado
                if (getIntent().hasExtra(SIGN_UP_USER)) {
                    configureProfile();
                    // Here configureProfile runs before createUserIfNotExist, the reverse of the
                    // email listener's order, so without a new photo dbUser already carries the
                    // form values when passed.
                    userManager.createUserIfNotExist(FirebaseAuth.getInstance().getCurrentUser().getUid(), dbUser);
                    // With a new photo, saveImage ends this path: it dismisses the spinner, opens
                    // the tabs and finishes because SIGN_UP_USER is present.
                    if (newFoto == null) {
                        loading.dismiss();
                        FBAnalytics.sendSignupEvent(activity);
                        startActivity(new Intent(activity, TabsMainActivity.class));
                        finish();
                    }
                }
                //Con email
                else {
                    // Asynchronous. The spinner stays up until the listener or saveImage dismisses it.
                    mAuth.createUserWithEmailAndPassword(email, password)
                            .addOnCompleteListener(onFirebaseSignInListener);
                }
            } else {
                //Estamos Editando los Datos del usuario
                configureProfile();
                // Without a new photo the edit is written and the screen closes at once; with one,
                // saveImage closes it after the upload.
                if (newFoto == null) {
                    loading.dismiss();
                    activity.finish();
                }
            }
        }
    }

    /**
     * Needs a signed-in user, since it reads the email and uid from the current Firebase user. A
     * new photo sends the whole save to saveImage and nothing is written here. Otherwise the
     * trimmed form values go into dbUser; dbUser.imageUrl is replaced only when imageUrl is set,
     * so a photo URL copied from the auth user stays. The "Edit profile" event is sent on every
     * call, new sign-ups included.
     */
    private void configureProfile() {
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (newFoto != null) {
            saveImage();
            return;
        }
        if (imageUrl != null)
            dbUser.imageUrl = imageUrl;

        dbUser.email = user.getEmail();
        dbUser.name = nameEdt.getText().toString().trim();
        dbUser.company = companyEdt.getText().toString().trim();
        dbUser.role = professionEdt.getText().toString().trim();
        dbUser.phone = phoneEdt.getText().toString().trim();
        dbUser.linkedin = linkedinEdt.getText().toString().trim();
        dbUser.site = siteEdt.getText().toString().trim();
        dbUser.bio = aboutEdt.getText().toString().trim();
        mDatabase.child("users").child(user.getUid()).setValue(dbUser);

        FBAnalytics.sendActionEvent("Edit profile", activity);

    }

    /**
     * Checks all three fields rather than stopping at the first miss, so every empty one shows its
     * error at once; whitespace counts as empty, e.g. "   " trims to length 0.
     */
    private boolean requiredFields() {
        boolean rta = true;
        if (nameEdt.getText().toString().trim().length() == 0) {
            rta = false;
            nameEdt.setError(getString(R.string.required_field));
        }
        if (companyEdt.getText().toString().trim().length() == 0) {
            rta = false;
            companyEdt.setError(getString(R.string.required_field));
        }
        if (professionEdt.getText().toString().trim().length() == 0) {
            rta = false;
            professionEdt.setError(getString(R.string.required_field));
        }

        return rta;
    }

    @Override
    public void onPickResult(PickResult r) {
        // A picker error is ignored, leaving hasPhoto, newFoto and the shown image as they were.
        if (r.getError() == null) {
            hasPhoto = true;
            newFoto = r.getBitmap();

            ExifInterface exif = null;
            try {
                // Reads the orientation from the file at r.getPath(); if that throws IOException,
                // the bitmap is kept unrotated and still shown.
                exif = new ExifInterface(r.getPath());
                // Rotamos la imagen segun la orientacion EXIF
                int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int rotationInDegrees = exifToDegrees(rotation);

                Matrix matrix = new Matrix();
                if (rotationInDegrees != 0f)
                    matrix.preRotate(rotationInDegrees);
                // Redraws the bitmap through the matrix with filtering; for ORIENTATION_ROTATE_90,
                // exifToDegrees gives 90 and a 4000x3000 photo becomes 3000x4000, while with 0
                // degrees the matrix is the identity and the copy keeps its size.
                newFoto = Bitmap.createBitmap(newFoto, 0, 0, newFoto.getWidth(), newFoto.getHeight(), matrix, true);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Removes the tint setColors put on the placeholder so the photo shows in its own
            // colors.
            userPhoto.clearColorFilter();
            userPhoto.setImageBitmap(newFoto);
        }
    }

    /**
     * Uploads to usersPhoto/<uid>.jpg, replacing any earlier photo for this uid, then writes the
     * profile with the download URL; only then does the save close the screen or open the tabs.
     * If the upload or the URL fetch fails, nothing is written, the error is shown and the screen
     * stays open.
     */
    public void saveImage() {
        // Needs a signed-in user; the uid names the stored file.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        final StorageReference imageRef = FirebaseStorage.getInstance().getReference().child("usersPhoto").child(uid + ".jpg");

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The full-size bitmap at JPEG quality 100 is held in memory as one byte array for
        // putBytes.
        newFoto.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        UploadTask uploadTask = imageRef.putBytes(byteArray);

        uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                if (!task.isSuccessful()) {
                    // Rethrowing fails the chained task, so a failed upload reaches the else
                    // branch below with the upload's own exception.
                    throw task.getException();
                }

                // Continue with the task to get the download URL
                return imageRef.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                // Dismissed before the result is checked, so the spinner goes away on success and
                // on failure alike.
                loading.dismiss();
                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();
                    // Uses the user field set by configureProfile just before it called saveImage.
                    dbUser.email = user.getEmail();
                    dbUser.name = nameEdt.getText().toString().trim();
                    dbUser.company = companyEdt.getText().toString().trim();
                    dbUser.role = professionEdt.getText().toString().trim();
                    dbUser.phone = phoneEdt.getText().toString().trim();
                    dbUser.linkedin = linkedinEdt.getText().toString().trim();
                    dbUser.site = siteEdt.getText().toString().trim();
                    dbUser.bio = aboutEdt.getText().toString().trim();
                    dbUser.imageUrl = downloadUri.toString();
                    mDatabase.child("users").child(user.getUid()).setValue(dbUser);

                    FBAnalytics.sendActionEvent("Edit profile", activity);

                    if (fromEdit) {
                        activity.finish();
                    } else {
                        FBAnalytics.sendSignupEvent(activity);
                        startActivity(new Intent(activity, TabsMainActivity.class));
                        // Only the SIGN_UP_USER path finishes here; on the email path this screen
                        // stays under the tabs.
                        if (getIntent().hasExtra(SIGN_UP_USER))
                            finish();
                    }
                } else {
                    // The dialog only informs; newFoto is still set, so pressing the button again
                    // retries the upload.
                    DialogUtils.showFromFirebase(activity, task.getException().getMessage(), new DialogUtils.DialogCallback() {
                        @Override
                        public void onClickOk() {
                        }
                    });
                }
            }
        });
    }

    private void getViews() {
        detailActivityScrollView = findViewById(R.id.signUpScreen);
        activityContainer = findViewById(R.id.activity_sign_up_detail);
        description = findViewById(R.id.signUpDescription);
        userPhoto = findViewById(R.id.signUpDetailUserPhoto);
        editPhoto = findViewById(R.id.signUpDetailEditPhoto);
        nameEdt = findViewById(R.id.signUpDetailUserName);
        companyEdt = findViewById(R.id.signUpDetailCompany);
        professionEdt = findViewById(R.id.signUpDetailProfession);
        phoneEdt = findViewById(R.id.signUpDetailPhone);
        linkedinEdt = findViewById(R.id.signUpDetailLikedin);
        siteEdt = findViewById(R.id.signUpDetailSite);
        aboutEdt = findViewById(R.id.signUpDetailAbout);
        signUpDetailBtn = findViewById(R.id.signUpDetailBtn);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
    }

    /**
     * Reads every color from ColorDataHolder on each call, so the colorChange broadcast can
     * repaint the screen by calling it again.
     */
    private void setColors() {
        Utils.setColorStatusBarPrimaryColor(activity);

        toolbar.setNavigationIcon(Utils.changeDrawableColor(this, R.drawable.ic_arrow_back, ColorDataHolder.getInstance(activity).navbarFontColor));

        toolbarTitle.setTextColor(ColorDataHolder.getInstance(activity).navbarFontColor);

        detailActivityScrollView.setBackgroundColor(ColorDataHolder.getInstance(activity).primaryColor);
        activityContainer.setBackgroundColor(ColorDataHolder.getInstance(activity).backgroundColor);
        // SRC_ATOP tints the button's background drawable while keeping its shape.
        signUpDetailBtn.getBackground().setColorFilter(ColorDataHolder.getInstance(activity).accentColor, PorterDuff.Mode.SRC_ATOP);
        signUpDetailBtn.setTextColor(ColorDataHolder.getInstance(activity).buttonFontColor);

        toolbar.setBackgroundColor(ColorDataHolder.getInstance(activity).primaryColor);

        if (!hasPhoto)
            userPhoto.setColorFilter(ColorDataHolder.getInstance(activity).fontColor);
    }

    /**
     * Maps only the three pure rotations to degrees, e.g. ORIENTATION_ROTATE_270 gives 270;
     * normal, undefined, mirrored and transposed values all give 0, so those images are not
     * turned.
     */
    private int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    //Broadcast para el cambio de colores en el evento
    private BroadcastReceiver colorChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setColors();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(colorChange, new IntentFilter("INTENT_COLOR_CHANGE"));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends the view action begun in onStart before the client disconnects.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        unregisterReceiver(colorChange);
        client.disconnect();
    }

    /**
     * Applies to new sign-ups only, and only once the user field is set. It reads users/<uid>
     * once; if FieldValidator.isSignUpComplete rejects the snapshot, it signs out, removes the
     * stored profile and deletes the auth account. The read finishes after the activity is gone,
     * and a cancelled read changes nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if (user != null && !fromEdit) {

            final DatabaseReference userChild = mDatabase.child("users").child(user.getUid());

            //Verificamos si el usuario completo correctamente el registro
            if (userChild != null) {
                userChild.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (!FieldValidator.isSignUpComplete(snapshot)) {
                            //Si el usuario no completo el registro completamente
                            //Debemos Cerrar su paso por el sistema (SignOut) y borrarlo de Firebase (removeValue - Delete)
                            mAuth.signOut();
                            snapshot.getRef().removeValue();
                            user.delete();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            } else {
                mAuth.signOut();
                user.delete();
            }
        }

    }


    /**
     * Describes this page as a completed view action; the same description is used to start and to
     * end indexing.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("SignUpDetail Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the action is started with it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }
}
