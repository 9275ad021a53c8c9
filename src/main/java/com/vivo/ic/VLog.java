package com.vivo.ic;

import app.assets.loader.Logger;

/** The download library's name for the app's logger. */
public class VLog extends Logger {
}
