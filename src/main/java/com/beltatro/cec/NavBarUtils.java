package com.beltatro.cec;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.LinearLayout;

import com.beltatro.cec.activity.R;

public class NavBarUtils {
	/** activity necessario per rendere piu' generico il metodo, poteva essere un generico Context ma occorre passare il window dell'activity */
	
	public static void setCustomNavBar(Activity activity)
	{
		// Must run after the activity has called requestWindowFeature(FEATURE_CUSTOM_TITLE) and
		// setContentView, otherwise the window rejects the custom title or has no title container
		// yet.
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.navbar);

		LinearLayout titleBar = (LinearLayout)activity.getWindow().findViewById(R.id.titleBar);
		
		// The custom title is wrapped in a framework container that adds its own padding; clearing
		// it lets the navbar fill the title area edge to edge.
		ViewParent rootTitleParent = titleBar.getParent();
		if ( rootTitleParent instanceof View )
		{
			View rootTitleView = (View)rootTitleParent;
			rootTitleView.setPadding(0, 0, 0, 0);	
		}
	}
}
