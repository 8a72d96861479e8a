package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the one support-library method that support-v4 r7 lacks.
 */
public class ContextCompat {

	public static Drawable getDrawable(Context context, int id) {
		return context.getDrawable(id);
	}
}
