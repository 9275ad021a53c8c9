package app.cutout

/** A brand's cutout provider that ReportConfig picks by brand; it answers through SafeAreaProvider's members. */
class ActivityStack : SafeAreaProvider()
