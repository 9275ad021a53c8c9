package app.assets.core;

/** Base class of the app's event reporters (ads.nativead.EventReporter); they use none of its members. */
public class ReporterBase {
}
