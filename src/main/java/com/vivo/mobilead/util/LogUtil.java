package com.vivo.mobilead.util;

import app.assets.loader.Logger;

/** The ad SDK's name for the app's logger. */
public class LogUtil extends Logger {
}
