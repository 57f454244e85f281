/*
 * Stand-in for the Google+ share builder of Google Play services (not served here): it builds a
 * plain ACTION_SEND intent.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {
		private final Intent mIntent = new Intent(Intent.ACTION_SEND);
		private String mText = "";
		private Uri mContentUrl;

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			mIntent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text) {
			mText = text.toString();
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			mContentUrl = uri;
			return this;
		}

		public Intent getIntent() {
			mIntent.putExtra(Intent.EXTRA_TEXT, mContentUrl == null ? mText : mText + " " + mContentUrl);
			return mIntent;
		}
	}
}
