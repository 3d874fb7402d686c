/*
 * Shows the about screen: a close button, a privacy policy link, the installed version, and a line
 * of build and runtime flags. onCreate fills both text views once and gets an analytics client.
 * The client comes from a static factory if one has been set, or else from ViewerApplication.
 * onResume then reports the screen view to that client on each resume.
 */
package net.zalsatia.tiffviewer.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import net.zalsatia.tiffviewer.ApplicationProperties;
import net.zalsatia.tiffviewer.R;
import net.zalsatia.tiffviewer.ViewerApplication;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClient;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClientFactory;
import net.zalsatia.tiffviewer.devmode.DeveloperMode;
import net.zalsatia.tiffviewer.log.AppLog;

public class AboutActivity extends AppCompatActivity {
    public static final String SCREEN_NAME = "About";
    public static final String SCREEN_CLASS = "AboutActivity";
    /**
     * Null by default, which makes getAnalyticsClient fall back to the client held by
     * ViewerApplication.
     */
    private static IAnalyticsClientFactory analyticsClientFactory = null;
    private IAnalyticsClient analyticsClient;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.d(SCREEN_CLASS, "AboutActivity.onCreate()");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        // Assigned in onCreate, which runs before onResume, so the tryReportScreen call there
        // always has a client.
        analyticsClient = getAnalyticsClient();

        boolean analyticsEnabled = DeveloperMode.isAnalyticsEnabled(this);

        Button btnClose = findViewById(R.id.btnAboutClose);
        btnClose.setOnClickListener(v -> AboutActivity.this.finish());

        Button btnPrivacyPolicy = findViewById(R.id.btnPrivacyPolicy);
        btnPrivacyPolicy.setOnClickListener(this::onPrivacyPolicyClick);

        TextView textViewApplicationVersion = findViewById(R.id.textViewApplicationVersion);
        // The layout's initial text is the String.format pattern, and versionName is its only
        // argument.
        String format = textViewApplicationVersion.getText().toString();
        PackageManager packageManager = getPackageManager();
        String text;
        try {
            String currentApplicationVersion = packageManager.getPackageInfo(getPackageName(), 0).versionName;
            text = String.format(format, currentApplicationVersion);
        } catch (PackageManager.NameNotFoundException e) {
            text = "";
            textViewApplicationVersion.setVisibility(View.GONE);
        }

        textViewApplicationVersion.setText(text);

        TextView textViewCompilationFlags = findViewById(R.id.textViewCompilationFlags);
        ArrayList<String> compilationFlags = new ArrayList<>();
        // The flags are added in a fixed order: DEBUG or DEBUG-UNKNOWN, APP-LOG, DEV-MODE,
        // ANALYTICS-DISABLED.
        try {
            boolean debuggable = ApplicationProperties.isDebuggable(this);
            if (debuggable) {
                compilationFlags.add("DEBUG");
            }
        } catch (PackageManager.NameNotFoundException e) {
            compilationFlags.add("DEBUG-UNKNOWN");
        }

        if (AppLog.isEnabled()) {
            compilationFlags.add("APP-LOG");
        }

        if (DeveloperMode.isEnabled(this)) {
            compilationFlags.add("DEV-MODE");
        }

        if (!analyticsEnabled) {
            compilationFlags.add("ANALYTICS-DISABLED");
        }

        // Joined with two spaces. For example, a debuggable build with logging on gives "DEBUG
        // APP-LOG".
        String strCompilationFlags = TextUtils.join("  ", compilationFlags);

        // A release build with logging, developer mode and analytics in their default state adds
        // no flags, so the view is hidden.
        textViewCompilationFlags.setVisibility(compilationFlags.size() > 0 ? View.VISIBLE : View.GONE);
        textViewCompilationFlags.setText(strCompilationFlags);
    }

    @Override
    protected void onStart() {
        AppLog.d(SCREEN_CLASS, "AboutActivity.onStart()");

        super.onStart();
    }

    @Override
    protected void onResume() {
        AppLog.d(SCREEN_CLASS, "AboutActivity.onResume()");

        super.onResume();

        // Reported on every resume, not just once, so returning to this screen counts as another
        // view.
        analyticsClient.tryReportScreen(this, SCREEN_NAME, SCREEN_CLASS);
    }

    @Override
    protected void onStop() {
        AppLog.d(SCREEN_CLASS, "AboutActivity.onStop()");

        super.onStop();
    }

    private void onPrivacyPolicyClick(View v) {
        String privacyPolicyUrl = getString(R.string.privacy_policy_url);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl)));
    }

    /**
     * With a factory set, each onCreate creates a new client. Otherwise the shared client of
     * ViewerApplication is used, which needs the application to be that class for the cast to
     * succeed.
     */
    private IAnalyticsClient getAnalyticsClient() {
        IAnalyticsClientFactory analyticsClientFactory = AboutActivity.analyticsClientFactory;
        if (analyticsClientFactory != null) {
            return analyticsClientFactory.create(getApplicationContext());
        }

        ViewerApplication viewerApplication = (ViewerApplication)getApplication();
        return viewerApplication.getAnalyticsClient();
    }

    public static IAnalyticsClientFactory getAnalyticsClientFactory() {
        return analyticsClientFactory;
    }

    /**
     * Read again on each onCreate, so the change applies to the next AboutActivity created, not to
     * one already showing.
     */
    public static void setAnalyticsClientFactory(IAnalyticsClientFactory analyticsClientFactory) {
        AppLog.d("AboutActivity.setAnalyticsClientFactory()");
        AboutActivity.analyticsClientFactory = analyticsClientFactory;
    }
}
