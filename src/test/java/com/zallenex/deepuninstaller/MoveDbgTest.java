package com.zallenex.deepuninstaller;
import org.junit.Test;
public class MoveDbgTest extends MainTestBase {
	@Test public void dbg() throws Exception {
		install("com.example.alpha", "Alpha", 0, 300, 3000000L);
		MoveAppActivity move = org.robolectric.Robolectric.buildActivity(MoveAppActivity.class).setup().get();
		waitFor(() -> move.findViewById(R.id.app_progress).getVisibility() == android.view.View.GONE);
		System.out.println("DBG loaded=" + move.appsLoaded + " nomore=" + move.settings.isNoMoreAlertNoSd() + " dialogs=" + org.robolectric.shadows.ShadowDialog.getShownDialogs());
	}
}
