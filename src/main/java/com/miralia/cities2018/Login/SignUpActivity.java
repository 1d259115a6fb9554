package com.miralia.cities2018.Login;

import com.miralia.cities2018.ViewControllers.Activities.BaseActivity;

/**
 * Sign-up screen that asks for email and password before SignUpDetailActivity.
 */
public class SignUpActivity extends BaseActivity {
}
