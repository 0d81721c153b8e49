package com.midevan.community;

import android.app.Application;

/**
 * The community library's application class, which the app's application extends.
 */
public class StaticStorageApplication extends Application {
}
