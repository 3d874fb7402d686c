/*
 * Hosts the settings fragment, reports a screen view on each resume and returns RESULT_OK when the
 * user taps Up. The analytics client is picked once in onCreate: a static, replaceable factory is
 * used if one was set, and otherwise the client held by ViewerApplication is used. The factory
 * must therefore be set before the activity is created.
 */
package net.zalsatia.tiffviewer.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import net.zalsatia.tiffviewer.ViewerApplication;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClient;
import net.zalsatia.tiffviewer.analytics.model.IAnalyticsClientFactory;
import net.zalsatia.tiffviewer.log.AppLog;

/**
 * Activity for app setting management.
 */
public class SettingsActivity extends AppCompatActivity
{
	/** Analytics screen name. */
	public static final String SCREEN_NAME = "Settings";
	/**
	 * Sent alongside SCREEN_NAME in every screen report.
	 */
	public static final String SCREEN_CLASS = SettingsActivity.class.getSimpleName();

	private IAnalyticsClient analyticsClient;

	/**
	 * This is shared by all instances, so setting it changes the client source for every activity
	 * created afterwards.
	 */
	private static IAnalyticsClientFactory analyticsClientFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		analyticsClient = getAnalyticsClient();

		// The fragment fills the window content directly, so no layout is inflated.
		getSupportFragmentManager().beginTransaction()
			.replace(android.R.id.content, new SettingsFragment())
			.commit();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AppLog.d("SettingsActivity", "SettingsActivity.onResume()");
		// Runs on every resume, so returning from another screen reports the view again.
		analyticsClient.tryReportScreen(this, SCREEN_NAME, SCREEN_CLASS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handles only the Up button. Every other item, or a null item, goes to the default
		// handling.
		if (item != null && item.getItemId() == android.R.id.home)
		{
			setResult(RESULT_OK);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private IAnalyticsClient getAnalyticsClient()
	{
		// Uses the application context so the created client does not hold onto this activity.
		return analyticsClientFactory != null
			? analyticsClientFactory.create(getApplicationContext())
			: ((ViewerApplication)getApplication()).getAnalyticsClient();
	}

	public static IAnalyticsClientFactory getAnalyticsClientFactory()
	{
		return analyticsClientFactory;
	}

	public static void setAnalyticsClientFactory(IAnalyticsClientFactory analyticsClientFactory)
	{
		AppLog.d("SettingsActivity.setAnalyticsClientFactory()");
		SettingsActivity.analyticsClientFactory = analyticsClientFactory;
	}
}
