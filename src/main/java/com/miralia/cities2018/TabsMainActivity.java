package com.miralia.cities2018;

import com.miralia.cities2018.ViewControllers.Activities.BaseActivity;

/**
 * Main tabs, opened once sign-up is done.
 */
public class TabsMainActivity extends BaseActivity {
}
