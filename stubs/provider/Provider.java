// Stand-in for a Play-services-style module selection result.
package provider;

public class Provider {
}
