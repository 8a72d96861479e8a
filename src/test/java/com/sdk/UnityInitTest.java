package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.FirebaseApp;
import com.welrizo.view.WelrizoGetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityInitTest extends SdkTestBase {

	@Test
	public void initHandsTheKeyToAppsFlyerAndTellsUnity() {
		assertTrue(logged("AppsFlyer", "startTracking key=some key"));
		assertTrue(logged("Unity", "GameControl.Log: SDK Init!!!!!!"));
	}

	@Test
	public void appStartInitializesFirebaseWithTheConfiguredApplication() {
		List<FirebaseApp> apps = FirebaseApp.getApps(game);
		assertEquals(1, apps.size());
		assertEquals(WelrizoGetView.findStringByName(game, "firebase_application_id"), apps.get(0).options.applicationId);
	}
}
