/*
 * Subclass with an empty body, so it behaves exactly like UnityPlayerNativeActivity.
 */
package com.elvavio.tw;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {

}
