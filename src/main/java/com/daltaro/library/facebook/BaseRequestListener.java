package com.daltaro.library.facebook;

import com.facebook.android.AsyncFacebookRunner;

/**
 * Base of the request listeners; subclasses give onComplete.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {
}
