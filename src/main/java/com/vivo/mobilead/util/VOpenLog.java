package com.vivo.mobilead.util;

import app.assets.loader.Logger;

/** The ad SDK's open-log name for the app's logger. */
public class VOpenLog extends Logger {
}
