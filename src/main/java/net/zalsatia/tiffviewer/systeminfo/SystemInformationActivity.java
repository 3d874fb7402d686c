/*
 * Shows system information by inflating a fixed layout; all content comes from that layout
 * resource.
 */
package net.zalsatia.tiffviewer.systeminfo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.zalsatia.tiffviewer.R;

/**
 * Activity for showing system information.
 */
public class SystemInformationActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_information);
	}
}
