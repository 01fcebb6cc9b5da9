// Stand-in for a CameraX camera node.
package app.surface;

public class CameraNode extends CameraUnit {}
