/*
 * Launches the sign-up detail screen with the two extras an email sign-up passes, reads the title,
 * each form hint and text, and the button label from the views, and draws the whole window into a
 * bitmap. Nothing is asserted, so the test fails only if launching, drawing or writing throws.
 */
package com.miralia.cities2018;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miralia.cities2018.Login.SignUpDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the screen as the email sign-up opens it, prints what it shows and saves target/screen.png.
 * Run: mvn -B test -Dtest=StartScreen -Demail=… -Dpassword=…
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpDetailActivity.class)
                .putExtra(SignUpDetailActivity.SIGN_UP_EMAIL, System.getProperty("email", "new@example.com"))
                .putExtra(SignUpDetailActivity.SIGN_UP_PASSWORD, System.getProperty("password", "secret"));
        SignUpDetailActivity activity = Robolectric.buildActivity(SignUpDetailActivity.class, intent).setup().get();
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        // Printed in this order, one hint and value per line.
        int[] fields = {R.id.signUpDetailUserName, R.id.signUpDetailCompany, R.id.signUpDetailProfession,
                R.id.signUpDetailPhone, R.id.signUpDetailLikedin, R.id.signUpDetailSite, R.id.signUpDetailAbout};
        for (int id : fields) {
            EditText field = activity.findViewById(id);
            System.out.println(field.getHint() + ": " + field.getText());
        }
        System.out.println("Button: " + ((TextView) activity.findViewById(R.id.signUpDetailBtn)).getText());
        View root = activity.getWindow().getDecorView();
        // setup() includes making the activity visible, which gives the decor view its laid-out
        // size; createBitmap throws for a zero width or height.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
