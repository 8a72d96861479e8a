package com.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityInitTest extends SdkTestBase {

	@Test
	public void initHandsTheKeyToAppsFlyerAndTellsUnity() {
		assertTrue(logged("AppsFlyer", "startTracking key=some key"));
		assertTrue(logged("Unity", "GameControl.Log: SDK Init!!!!!!"));
	}
}
