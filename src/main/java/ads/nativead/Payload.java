package ads.nativead;

/** The extra data an ad event carries to its listeners; opaque to the ad layer, which only hands it on. */
public class Payload {
}
