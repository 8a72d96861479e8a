/*
 * Each public check runs its steps in a fixed order and stops at the first one that fails, so at
 * most one toast appears. The order is: all fields filled, then the two passwords equal, then the
 * email pattern where one applies. Login needs only the name and password. Registration and
 * binding share the full check. A password change compares the new password with its repeat.
 */
package com.welrizo.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.lunplayfloat.service.ToastEx;

/**
 * Checks the account forms before anything is sent: false, with a toast, on an empty field, a
 * repeated password that differs, or a bad email.
 */
public class FormatAcccount {

	public static boolean checkAccountMSG(Context context, String username, String password) {
		return filled(context, username, password);
	}

	public static boolean checkRegisterAccountMSG(Context context, String username, String password, String reppassword, String email) {
		// && short-circuits, so same and email never receive an empty value. For example,
		// passwords "abc" and "abd" give the not-same toast, and the email is never checked.
		return filled(context, username, password, reppassword, email) && same(context, password, reppassword) && email(context, email);
	}

	public static boolean checkBandAccountMSG(Context context, String username, String password, String reppassword, String email) {
		return checkRegisterAccountMSG(context, username, password, reppassword, email);
	}

	public static boolean checkUpdatePasswordAccountMSG(Context context, String username, String oldpassword, String newpassword, String reppassword) {
		return filled(context, username, oldpassword, newpassword, reppassword) && same(context, newpassword, reppassword);
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty. A field of spaces only counts as filled.
	 */
	private static boolean filled(Context context, String... fields) {
		for (String field : fields) {
			if (TextUtils.isEmpty(field)) {
				ToastEx.showRes(context, "format_field_empty");
				return false;
			}
		}
		return true;
	}

	private static boolean same(Context context, String password, String reppassword) {
		// The comparison is exact and case-sensitive, so "Abc" and "abc" differ.
		if (!password.equals(reppassword)) {
			ToastEx.showRes(context, "format_password_notsame");
			return false;
		}
		return true;
	}

	private static boolean email(Context context, String email) {
		// The pattern has to match the whole string, not just a part of it.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			ToastEx.showRes(context, "format_email_error");
			return false;
		}
		return true;
	}
}
